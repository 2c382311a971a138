/*
 * Plain stand-in for asmack's SmackAndroid (the Android set-up of Smack, not rebuilt here): on a
 * plain JVM Smack 3.2.1 needs no Android set-up, so init and onDestroy do nothing.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	private SmackAndroid() {
	}

	public static SmackAndroid init(Context context) {
		return new SmackAndroid();
	}

	public void onDestroy() {
	}
}
