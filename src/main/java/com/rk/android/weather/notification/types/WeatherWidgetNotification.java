package com.rk.android.weather.notification.types;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.WeatherNotification;
import com.rk.android.weather.notification.NotificationData;
import com.rk.android.weather.ui.MainTempActivity;
import com.rk.android.weather.util.WeatherResources;

import java.util.UUID;

/**
 * Weather notification that shows temperature, high, low, conditions, city and an air-quality
 * icon, plus three buttons that each open MainTempActivity on a different tab. The card body
 * itself opens MainTempActivity with no tab extra. When no WeatherNotification is supplied, fixed
 * default values fill the views instead.
 */
public class WeatherWidgetNotification extends NotificationData {

    /**
     * Used here in place of RKApplication, for both the package name and the intents.
     */
    private Context context;

    private WeatherNotification weather;

    public WeatherWidgetNotification(Context context, int id, WeatherNotification weather) {
        super(id);
        this.context = context;
        this.weather = weather;
    }

    @Override
    public Intent getContentIntent() {
        Intent intent = new Intent();
        intent.setClass(context, MainTempActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // No tab_position extra is added, unlike the three buttons set up in getRemoteViews.
        return intent;
    }

    @Override
    public RemoteViews getRemoteViews() {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.weather_notification);
        // set onclick
        Intent intent = new Intent();
        intent.setClass(context, MainTempActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 惹点
        intent.putExtra("tab_position", 0);
        // One Intent is reused for all three buttons, with its extra overwritten before each
        // getActivity call, so each button's PendingIntent carries the tab value set just above
        // it: 0, then 1, then 2. A random request code per call keeps the three PendingIntents
        // separate.
        views.setOnClickPendingIntent(R.id.llReDian, PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // 神边
        intent.putExtra("tab_position", 1);
        views.setOnClickPendingIntent(R.id.llShenBian, PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // 发现
        intent.putExtra("tab_position", 2);
        views.setOnClickPendingIntent(R.id.llFaXian, PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // A null weather object still gives a filled card: a fixed AQI icon, 0° for all three
        // temperatures, and fixed text for conditions and city.
        if (weather == null) {
            views.setImageViewResource(R.id.ivAqi, R.drawable.w_you);
            views.setTextViewText(R.id.tvTemperature, 0 + "°");
            views.setTextViewText(R.id.tvMaxTemp, 0 + "°");
            views.setTextViewText(R.id.tvMinTemp, 0 + "°");
            views.setTextViewText(R.id.tvWeather, "晴");
            views.setTextViewText(R.id.tvCityName, "北京");
        } else {
            // WeatherResources maps the AQI value to the icon drawable; temperatures are shown
            // with a degree sign appended.
            views.setImageViewResource(R.id.ivAqi, WeatherResources.getWarningDrawable(weather.getAqi()));
            views.setTextViewText(R.id.tvTemperature, weather.getTemp() + "°");
            views.setTextViewText(R.id.tvMaxTemp, weather.getMaxTemp() + "°");
            views.setTextViewText(R.id.tvMinTemp, weather.getMinTemp() + "°");
            views.setTextViewText(R.id.tvWeather, weather.getWeather());
            views.setTextViewText(R.id.tvCityName, weather.getCityName());
        }
        return views;
    }

}
