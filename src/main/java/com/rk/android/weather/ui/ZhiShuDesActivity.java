/*
 * Shows one life index from a ZhiShu passed in the starting intent, for today, tomorrow and the
 * day after. The type code 1001 to 1008 picks clothing, car wash, makeup, sport, cold, travel, UV
 * or sunglasses. initData reads the entity and type, fills the fixed fields, styles the header and
 * shows today. Each day tile calls its own show method, which highlights that tile, uses the
 * type's getters for that day and ends in updateEmotionImage. The back area, system back and swipe
 * all close the screen through onSwipeBack.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ZhiShu;
import com.rk.android.weather.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ZhiShuDesActivity extends BaseActivity implements View.OnClickListener {

    // 生活指数实体的序列化的key
    public static final String ENTITY_KEY = "entity_key";

    // 生活指数类型的key
    public static final String TYPE_KEY = "type_key";

    /**
     * Forecast data for three days. Getters ending in 1, 2 and 3 feed today, tomorrow and the day
     * after. It is set once in initData, and the show methods only run after it is non-null.
     */
    private ZhiShu entity;

    /**
     * Type code read from TYPE_KEY. Any value outside 1001 to 1008 matches no case in the
     * switches, so the title, header, description and index text are left unset.
     */
    private int type;

    private RelativeLayout backLayout;

    private TextView titleText;

    /**
     * Shown only while today's tile is selected, since only today has a current temperature.
     */
    private TextView currentTempText;

    private TextView todayDateText;

    private TextView tomorrowDateText;

    private TextView tomorrowAfterDateText;

    /**
     * The show methods write the index level here, and updateEmotionImage reads it back to pick
     * the face.
     */
    private TextView zhiShuText;

    private TextView zhiShuDesText;

    private TextView cityNameText;

    private TextView weatherText;

    private TextView tempText;

    private TextView flFxText;

    private TextView rcRlText;

    private TextView baiKeText;

    /**
     * Header whose background color is set by applyTypeStyle for the type.
     */
    private RelativeLayout topLayout;

    /**
     * The three day tiles work as a selector. The chosen tile gets the date_bg drawable and the
     * other two are set to white.
     */
    private RelativeLayout todayLayout;

    private RelativeLayout tomorrowLayout;

    private RelativeLayout tomorrowAfterLayout;

    private ImageView signImage;

    /**
     * Happy or sad face chosen from the index text by updateEmotionImage.
     */
    private ImageView emotionImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.zhi_shu);
        setupGestureDetector(true);
        // Views must be bound before initData, which writes into them straight away.
        initViews();
        // initData may end the screen, so it runs last.
        initData();
    }

    /**
     * Binds every view. This activity is registered as the click listener of the three day tiles
     * here and of the back area in initTitleBar, and onClick tells them apart by view id.
     */
    private void initViews() {
        initTitleBar();
        topLayout = (RelativeLayout) findViewById(R.id.rlTopLayout);
        todayLayout = (RelativeLayout) findViewById(R.id.rlToday);
        todayLayout.setOnClickListener(this);
        tomorrowLayout = (RelativeLayout) findViewById(R.id.rlTomorrow);
        tomorrowLayout.setOnClickListener(this);
        tomorrowAfterLayout = (RelativeLayout) findViewById(R.id.rlTomorrowAfter);
        tomorrowAfterLayout.setOnClickListener(this);
        currentTempText = (TextView) findViewById(R.id.tvCurrentTemp);
        todayDateText = (TextView) findViewById(R.id.tvTodayDate);
        tomorrowDateText = (TextView) findViewById(R.id.tvTomorrowDate);
        tomorrowAfterDateText = (TextView) findViewById(R.id.tvTomorrowAfterDate);
        zhiShuText = (TextView) findViewById(R.id.tvZhiShu);
        zhiShuDesText = (TextView) findViewById(R.id.tvZhiShuDes);
        cityNameText = (TextView) findViewById(R.id.tvCityName);
        weatherText = (TextView) findViewById(R.id.tvWeather);
        tempText = (TextView) findViewById(R.id.tvTemp);
        flFxText = (TextView) findViewById(R.id.tvFlFx);
        rcRlText = (TextView) findViewById(R.id.tvRcRl);
        baiKeText = (TextView) findViewById(R.id.tvBaiKe);
        signImage = (ImageView) findViewById(R.id.ivSign);
        emotionImage = (ImageView) findViewById(R.id.ivEmotion);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The back area closes the screen through onSwipeBack, the same way as the system back
        // key.
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tvTitle);
    }

    /**
     * If the intent or the entity is missing, this shows a data-error toast and closes the screen.
     * Otherwise it fills the fields that never change, styles the header for the type and selects
     * today.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showToast(getString(R.string.str_data_error), false);
            onSwipeBack();
        } else {
            entity = (ZhiShu) intent.getSerializableExtra(ENTITY_KEY);
            if (entity == null) {
                ToastUtils.showToast(getString(R.string.str_data_error), false);
                // finish() does not stop this method. It is the else branch that keeps a null
                // entity from being used below.
                onSwipeBack();
            } else {
                // Default 1001 means an intent with no type shows the clothing index.
                type = intent.getIntExtra(TYPE_KEY, 1001);
                currentTempText.setText(entity.getCurrentTemp());
                cityNameText.setText(entity.getCityName());
                // Offsets 0, 1 and 2 label the three tiles. On 08.31 they read 08.31, 09.01 and
                // 09.02, because Calendar.add rolls over into the next month.
                todayDateText.setText(formatDate(0));
                tomorrowDateText.setText(formatDate(1));
                tomorrowAfterDateText.setText(formatDate(2));
                applyTypeStyle();
                // Today is selected first, so the index, weather and face are filled before the
                // user taps anything.
                showToday();
            }
        }
    }

    /**
     * 修改生活指数对应ui样式
     */
    private void applyTypeStyle() {
        // Sets the four type-dependent parts: title text, header color, sign icon and description.
        // The per-day index text is set by the show methods.
        switch (type) {
            case 1001:
                titleText.setText("穿衣指数");
                topLayout.setBackgroundResource(R.color.zs_cy);
                signImage.setImageResource(R.drawable.sign_cy);
                baiKeText.setText(getString(R.string.str_cyzs_des));
                break;
            case 1002:
                titleText.setText("洗车指数");
                topLayout.setBackgroundResource(R.color.zs_xc);
                signImage.setImageResource(R.drawable.sign_xc);
                baiKeText.setText(getString(R.string.str_xczs_des));
                break;
            case 1003:
                titleText.setText("化妆指数");
                topLayout.setBackgroundResource(R.color.zs_hz);
                signImage.setImageResource(R.drawable.sign_hz);
                baiKeText.setText(getString(R.string.str_hzzs_des));
                break;
            case 1004:
                titleText.setText("运动指数");
                topLayout.setBackgroundResource(R.color.zs_yd);
                signImage.setImageResource(R.drawable.sign_yd);
                baiKeText.setText(getString(R.string.str_ydzs_des));
                break;
            case 1005:
                titleText.setText("感冒指数");
                topLayout.setBackgroundResource(R.color.zs_gm);
                signImage.setImageResource(R.drawable.sign_gm);
                baiKeText.setText(getString(R.string.str_gmzs_des));
                break;
            case 1006:
                titleText.setText("旅游指数");
                topLayout.setBackgroundResource(R.color.zs_ly);
                signImage.setImageResource(R.drawable.sign_ly);
                baiKeText.setText(getString(R.string.str_lyzs_des));
                break;
            case 1007:
                titleText.setText("紫外线指数");
                topLayout.setBackgroundResource(R.color.zs_zwx);
                signImage.setImageResource(R.drawable.sign_zwx);
                baiKeText.setText(getString(R.string.str_zwxzs_des));
                break;
            case 1008:
                titleText.setText("太阳镜指数");
                topLayout.setBackgroundResource(R.color.zs_tyj);
                signImage.setImageResource(R.drawable.sign_tyj);
                baiKeText.setText(getString(R.string.str_tyjzs_des));
                break;
            // An unknown type leaves the layout's defaults in the title, header, sign icon and
            // description.
            default:
                break;
        }
    }

    // 显示今天的数据
    private void showToday() {
        // Today is the only day with a current temperature, so it is made visible here and hidden
        // for the other two days.
        currentTempText.setVisibility(View.VISIBLE);
        todayLayout.setBackgroundResource(R.drawable.date_bg);
        tomorrowLayout.setBackgroundResource(R.color.white);
        tomorrowAfterLayout.setBackgroundResource(R.color.white);
        // Uses the day-1 index and description getters for the type. An unknown type leaves
        // whatever zhiShuText held before.
        switch (type) {
            case 1001:
                zhiShuText.setText(entity.getClothes1());
                zhiShuDesText.setText(entity.getClothesDes1());
                break;
            case 1002:
                zhiShuText.setText(entity.getWashCar1());
                zhiShuDesText.setText(entity.getWashCarDes1());
                break;
            case 1003:
                zhiShuText.setText(entity.getBeauty1());
                zhiShuDesText.setText(entity.getBeautyDes1());
                break;
            case 1004:
                zhiShuText.setText(entity.getSports1());
                zhiShuDesText.setText(entity.getSportsDes1());
                break;
            case 1005:
                zhiShuText.setText(entity.getCold1());
                zhiShuDesText.setText(entity.getColdDes1());
                break;
            case 1006:
                zhiShuText.setText(entity.getTravel1());
                zhiShuDesText.setText(entity.getTravelDes1());
                break;
            case 1007:
                zhiShuText.setText(entity.getZwx1());
                zhiShuDesText.setText(entity.getZwxDes1());
                break;
            case 1008:
                zhiShuText.setText(entity.getGlass1());
                zhiShuDesText.setText(entity.getGlassDes1());
                break;
            default:
                break;
        }
        // The weather, temperature, wind and sunrise/sunset lines use the same day-1 fields for
        // every type.
        weatherText.setText("天气状况：" + entity.getWeather1());
        tempText.setText("温度范围：" + entity.getTemp1());
        // Wind direction and wind force are joined with no separator between them.
        flFxText.setText("风向风力：" + entity.getFengXiang1() + entity.getFengLi1());
        rcRlText.setText("日出日落：" + entity.getSunBegin1() + "日出  " + entity.getSunEnd1() + "日落");
        // This must run after zhiShuText is set, because the face is chosen from that text.
        updateEmotionImage();
    }

    // 显示明天的数据
    private void showTomorrow() {
        // Same steps as showToday, using the day-2 getters. INVISIBLE, unlike GONE, keeps the
        // temperature's space, so the layout does not shift between days.
        currentTempText.setVisibility(View.INVISIBLE);
        tomorrowLayout.setBackgroundResource(R.drawable.date_bg);
        todayLayout.setBackgroundResource(R.color.white);
        tomorrowAfterLayout.setBackgroundResource(R.color.white);
        switch (type) {
            case 1001:
                zhiShuText.setText(entity.getClothes2());
                zhiShuDesText.setText(entity.getClothesDes2());
                break;
            case 1002:
                zhiShuText.setText(entity.getWashCar2());
                zhiShuDesText.setText(entity.getWashCarDes2());
                break;
            case 1003:
                zhiShuText.setText(entity.getBeauty2());
                zhiShuDesText.setText(entity.getBeautyDes2());
                break;
            case 1004:
                zhiShuText.setText(entity.getSports2());
                zhiShuDesText.setText(entity.getSportsDes2());
                break;
            case 1005:
                zhiShuText.setText(entity.getCold2());
                zhiShuDesText.setText(entity.getColdDes2());
                break;
            case 1006:
                zhiShuText.setText(entity.getTravel2());
                zhiShuDesText.setText(entity.getTravelDes2());
                break;
            case 1007:
                zhiShuText.setText(entity.getZwx2());
                zhiShuDesText.setText(entity.getZwxDes2());
                break;
            case 1008:
                zhiShuText.setText(entity.getGlass2());
                zhiShuDesText.setText(entity.getGlassDes2());
                break;
            default:
                break;
        }
        weatherText.setText("天气状况：" + entity.getWeather2());
        tempText.setText("温度范围：" + entity.getTemp2());
        flFxText.setText("风向风力：" + entity.getFengXiang2() + entity.getFengLi2());
        rcRlText.setText("日出日落：" + entity.getSunBegin2() + "日出  " + entity.getSunEnd2() + "日落");
        updateEmotionImage();
    }

    /**
     * Same as showTomorrow, but it uses the day-3 getters and highlights the third tile.
     */
    private void showTomorrowAfter() {
        currentTempText.setVisibility(View.INVISIBLE);
        tomorrowAfterLayout.setBackgroundResource(R.drawable.date_bg);
        todayLayout.setBackgroundResource(R.color.white);
        tomorrowLayout.setBackgroundResource(R.color.white);
        switch (type) {
            case 1001:
                zhiShuText.setText(entity.getClothes3());
                zhiShuDesText.setText(entity.getClothesDes3());
                break;
            case 1002:
                zhiShuText.setText(entity.getWashCar3());
                zhiShuDesText.setText(entity.getWashCarDes3());
                break;
            case 1003:
                zhiShuText.setText(entity.getBeauty3());
                zhiShuDesText.setText(entity.getBeautyDes3());
                break;
            case 1004:
                zhiShuText.setText(entity.getSports3());
                zhiShuDesText.setText(entity.getSportsDes3());
                break;
            case 1005:
                zhiShuText.setText(entity.getCold3());
                zhiShuDesText.setText(entity.getColdDes3());
                break;
            case 1006:
                zhiShuText.setText(entity.getTravel3());
                zhiShuDesText.setText(entity.getTravelDes3());
                break;
            case 1007:
                zhiShuText.setText(entity.getZwx3());
                zhiShuDesText.setText(entity.getZwxDes3());
                break;
            case 1008:
                zhiShuText.setText(entity.getGlass3());
                zhiShuDesText.setText(entity.getGlassDes3());
                break;
            default:
                break;
        }
        weatherText.setText("天气状况：" + entity.getWeather3());
        tempText.setText("温度范围：" + entity.getTemp3());
        flFxText.setText("风向风力：" + entity.getFengXiang3() + entity.getFengLi3());
        rcRlText.setText("日出日落：" + entity.getSunBegin3() + "日出  " + entity.getSunEnd3() + "日落");
        updateEmotionImage();
    }

    /**
     * Resets to the happy face first, so a sad face from an earlier day or type does not stay on
     * screen. Clothing turns sad without 舒适. Car wash, sport and travel turn sad when the text
     * contains 不. Cold turns sad when it contains 易. UV turns sad without 弱. For example, a sport
     * text of 不宜 gives the sad face and 适宜 keeps the happy one.
     */
    private void updateEmotionImage() {
        emotionImage.setImageResource(R.drawable.kuai_le);
        String text = zhiShuText.getText().toString();
        // Empty index text keeps the happy face.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        switch (type) {
            case 1001:
                if (!text.contains("舒适")) {
                    emotionImage.setImageResource(R.drawable.bei_shang);
                }
                break;
            case 1002:
                if (text.contains("不")) {
                    emotionImage.setImageResource(R.drawable.bei_shang);
                }
                break;
            case 1004:
                if (text.contains("不")) {
                    emotionImage.setImageResource(R.drawable.bei_shang);
                }
                break;
            case 1005:
                if (text.contains("易")) {
                    emotionImage.setImageResource(R.drawable.bei_shang);
                }
                break;
            case 1006:
                if (text.contains("不")) {
                    emotionImage.setImageResource(R.drawable.bei_shang);
                }
                break;
            case 1007:
                if (!text.contains("弱")) {
                    emotionImage.setImageResource(R.drawable.bei_shang);
                }
                break;
            // Makeup (1003) and sunglasses (1008) have no rule, so they always show the happy
            // face.
            default:
                break;
        }
    }

    /**
     * 格式化日期
     * 
     * @return 形如08.06的格式
     */
    private String formatDate(int offset) {
        // Gets today's date shifted by the given number of days. The day step runs in a GMT+8
        // calendar, while the SimpleDateFormat below formats in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, offset);
        // "MM.dd" gives a zero-padded month and day, such as 08.06, with no year.
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM.dd");
        return sdfDate.format(calendar.getTime());
    }

    @Override
    public void onSwipeBack() {
        // finish() comes first. The no_move and right_out pair then slides this screen out to the
        // right over the screen below.
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Only the back area and the three day tiles have this activity as their listener. Any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.rlToday:
                showToday();
                break;
            case R.id.rlTomorrow:
                showTomorrow();
                break;
            case R.id.rlTomorrowAfter:
                showTomorrowAfter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Calls onSwipeBack instead of super, so system back uses the same animated close as the
        // back area.
        onSwipeBack();
    }
}
