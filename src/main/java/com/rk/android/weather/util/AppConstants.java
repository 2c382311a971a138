package com.rk.android.weather.util;

/**
 * 应用内共享的常量与全局值
 */
public class AppConstants {

	/** 最近添加并激活的桌面设备编号(mn) */
	public static String deviceName;
}
