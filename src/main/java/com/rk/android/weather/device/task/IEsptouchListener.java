/*
 * Callback interface through which a running provisioning task reports each device that newly
 * replies.
 */
package com.rk.android.weather.device.task;

import com.rk.android.weather.entity.IEsptouchResult;

/**
 * Esptouch结果回调：每有一台设备应答就调用一次（在任务的线程里调用）
 */
public interface IEsptouchListener {

	public void onEsptouchResultAdded(IEsptouchResult result);
}
