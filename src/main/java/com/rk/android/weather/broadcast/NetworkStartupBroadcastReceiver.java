/*
 * Reacts to a broadcast by restarting background work and signalling open screens. It starts
 * DaemonService and, if RKService is running, restarts its alarm. When the network is available,
 * it refreshes the index screen's cities and signals the life screen. The activation screen is
 * signalled whatever the network state. Each screen is reached through a static instance or
 * handler and skipped when that is null.
 */
package com.rk.android.weather.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.DaemonService;
import com.rk.android.weather.service.RKService;
import com.rk.android.weather.ui.ActivationDeskDeviceActivity;
import com.rk.android.weather.ui.IndexActivity;
import com.rk.android.weather.ui.LifeActivity;
import com.rk.android.weather.util.NetworkUtils;

public class NetworkStartupBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            context.startService(new Intent(context, DaemonService.class));
        }
        if (RKService.instance != null) {
            RKService.instance.startAlarm();
        }
        refreshIndexCity(context);
        notifyLifeActivity(context);
        notifyActivationDevice(context);
    }

    private void refreshIndexCity(Context context) {
        if (IndexActivity.instance != null &&
                NetworkUtils.isNetworkAvailable(context)) {
            IndexActivity.instance.showCities();
        }
    }

    private void notifyLifeActivity(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The refresh flag is set before, and independently of, the handler check, so it is
            // stored even when no life screen handler exists.
            WeatherSettings.setShenbianRefresh(true);
            Handler h = LifeActivity.getHandler();
            if (h != null) {
                Message msg = Message.obtain();
                msg.what = 3001;
                LifeActivity.getHandler().sendMessage(msg);
            }
        }
    }

    private void notifyActivationDevice(Context context) {
        Handler h = ActivationDeskDeviceActivity.getHandler();
        if (h != null) {
            Message msg = Message.obtain();
            msg.what = 1000;
            ActivationDeskDeviceActivity.getHandler().sendMessage(msg);
        }
    }
}
