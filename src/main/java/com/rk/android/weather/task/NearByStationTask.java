/*
 * Looks up the weather station nearest a latitude and longitude and hands the parsed NearByStation
 * to a Handler. runTask calls request, which queries WeatherApi.getStationBaseInfo and fills the
 * station field. onTaskResult then sends that field. No error text is kept, so failures only
 * change the message code.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.entity.NearByStation;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

public class NearByStationTask extends DialogTask {
    private Handler handler = null;
    private double latitude;
    private double longitude;
    /**
     * Stays null if the server succeeds with an empty payload.
     */
    private NearByStation station;

    public NearByStationTask(Activity activity, boolean showDialog, Handler handler, double latitude, double longitude) {
        super(activity, showDialog);
        this.handler = handler;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected Boolean runTask(Void... params) {
        boolean isSucceed = false;
        try {
            isSucceed = request();
        } catch (Exception e) {
            isSucceed = false;
            e.printStackTrace();
        }
        return isSucceed;
    }

    private boolean request() throws Exception {
        boolean isSucceed = false;
        ResponseData responseData = WeatherApi.getStationBaseInfo(latitude, longitude);
        if (responseData != null && responseData.isSuccess()) {
            String result = responseData.getData();
            // An empty payload is treated as success, so the handler can get code 10005 with a
            // null obj.
            if (TextUtils.isEmpty(result)) {
                isSucceed = true;
            } else {
                Gson gson = new Gson();
                station = gson.fromJson(result, NearByStation.class);
                // A payload that Gson maps to null is a failure.
                if (station == null) {
                    isSucceed = false;
                } else {
                    isSucceed = true;
                }
            }
        } else {
            isSucceed = false;
        }
        return isSucceed;
    }

    @Override
    protected void onTaskResult(Boolean isSucceed) {
        super.onTaskResult(isSucceed);
        if (handler != null) {
            Message msg = new Message();
            // 10005 carries the station on success; 10006 signals failure, and onCancelled sends
            // the same 10006.
            if (isSucceed) {
                msg.what = 10005;
                msg.obj = station;
            } else {
                msg.what = 10006;
            }
            // Called directly, so the handler runs synchronously on the current thread.
            handler.handleMessage(msg);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (handler != null) {
            Message msg = new Message();
            msg.what = 10006;
            handler.handleMessage(msg);
        }
    }
}
