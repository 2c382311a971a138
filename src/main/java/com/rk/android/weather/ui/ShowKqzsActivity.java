/*
 * Shows pollutant readings and hourly charts for a City, fed by an IndexData passed in the
 * launching intent under "common_entity". onCreate inflates the layout and looks up views, then
 * loadIntentData validates the extra and picks the aqiView and chart list from the weather part
 * when there is one. It then calls bindData and bindListeners in that order. bindData fills the
 * six concentration texts and wires each pollutant row to a listener that reaches ValueDesActivity
 * through launchDescription. bindListeners expands the chart area, registers the radio buttons and
 * draws the AQI chart first, and each later radio selection is mapped through chartIds to a chart
 * index and redrawn.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.AqiView;
import com.rk.android.weather.entity.ChartView;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.IndexData;
import com.rk.android.weather.ui.view.WeatherValueView;
import com.rk.android.weather.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ShowKqzsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Positions shared by chartIds and the charts list: a radio's place in chartIds is the index
     * showChart reads, so both orders must match.
     */
    private static final int AQI_INDEX = 0;
    private static final int SO2_INDEX = 1;
    private static final int NO2_INDEX = 2;
    private static final int PM10_INDEX = 3;
    private static final int PM25_INDEX = 4;
    private static final int CO_INDEX = 5;
    private static final int O3_INDEX = 6;
    /**
     * Radio ids in chart-index order; onCheckedChanged finds the clicked button here and uses its
     * position, e.g. R.id.NO2_chart at position 2 selects charts.get(2).
     */
    private static final int[] chartIds = new int[]{ R.id.AQI_chart,R.id.SO2_chart,R.id.NO2_chart,R.id.PM10_chart,
            R.id.PM25_chart,R.id.CO_chart,R.id.O3_chart};
    /**
     * Read from the intent; loading stops unless it carries a city or a weather part.
     */
    private IndexData indexData;
    private City city;
    /**
     * Null when there is no weather part or it has no aqiView; bindData then reads the values from
     * city instead.
     */
    private AqiView aqiView;
    /**
     * Chart data indexed by the *_INDEX constants; null or empty leaves the chart area blank.
     */
    private ArrayList<ChartView> charts;
    /**标题栏*/
    private RelativeLayout backLayout;
    private TextView titleView;
    /**污染物浓度布局*/
    public TextView pm25Text;
    public TextView pm10Text;
    public TextView o3Text;
    public TextView so2Text;
    public TextView no2Text;
    public TextView coText;

    public RelativeLayout pm25Layout;
    public RelativeLayout pm10Layout;
    public RelativeLayout o3Layout;
    public RelativeLayout so2Layout;
    public RelativeLayout no2Layout;
    public RelativeLayout coLayout;

    public RelativeLayout titleLayout;
    public RadioGroup radioGroup;
    public TextView zsText;
    public ImageView expandImage;
    public LinearLayout chartLayout;
    public RadioButton aqiRadio;
    public RadioButton pm25Radio;
    public RadioButton pm10Radio;
    public RadioButton o3Radio;
    public RadioButton so2Radio;
    public RadioButton no2Radio;
    public RadioButton coRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.show_kqzs);
        setupGestureDetector(true);
        // Views must be looked up before loadIntentData, because binding writes into them straight
        // away.
        initViews();
        loadIntentData();
    }

    private void initViews(){
        initTitleBar();
        pm25Text = findViewById(R.id.pm25_);
        pm10Text = findViewById(R.id.pm10_);
        o3Text = findViewById(R.id.o3_);
        so2Text = findViewById(R.id.so2_);
        no2Text = findViewById(R.id.no2_);
        coText = findViewById(R.id.co_);
        pm25Layout = findViewById(R.id.rlPM25);
        pm10Layout = findViewById(R.id.rlPM10);
        o3Layout = findViewById(R.id.rlO3);
        so2Layout = findViewById(R.id.rlSO2);
        no2Layout = findViewById(R.id.rlNO2);
        coLayout = findViewById(R.id.rlCO);
        titleLayout = findViewById(R.id.rlTitleLayout);
        radioGroup = findViewById(R.id.radioGroup);
        zsText = findViewById(R.id.tvZs);
        expandImage = findViewById(R.id.ivExpand);
        chartLayout = findViewById(R.id.chartLayout);
        aqiRadio = findViewById(R.id.AQI_chart);
        pm25Radio = findViewById(R.id.PM25_chart);
        pm10Radio = findViewById(R.id.PM10_chart);
        o3Radio = findViewById(R.id.O3_chart);
        so2Radio = findViewById(R.id.SO2_chart);
        no2Radio = findViewById(R.id.NO2_chart);
        coRadio = findViewById(R.id.CO_chart);
    }

    private void initTitleBar(){
        backLayout = findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);

        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_kqzs));
    }

    private void loadIntentData(){
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so a toast is raised and the screen closes
        // through onSwipeBack.
        if(intent == null){
            ToastUtils.showToast(getString(R.string.str_data_error),false);
            onSwipeBack();
            return;
        }
        indexData = (IndexData) intent.getSerializableExtra("common_entity");
        // Rejected when the extra is absent or has neither a city nor a weather part; an object
        // with only one of the two is accepted.
        if(indexData==null||(indexData.getCity()==null&&indexData.getWeather()==null)){
            ToastUtils.showToast(getString(R.string.str_data_error),false);
            onSwipeBack();
            return;
        }
        city = indexData.getCity();
        if(indexData.getWeather()!=null){
            aqiView = indexData.getWeather().getAqiView();
            charts = indexData.getWeather().getCharts();
        }
        // bindListeners runs only after valid data is in place, since its showChart call reads the
        // charts set just above.
        bindData();
        bindListeners();
    }

    private void bindData(){
        // The weather's aqiView takes precedence and the city's own values are the fallback;
        // String.valueOf turns each getter's result into text.
        if(aqiView==null){
            pm25Text.setText(String.valueOf(city.getPm25()));
            pm10Text.setText(String.valueOf(city.getPm10()));
            o3Text.setText(String.valueOf(city.getO3()));
            so2Text.setText(String.valueOf(city.getSo2()));
            no2Text.setText(String.valueOf(city.getNo2()));
            coText.setText(String.valueOf(city.getCo()));
        }else{
            pm25Text.setText(String.valueOf(aqiView.getPm25()));
            pm10Text.setText(String.valueOf(aqiView.getPm10()));
            o3Text.setText(String.valueOf(aqiView.getO3()));
            so2Text.setText(String.valueOf(aqiView.getSo2()));
            no2Text.setText(String.valueOf(aqiView.getNo2()));
            coText.setText(String.valueOf(aqiView.getCo()));
        }
        // Each listener receives this activity so it can call launchDescription; rows are wired
        // only after a successful load.
        pm25Layout.setOnClickListener(new ShowKqzsPm25Listener(this));
        pm10Layout.setOnClickListener(new ShowKqzsPm10Listener(this));
        o3Layout.setOnClickListener(new ShowKqzsO3Listener(this));
        so2Layout.setOnClickListener(new ShowKqzsSo2Listener(this));
        no2Layout.setOnClickListener(new ShowKqzsNo2Listener(this));
        coLayout.setOnClickListener(new ShowKqzsCoListener(this));
    }

    private void bindListeners(){
        // Hides the summary text and shows the radios and chart area expanded with the up-arrow
        // image; the title row loses any click handler while the expand image gets this activity's
        // onClick.
        zsText.setVisibility(View.GONE);
        radioGroup.setVisibility(View.VISIBLE);
        chartLayout.setVisibility(View.VISIBLE);
        expandImage.setImageResource(R.drawable.ic_expand_up_selector);
        titleLayout.setOnClickListener(null);
        expandImage.setOnClickListener(this);
        expandImage.setClickable(true);
        aqiRadio.setOnCheckedChangeListener(this);
        pm25Radio.setOnCheckedChangeListener(this);
        pm10Radio.setOnCheckedChangeListener(this);
        o3Radio.setOnCheckedChangeListener(this);
        so2Radio.setOnCheckedChangeListener(this);
        no2Radio.setOnCheckedChangeListener(this);
        coRadio.setOnCheckedChangeListener(this);
        //默认显示AQI折线图
        showChart(AQI_INDEX);
    }

    // Entry used by the pollutant item click listeners
    static void launchDescription(ShowKqzsActivity activity, String baseUrl){
        activity.openDescription(baseUrl);
    }

    void openDescription(String baseUrl){
        // A null or empty URL is ignored, so a row without a description URL does nothing on
        // click.
        if (!TextUtils.isEmpty(baseUrl)) {
            Intent intent = new Intent();
            intent.setClass(this, ValueDesActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a ValueDesActivity already at the top instead of
            // stacking another, and closes activities above an existing one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("base_url",baseUrl);
            startActivity(intent);
            // Slides the new screen in from the right while this one stays still.
            overridePendingTransition(R.anim.right_in,R.anim.no_move);
        }
    }

    private void showChart(int index){
        // Cleared first so that switching pollutant, or missing data, does not leave the previous
        // chart on screen.
        chartLayout.removeAllViews();
        if(charts==null||charts.size()==0){
            return;
        }
        //AQI:0,SO2:1,NO2:2,PM10:3,PM25:4,CO:5,O3:6
        ChartView chartView = charts.get(index);
        // A missing chart, or one with no values, leaves the area empty.
        if(chartView==null||chartView.getValueMap()==null||chartView.getValueMap().size()==0){
            return;
        }
        // One set of 24 hour labels is shared by every point view of this chart.
        String[] labels = getHourLabels();
        // Adds one WeatherValueView per value and passes false as the last argument only for the
        // final one: with 3 values, views 0 and 1 get true, view 2 gets false and the loop breaks.
        for(int i=0;i<chartView.getValueMap().size();i++){
            if(i==chartView.getValueMap().size()-1){
                WeatherValueView weatherValueView = new WeatherValueView(this,chartView,labels,i,false);
                chartLayout.addView(weatherValueView);
                break;
            }else{
                WeatherValueView weatherValueView = new WeatherValueView(this,chartView,labels,i,true);
                chartLayout.addView(weatherValueView);
            }
        }
    }

    /**
     * 获取时间区间的横坐标值
     */
    private String[] getHourLabels(){
        // labels[0] is the hour before now and each next entry is an hour earlier: at 14:30 the
        // labels run "13", "12", … down to "14" of the previous day at labels[23].
        String[] labels = new String[24];
        Calendar calendar = Calendar.getInstance();
        for(int i=0;i<labels.length;i++){
            calendar.add(Calendar.HOUR,-1);
            // HH gives a two-digit hour from 00 to 23, so 9 o'clock becomes "09".
            SimpleDateFormat sdf = new SimpleDateFormat(("HH"));
            labels[i] = sdf.format(calendar.getTime());
        }
        return labels;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a newly checked button is acted on; the setChecked(false) calls below re-enter this
        // method with isChecked false and fall through, and setChecked(true) on the already
        // checked button causes no change.
        if(isChecked){
            // Stays 0, which shows the AQI chart, when the id is not found in chartIds.
            int type = 0;
            for(int i=0;i<chartIds.length;i++){
                if(buttonView.getId()==chartIds[i]){
                    type = i;
                    // Checks the button matching the found index and unchecks the other six, so
                    // one chart radio is selected at a time.
                    aqiRadio.setChecked(type == AQI_INDEX ? isChecked : !isChecked);
                    pm25Radio.setChecked(type == PM25_INDEX ? isChecked : !isChecked);
                    pm10Radio.setChecked(type == PM10_INDEX ? isChecked : !isChecked);
                    o3Radio.setChecked(type == O3_INDEX ? isChecked : !isChecked);
                    so2Radio.setChecked(type == SO2_INDEX ? isChecked : !isChecked);
                    no2Radio.setChecked(type == NO2_INDEX ? isChecked : !isChecked);
                    coRadio.setChecked(type == CO_INDEX ? isChecked : !isChecked);
                    break;
                }
            }
            showChart(type);
        }
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move,R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; other clicks that reach here do nothing.
        switch(v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onSwipeBack();
    }
}
