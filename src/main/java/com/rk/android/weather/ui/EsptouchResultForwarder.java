/*
 * Connects the Esptouch listener interface to the activation screen. Each added result is passed,
 * together with the activity, to the activity's static deliverEsptouchResult helper, so this class
 * holds no logic of its own.
 */
package com.rk.android.weather.ui;

import com.rk.android.weather.device.task.IEsptouchListener;
import com.rk.android.weather.entity.IEsptouchResult;

class EsptouchResultForwarder implements IEsptouchListener {

    final ActivationDeskDeviceActivity activity;

    EsptouchResultForwarder(ActivationDeskDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEsptouchResultAdded(final IEsptouchResult result) {
        ActivationDeskDeviceActivity.deliverEsptouchResult(activity, result);
    }
}
