/*
 * Counts steps from accelerometer events and calls onStep on each registered StepEventListener. It
 * averages the three scaled axes into one value per sample and tracks whether that value is rising
 * or falling. At each turning point it stores the previous sample as a peak or trough. It counts a
 * step only when the swing between the two stored peaks passes the threshold and is in proportion
 * to the previous swing.
 */
package com.rk.android.weather.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

public class StepDetector implements SensorEventListener {
	// 峰值差距的判断阈值（敏感度）
	private float threshold = 10.0f;
	// 上一次的平均加速度
	private float[] currentValues = new float[6];
	// 加速度的缩放系数
	private float[] calibration = new float[2];
	// 记录连续的加速度方向（就是上一次的加速方向）
	private float[] previousSign = new float[6];
	// 两个方向上的波峰值
	private float[][] peaks = { new float[6], new float[6] };
	// 上一次的峰值差距
	private float[] previousAmplitude = new float[6];
	// 上一次的方向
	private int lastDirection = -1;
	// 监听器
	private ArrayList<StepEventListener> listeners = new ArrayList<StepEventListener>();
	private float center;

	/**
	 * 初始化计步器
	 */
	public StepDetector() {
		// Center is 240; calibration[1] is about -4, so a raw axis reading of 9.8 maps to 240 -
		// 39.2 = 200.8.
		center = 480 * 0.5f;
		calibration[0] = -(480 * 0.5f * 0.05098581f);
		calibration[1] = -(480 * 0.5f * 0.016666668f);
	}

	/**
	 * 设置敏感度
	 */
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public void addListener(StepEventListener stepEventListener) {
		this.listeners.add(stepEventListener);
	}

	public void onSensorChanged(SensorEvent enent) {
		Sensor sensor = enent.sensor;
		synchronized (this) {
			if (sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
				return;
			}
			// Past the type check j is always 1.
			int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;
			if (j == 1) {
				float vSum = 0;
				for (int i = 0; i < 3; i++) {
					final float v = center + enent.values[i] * calibration[j];// 对传感器采得的加速度乘以缩放系数
					vSum += v;
				}
				int k = 0;
				// For example, a raw (0, 0, 9.8) gives (240 + 240 + 200.8) / 3 ≈ 226.9.
				float v = vSum / 3;

				// 将得到的加速度和当前的加速度比较，判断加速方向up or down
				float direction = (v > currentValues[k] ? 1
						: (v < currentValues[k] ? -1 : 0));
				// then compare current direction and previous direction
				if (direction == -previousSign[k]) { // 如果两个加速方向相反
					int directionCheck = (direction > 0 ? 0 : 1); /*
																 * 如果是正值，则设为0；如果是负值，则设为1，
																 * 决定使用peaks数组的哪一行
																 */
					peaks[directionCheck][k] = currentValues[k]; // 保存加速度峰值
					float amplitude = Math.abs(peaks[directionCheck][k]
							- peaks[1 - directionCheck][k]); // 计算得到的最新峰值与上一个峰值的差
					// For example, stored turns of 250 and 235 give 15, which passes the default
					// 10.
					if (amplitude > threshold) {
						// 判断两个峰值的差距是否大于上一个峰值差距的2/3
						boolean isAlternating = amplitude > previousAmplitude[k] * 2 / 3;
						// 判断上一个峰值差距是否大于当前峰值差距的1/3
						boolean isPeaking = previousAmplitude[k] > amplitude / 3;
						// After a step counted at a rising turn (row 0), the next falling turn
						// fails this check and clears lastDirection. Only the rising turn after
						// that can count, so a full cycle gives one step.
						boolean isNotContra = (lastDirection != 1 - directionCheck);// 判断上一个加速方向方向是否相反
						if (isAlternating && isPeaking && isNotContra) {
							for (StepEventListener stepListener : this.listeners) {// 执行事件的回调方法
								stepListener.onStep();
							}
							lastDirection = directionCheck;
						} else {
							lastDirection = -1;
						}
					}
					// This is stored even when the swing is under the threshold, so the next turn
					// is compared with the latest swing, small or not.
					previousAmplitude[k] = amplitude;/*
													 * 把当前差距值保存到previousAmplitude数组中
													 */
				}
				previousSign[k] = direction;/* 把当前加速方向保存到previousSign数组中 */
				currentValues[k] = v;/* 把当前加速度大小赋给currentValues数组以做下一轮判断 */
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
