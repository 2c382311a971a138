/*
 * Plain stand-in for the Umeng share SDK's log switch (a share service is not rebuilt here).
 */
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = true;
}
