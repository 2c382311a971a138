/*
 * Exposes a result's success and cancel states, its BSSID string and its InetAddress.
 */
package com.rk.android.weather.entity;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
