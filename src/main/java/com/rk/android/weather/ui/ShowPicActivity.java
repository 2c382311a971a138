/*
 * Displays one image in a zoomable view, loaded either from a URL or from a local file depending
 * on the show_type extra. onCreate sets up the layout, status bar and back row before loadImage
 * reads the extras and hands the source to the shared ImageLoader, using display options and a
 * loading listener taken from RKApplication.instance.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.ui.view.touch_image.ImageViewTouch;
import com.rk.android.weather.util.ToastUtils;

public class ShowPicActivity extends BaseActivity implements View.OnClickListener{

    public static final String SHOW_TYPE_KEY = "show_type";
    public static final String IMAGE_URL_KEY = "image_url";
    public static final String IMAGE_FILE_PATH_KEY = "image_file_path";
    private String imageUrl;
    private ImageViewTouch imageView;
    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_pic);
        setupGestureDetector(true);
        initStatusBar();
        initViews();
        loadImage();
    }

    private void initViews(){
        imageView = findViewById(R.id.locationImage);
        backLayout = findViewById(R.id.llBackLayout);
        backLayout.setOnClickListener(this);
    }

    private void loadImage(){
        Intent intent = getIntent();
        if(intent==null){
            ToastUtils.showToast(getString(R.string.str_data_error),false);
            onSwipeBack();
            return;
        }
        // A missing show_type means 1, a network URL; values other than 1 and 2 load nothing.
        int showType = intent.getIntExtra(SHOW_TYPE_KEY,1);
        // Zoom is bounded between the original size and five times it.
        imageView.setMaxScale(5.0f);
        imageView.setMinScale(1.0f);
        // Without the application instance there are no display options to pass, so nothing is
        // loaded and the view stays empty.
        if(RKApplication.instance==null){
            return;
        }
        if(showType==1){//网络图片
            imageUrl = intent.getStringExtra(IMAGE_URL_KEY);
            ImageLoader.getInstance().displayImage(imageUrl,imageView, RKApplication.instance.getPlainOptions(),
                    RKApplication.instance.getImageLoadingListener());
        }else if(showType==2){//本地图片
            // Local files use the getNoDiskOptions set, unlike the getPlainOptions set used for
            // URLs.
            String path = intent.getStringExtra(IMAGE_FILE_PATH_KEY);
            /**必需追加"file:///"前缀*/
            ImageLoader.getInstance().displayImage("file:///"+path,imageView, RKApplication.instance.getNoDiskOptions(),
                    RKApplication.instance.getImageLoadingListener());
        }

    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move,R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.llBackLayout:
                onSwipeBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onSwipeBack();
    }
}
