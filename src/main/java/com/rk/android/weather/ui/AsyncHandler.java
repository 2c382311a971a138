package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly; messages that arrive after the owner is collected are
 * dropped.
 */
abstract class AsyncHandler<T> extends Handler {

	private final WeakReference<T> owner;

	AsyncHandler(T owner) {
		this.owner = new WeakReference<T>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		T t = owner.get();
		if (t != null) {
			handleMessage(msg, t);
		}
	}

	public abstract void handleMessage(Message msg, T owner);
}
