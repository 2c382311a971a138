/*
 * Contract for a one-shot Wi‑Fi provisioning task: attach a listener, run it blocking until enough
 * devices reply, or cancel it from another thread.
 */
package com.rk.android.weather.device.task;

import com.rk.android.weather.entity.IEsptouchResult;

import java.util.List;

/**
 * Esptouch配网任务：把WIFI的SSID和密码发给设备
 */
public interface IEsptouchTask {

	public void setEsptouchListener(IEsptouchListener listener);

	/**
	 * 发送配网数据并等待设备应答，阻塞调用线程，不能在主线程调用
	 * @param expectTaskResultCount 期望应答的设备数
	 * @return 应答的设备；没有设备应答时只有一条失败结果
	 */
	public List<IEsptouchResult> executeForResults(int expectTaskResultCount);

	/**
	 * 取消任务
	 */
	public void interrupt();
}
