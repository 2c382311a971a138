package com.rk.android.weather;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
