/*
 * Shows eight life-index values for one place and opens a per-index detail screen when a row is
 * tapped. onCreate binds the views, then readIntent takes a serialized IndexData from the
 * launching intent. It picks a TqView from the weather or, failing that, from the city, and writes
 * each index through formatValue. Row click listeners are attached only once a TqView was found,
 * so otherwise the rows stay inert. A tap goes through onClick, which maps the row id to a key
 * from 1001 to 1008, and openDetail checks the first three forecasts before it launches
 * ZhiShuDesActivity. Missing or unusable intent data shows an error toast and closes the screen.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.IndexData;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.entity.ZhiShu;
import com.rk.android.weather.util.ToastUtils;

import java.util.List;

/**
 * 显示生活指数页面
 */
public class ShowShzsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views for the back button and title bar. They are looked up in initTitleBar, which has
     * to run before anything else touches them.
     */
    private RelativeLayout backLayout;
    private TextView titleView;

    /**
     * Set by readIntent. tqView is read again by openDetail, and city supplies the place name
     * passed to the detail screen, falling back to "--" when absent.
     */
    private IndexData indexData;
    private City city;
    private TqView tqView;

    /**
     * Tappable rows, one per index. Each gets this activity as its click listener only when
     * readIntent found a TqView.
     */
    public RelativeLayout clothesLayout;
    public RelativeLayout washCarLayout;
    public RelativeLayout beautyLayout;
    public RelativeLayout sportsLayout;
    public RelativeLayout coldLayout;
    public RelativeLayout travelLayout;
    public RelativeLayout uvLayout;
    public RelativeLayout glassLayout;

    /**
     * Value labels that readIntent fills with the text after the colon of each TqView field, or
     * with "--".
     */
    public TextView clothesView;
    public TextView washCarView;
    public TextView beautyView;
    public TextView sportsView;
    public TextView coldView;
    public TextView travelView;
    public TextView uvView;
    public TextView glassView;

    /**
     * The order of steps matters here. The index views have to be bound in findViews before
     * readIntent fills them from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.show_shzs);
        setupGestureDetector(true);
        findViews();

        readIntent();
    }

    private void findViews() {
        initTitleBar();

        // These ids must exist in the show_shzs layout. findViewById returns null for an id that
        // is not there, and the later setText would then throw a NullPointerException.
        clothesView = (TextView) findViewById(R.id.new_chuayi);
        washCarView = (TextView) findViewById(R.id.new_xiche);
        sportsView = (TextView) findViewById(R.id.new_yundong);
        travelView = (TextView) findViewById(R.id.new_chuxing);
        uvView = (TextView) findViewById(R.id.new_ziwaixian);
        beautyView = (TextView) findViewById(R.id.tvHuaZhuang);
        coldView = (TextView) findViewById(R.id.tvGanMao);
        glassView = (TextView) findViewById(R.id.tvTaiYangJing);

        clothesLayout = (RelativeLayout) findViewById(R.id.chuanYiLayout);
        washCarLayout = (RelativeLayout) findViewById(R.id.xiCheLayout);
        beautyLayout = (RelativeLayout) findViewById(R.id.huaZhuangLayout);
        sportsLayout = (RelativeLayout) findViewById(R.id.yunDongLayout);
        coldLayout = (RelativeLayout) findViewById(R.id.ganMaoLayout);
        travelLayout = (RelativeLayout) findViewById(R.id.lvYouLayout);
        uvLayout = (RelativeLayout) findViewById(R.id.ziWaiXianLayout);
        glassLayout = (RelativeLayout) findViewById(R.id.taiYangJingLayout);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_shzs));

    }

    private void readIntent() {
        // A null intent and an IndexData with neither city nor weather end the same way: an error
        // toast, then onSwipeBack finishes the activity.
        Intent data = getIntent();
        if (data == null) {
            ToastUtils.showToast(getString(R.string.str_data_error), false);
            onSwipeBack();
        } else {
            // A missing "common_entity" extra gives null here and takes the error path below.
            indexData = (IndexData) data.getSerializableExtra("common_entity");
            if (indexData != null && (indexData.getCity() != null
                    || indexData.getWeather() != null)) {
                city = indexData.getCity();
                // The weather's own TqView wins and the city's is the fallback. With a city but
                // neither TqView, tqView stays null, no text is written and no row becomes
                // clickable, yet the screen stays open.
                if (indexData.getWeather() != null && indexData.getWeather().getTqView() != null) {
                    tqView = indexData.getWeather().getTqView();
                } else if (city != null) {
                    tqView = city.getTqView();
                }
                if (tqView != null) {
                    clothesView.setText(formatValue(tqView.getClothes()));
                    washCarView.setText(formatValue(tqView.getWashCar()));
                    sportsView.setText(formatValue(tqView.getSports()));
                    travelView.setText(formatValue(tqView.getTravel()));
                    uvView.setText(formatValue(tqView.getZwx()));
                    beautyView.setText(formatValue(tqView.getBeauty()));
                    coldView.setText(formatValue(tqView.getCold()));
                    glassView.setText(formatValue(tqView.getGlass()));

                    // Listeners are attached only in this branch, so a tap can only reach
                    // openDetail after tqView was set.
                    clothesLayout.setOnClickListener(this);
                    washCarLayout.setOnClickListener(this);
                    beautyLayout.setOnClickListener(this);
                    sportsLayout.setOnClickListener(this);
                    coldLayout.setOnClickListener(this);
                    travelLayout.setOnClickListener(this);
                    uvLayout.setOnClickListener(this);
                    glassLayout.setOnClickListener(this);
                }
            } else {
                ToastUtils.showToast(getString(R.string.str_data_error), false);
                onSwipeBack();
            }
        }
    }

    /**
     * Returns the part after a single colon, or "--". Examples: "A:B" gives "B"; ":B" gives "B";
     * "A:B:C" splits into three parts and gives "--"; "AB" gives "--"; "A:" gives "--" because
     * String.split drops trailing empty strings and leaves one part; null or "" gives "--".
     */
    private String formatValue(String content) {
        String value = "--";
        if (TextUtils.isEmpty(content)) {
            value = "--";
        } else {
            String[] str = content.split(":");
            if (str != null && str.length == 2) {
                if (!TextUtils.isEmpty(str[1])) {
                    value = str[1];
                }
            }
        }
        return value;
    }

    /**
     * The key comes from onClick. Nothing happens unless there are at least three forecasts, the
     * first three are non-null and the chosen index field is non-empty on all three. A failed
     * check returns silently, with no toast.
     */
    private void openDetail(int key) {
        if (tqView != null) {
            List<TqYuBao> yuBaos = tqView.getTqYuBaos();
            if (yuBaos != null && yuBaos.size() >= 3
                    && yuBaos.get(0) != null && yuBaos.get(1) != null
                    && yuBaos.get(2) != null) {
                // Key mapping: 1001 clothes, 1002 wash car, 1003 beauty, 1004 sports, 1005 cold,
                // 1006 travel, 1007 Zwx, 1008 glass. It must stay in step with the row ids in
                // onClick. A key outside these cases skips every field check and still launches.
                switch (key) {
                    case 1001:
                        if (TextUtils.isEmpty(yuBaos.get(0).getClothes())
                                || TextUtils.isEmpty(yuBaos.get(1).getClothes())
                                || TextUtils.isEmpty(yuBaos.get(2).getClothes())) {
                            return;
                        }
                        break;
                    case 1002:
                        if (TextUtils.isEmpty(yuBaos.get(0).getWashCar())
                                || TextUtils.isEmpty(yuBaos.get(1).getWashCar())
                                || TextUtils.isEmpty(yuBaos.get(2).getWashCar())) {
                            return;
                        }
                        break;
                    case 1003:
                        if (TextUtils.isEmpty(yuBaos.get(0).getBeauty())
                                || TextUtils.isEmpty(yuBaos.get(1).getBeauty())
                                || TextUtils.isEmpty(yuBaos.get(2).getBeauty())) {
                            return;
                        }
                        break;
                    case 1004:
                        if (TextUtils.isEmpty(yuBaos.get(0).getSports())
                                || TextUtils.isEmpty(yuBaos.get(1).getSports())
                                || TextUtils.isEmpty(yuBaos.get(2).getSports())) {
                            return;
                        }
                        break;
                    case 1005:
                        if (TextUtils.isEmpty(yuBaos.get(0).getCold())
                                || TextUtils.isEmpty(yuBaos.get(1).getCold())
                                || TextUtils.isEmpty(yuBaos.get(2).getCold())) {
                            return;
                        }
                        break;
                    case 1006:
                        if (TextUtils.isEmpty(yuBaos.get(0).getTravel())
                                || TextUtils.isEmpty(yuBaos.get(1).getTravel())
                                || TextUtils.isEmpty(yuBaos.get(2).getTravel())) {
                            return;
                        }
                        break;
                    case 1007:
                        if (TextUtils.isEmpty(yuBaos.get(0).getZwx())
                                || TextUtils.isEmpty(yuBaos.get(1).getZwx())
                                || TextUtils.isEmpty(yuBaos.get(2).getZwx())) {
                            return;
                        }
                        break;
                    case 1008:
                        if (TextUtils.isEmpty(yuBaos.get(0).getGlass())
                                || TextUtils.isEmpty(yuBaos.get(1).getGlass())
                                || TextUtils.isEmpty(yuBaos.get(2).getGlass())) {
                            return;
                        }
                        break;
                }
                Intent intent = new Intent();
                intent.setClass(this, ZhiShuDesActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, if a ZhiShuDesActivity is already in the task,
                // the activities above it are cleared and that instance is reused instead of a
                // second one being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("type_key", key);
                Bundle bundle = new Bundle();
                // ZhiShu bundles the first three forecasts, the city name (or "--" when the city
                // or its name is missing) and the current temperature taken from the first
                // forecast.
                bundle.putSerializable("entity_key", new ZhiShu(yuBaos.get(0), yuBaos.get(1)
                        , yuBaos.get(2), city != null
                        && !TextUtils.isEmpty(city.getName())
                        ? city.getName() : "--", yuBaos.get(0).getCurrentTemp()));
                intent.putExtras(bundle);
                startActivity(intent);
                // right_in with no_move slides the detail screen in over this one; onSwipeBack
                // uses the mirrored pair when leaving.
                overridePendingTransition(R.anim.right_in, R.anim.no_move);
            }
        }
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        onSwipeBack();
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to a detail key in openDetail. Changing one side without the other
        // opens the wrong index.
        switch (v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.chuanYiLayout:
                openDetail(1001);
                break;
            case R.id.xiCheLayout:
                openDetail(1002);
                break;
            case R.id.huaZhuangLayout:
                openDetail(1003);
                break;
            case R.id.yunDongLayout:
                openDetail(1004);
                break;
            case R.id.ganMaoLayout:
                openDetail(1005);
                break;
            case R.id.lvYouLayout:
                openDetail(1006);
                break;
            case R.id.ziWaiXianLayout:
                openDetail(1007);
                break;
            case R.id.taiYangJingLayout:
                openDetail(1008);
                break;
        }
    }
}
