/*
 * Map panel that shows air-quality readings as markers on a Baidu map. Construction runs in a
 * fixed order: the handler, then the inflated views, then map setup, which ends by requesting the
 * device location. Once located is true, each finished map movement that changes the zoom into
 * another band starts a MapAqiTask. Readings passed to addMarkers become markers coloured by PM2.5
 * band, skipping those already shown. The host must forward resume, pause and destroy to keep the
 * MapView in step with its lifecycle.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.MapAqi;
import com.rk.android.weather.task.MapAqiTask;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FenBuView extends LinearLayout implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener,
                      BaiduMap.OnMarkerClickListener {
  
  /**
   * Codes sent through the handler; a MSG_MARKER_ADDED message carries one reading in obj and its
   * z-index in arg1.
   */
  public static final int MSG_ZOOM_CHANGED = 10000 + 1;
  public static final int MSG_LOAD_FAILED = 10000 + 2;
  public static final int MSG_MARKER_ADDED = 10000 + 3;
  public static final int MSG_LOAD_DONE = 10000 + 4;
  public static final int MSG_LOAD_START = 10000 + 5;
  
  /**
   * Set when a task starts, so only one request is issued at a time.
   */
  boolean loading;
  /**
   * While false, every finished map movement retries location instead of loading readings.
   */
  boolean located;
  
  /**
   * Zero means no zoom has been recorded, which makes the next finished movement load
   * unconditionally.
   */
  float lastZoom;
  float requestedZoom;
  private Context context;
  LocationHelper locationHelper;
  boolean locating;
  ProgressBar locationProgress;
  ImageView locationButton;
  private ImageView zoomInButton;
  private ImageView zoomOutButton;
  private View statusBarView;
  
  Handler handler;
  
  MapView mapView;
  
  BaiduMap baiduMap;
  private UiSettings uiSettings;
  private List<MapAqi> aqiList;
  private static final String VALUE_KEY = "value_key";
  
  /**
   * Six band icons, created once per view and released by recycleIcons.
   */
  private BitmapDescriptor iconGood = BitmapDescriptorFactory.fromResource(R.drawable.map_you);
  private BitmapDescriptor iconModerate = BitmapDescriptorFactory.fromResource(R.drawable.map_liang);
  private BitmapDescriptor iconLight = BitmapDescriptorFactory.fromResource(R.drawable.map_qing);
  private BitmapDescriptor iconMedium = BitmapDescriptorFactory.fromResource(R.drawable.map_zhong);
  private BitmapDescriptor iconHeavy = BitmapDescriptorFactory.fromResource(R.drawable.map_zong);
  private BitmapDescriptor iconSevere = BitmapDescriptorFactory.fromResource(R.drawable.map_yan);

  public FenBuView(Context context) {
    super(context);
    init(context);
  }
  
  public FenBuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
  
  /**
   * The handler must exist before anything sends to it, and initMap reads mapView, which initViews
   * assigns.
   */
  private void init(Context context) {
    this.context = context;
    
    initHandler();
    
    initViews();
    
    initMap();
  }
  
  private void initViews() {
    View root = LayoutInflater.from(context).inflate(R.layout.fen_bu, this, true);
    locationButton = (ImageView) root.findViewById(R.id.ivLocation);
    locationButton.setOnClickListener(this);
    zoomInButton = (ImageView) root.findViewById(R.id.ivZoomIn);
    zoomInButton.setOnClickListener(this);
    zoomOutButton = (ImageView) root.findViewById(R.id.ivZoomOut);
    zoomOutButton.setOnClickListener(this);
    locationProgress = (ProgressBar) root.findViewById(R.id.locationProgress);
    
    statusBarView = root.findViewById(R.id.statusBarView1);
    mapView = (MapView) root.findViewById(R.id.bmapView);
    
    updateStatusBar();
  }

  /**
   * Below API 19 the spacer is hidden; otherwise its height is set to the status bar height.
   */
  public void updateStatusBar() {
    if(statusBarView != null){
      if (Build.VERSION.SDK_INT < 19) {
        statusBarView.setVisibility(View.GONE);
      } else{
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = ScreenUtil.getStatusBarHeight(context);
        statusBarView.setLayoutParams(lp);
        statusBarView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * FenBuHandler reads MapAqiTask's codes (10001 loaded, 10002 failed) and the locate-button codes
   * (10004 show, 10005 hide) that FenBuLocationListener and loadAqi send.
   */
  private void initHandler() {
    handler = new FenBuHandler(this);
  }
  
  /**
   * Resets the loading and zoom state before wiring the listeners. Zoom is limited to levels 3 to
   * 20, which the zoom buttons measure against; only scrolling and pinch zoom stay enabled.
   */
  private void initMap() {
    loading = false;
    located = false;
    lastZoom = 0;
    requestedZoom = 0;
    aqiList = new ArrayList<MapAqi>();
    
    mapView.showScaleControl(true);
    mapView.showZoomControls(false);
    
    baiduMap = mapView.getMap();
    baiduMap.setOnMapStatusChangeListener(this);
    baiduMap.setOnMarkerClickListener(this);
    baiduMap.setMyLocationEnabled(true);
    BitmapDescriptor mCurrentMarker = null;
    MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
        mCurrentMarker);
    baiduMap.setMyLocationConfigeration(config);
    
    baiduMap.setMaxAndMinZoomLevel(20, 3);
    
    uiSettings = baiduMap.getUiSettings();
    uiSettings.setCompassEnabled(false);
    uiSettings.setRotateGesturesEnabled(false);
    uiSettings.setScrollGesturesEnabled(true);
    uiSettings.setOverlookingGesturesEnabled(false);
    uiSettings.setZoomGesturesEnabled(true);
    
    requestLocation();
  }
  
  /**
   * Initialised with the fields, so it is already set when the constructor's init reaches
   * requestLocation.
   */
  LocationHelper.LocationCallback locationListener = new FenBuLocationListener(this);
  
  /**
   * Does nothing while locating is true, and shows a toast instead when there is no network. Each
   * call creates a new LocationHelper.
   */
  private void requestLocation() {
    if (context != null) {
      if (!locating) {
        if (!NetworkUtils.isNetworkAvailableInApp()) {
          ToastUtils.showToast(context.getString(R.string.str_connectivity_failed), false);
        } else {
          locationHelper = new LocationHelper(context, locationListener, true, true);
          locationHelper.start();
        }
      }
    }
  }
  
  /**
   * Keeps only readings not already in aqiList, judged by MapAqi.equals, and numbers their
   * z-indexes on from the existing count. With 5 readings held and a batch of 3 containing one
   * duplicate, the two new ones get 5 and 6. When handler is set, each is sent as MSG_MARKER_ADDED
   * instead of being added directly.
   */
  void addMarkers(List<MapAqi> aqis) {
    if (aqis != null && aqis.size() != 0) {
      if (aqiList == null) {
        aqiList = new ArrayList<MapAqi>();
      }
      final List<MapAqi> validAqis = new ArrayList<MapAqi>();
      int baseZIndex = 0;
      if (aqiList.size() != 0) {
        baseZIndex = aqiList.size();
        for(MapAqi aqi : aqis) {
          if (aqi != null && !aqiList.contains(aqi)) {
            validAqis.add(aqi);
          }
        }
        if (validAqis != null && validAqis.size() >= 0) {
          aqiList.addAll(validAqis);
        }
      } else {
        aqiList.addAll(aqis);
        validAqis.addAll(aqis);
      }
      if (validAqis != null && validAqis.size() != 0) {
        for (int i = 0; i < validAqis.size(); i++) {
          MapAqi aqi = validAqis.get(i);
          if (aqi != null) {
            if (handler == null) {
              addMarker(aqi, i + baseZIndex);
            } else {
              Message msg = new Message();
              msg.what = MSG_MARKER_ADDED;
              msg.obj = aqi;
              msg.arg1 = i + baseZIndex;
              handler.sendMessage(msg);
            }
          }
        }
      }
    }
  }
  
  /**
   * The reading travels in the marker's extra info under VALUE_KEY, so onMarkerClick can read it
   * back.
   */
  final void addMarker(MapAqi aqi, int zIndex) {
    LatLng ll = new LatLng(aqi.getLatitude(), aqi.getLongitude());
    
    MarkerOptions options = new MarkerOptions().position(ll).zIndex(zIndex).draggable(false);
    
    BitmapDescriptor icon = iconForPm25(aqi.getPm25());
    options.icon(icon);
    
    Bundle bundle = new Bundle();
    bundle.putSerializable(VALUE_KEY, aqi);
    options.extraInfo(bundle);
    
    options.animateType(MarkerOptions.MarkerAnimateType.grow);
    baiduMap.addOverlay(options);
  }

  /**
   * Band upper bounds are 35, 75, 115, 150 and 250, with anything higher treated as severe. A
   * value of 80 gets iconLight; zero or negative values fall through to iconGood.
   */
  private BitmapDescriptor iconForPm25(int aqi) {
    if (aqi > 0 && aqi <= 35) {
      return iconGood;
    }
    if (35 < aqi && aqi <= 75) {
      return iconModerate;
    }
    if (75 < aqi && aqi <= 115) {
      return iconLight;
    }
    if (115 < aqi && aqi <= 150) {
      return iconMedium;
    }
    if (150 < aqi && aqi <= 250) {
      return iconHeavy;
    }
    if (aqi > 250) {
      return iconSevere;
    }
    return iconGood;
  }

  public void resume() {
    if (mapView != null) {
      mapView.setVisibility(View.VISIBLE);
      mapView.onResume();
    }
  }
  
  public void pause() {
    if (mapView != null) {
      mapView.setVisibility(View.INVISIBLE);
      mapView.onPause();
    }
  }
  
  /**
   * Afterwards handler is null, so loadAqi and addMarkers stop sending messages. mapView is also
   * cleared, which turns resume and pause into no-ops.
   */
  public void destroy() {
    handler = null;
    if (baiduMap != null) {
      baiduMap.setMyLocationEnabled(false);
    }
    if (mapView != null) {
      mapView.onDestroy();
      mapView = null;
    }
  }
  
  /**
   * Any exception while recycling is ignored.
   */
  public void recycleIcons() {
    try {
      iconGood.recycle();
      iconModerate.recycle();
      iconLight.recycle();
      iconMedium.recycle();
      iconHeavy.recycle();
      iconSevere.recycle();
    } catch (Exception e) { }
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivLocation:
        requestLocation();
        break;
        
      case R.id.ivZoomIn:
        zoomIn();
        break;
        
      case R.id.ivZoomOut:
        zoomOut();
        break;

      default:
        break;
    }
  }
  
  /**
   * Judges the buttons from the zoom read right after issuing the update. Zoom-in is disabled once
   * that value is within one level of the maximum (19 or more for a maximum of 20), and zoom-out
   * is re-enabled.
   */
  private void zoomIn() {
    if (baiduMap != null) {
      MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
      baiduMap.animateMapStatus(update);
      
      float zoom = baiduMap.getMapStatus().zoom;
      if (zoom >= baiduMap.getMaxZoomLevel() - 1) {
        zoomInButton.setEnabled(false);
      }
      if (!zoomOutButton.isEnabled()) {
        zoomOutButton.setEnabled(true);
      }
    }
  }
  
  /**
   * Mirror of zoomIn: zoom-out turns off at 4 or below for a minimum of 3.
   */
  private void zoomOut() {
    if (baiduMap != null) {
      MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
      baiduMap.animateMapStatus(update);
      
      float zoom = baiduMap.getMapStatus().zoom;
      if (zoom <= baiduMap.getMinZoomLevel() + 1) {
        zoomOutButton.setEnabled(false);
      }
      if (!zoomInButton.isEnabled()) {
        zoomInButton.setEnabled(true);
      }
    }
  }
  
  /**
   * Ignored while loading is true. Without a network it shows a toast and sends MSG_LOAD_FAILED.
   * Otherwise it starts the task on the shared executor, records the requested zoom and sends
   * MSG_LOAD_START.
   */
  private void loadAqi(float zoom, double latitude, double longitude) {
    if (!loading) {
      if (!NetworkUtils.isNetworkAvailableInApp()) {
        ToastUtils.showToast(context.getString(R.string.str_connectivity_failed), false);
        if (handler != null) {
          Message msg = new Message();
          msg.what = MSG_LOAD_FAILED;
          handler.sendMessage(msg);
        }
      } else {
        MapAqiTask task = new MapAqiTask(context, false, handler, zoom, latitude, longitude);
        task.executeOnExecutor(RKApplication.executor);
        requestedZoom = zoom;
        
        if (handler != null) {
          Message msg = new Message();
          msg.what = MSG_LOAD_START;
          handler.sendMessage(msg);
        }
        
        loading = true;
      }
    }
  }
  
  @Override
  public void onMapStatusChangeStart(MapStatus status) {
  }
  
  /**
   * Reloads only when the zoom enters a different band: up to 6, (6,7], (7,8], (8,9], (9,10] or
   * above 10. Going from 6.5 to 7.5 reloads, going from 7.2 to 7.8 does not, and panning at an
   * unchanged zoom never does. lastZoom is not updated here.
   */
  @Override
  public void onMapStatusChangeFinish(MapStatus status) {
    if (status != null) {
      if (!located) {
        requestLocation();
      } else {
        if (lastZoom != 0) {
          if (lastZoom != status.zoom) {
            boolean reload = true;
            
            if (status.zoom <= 6) {
              if (lastZoom <= 6) {
                reload = false;
              }
            } else if (status.zoom > 6 && status.zoom <= 7) {
              if (lastZoom > 6 && lastZoom <= 7) {
                reload = false;
              }
            } else if (status.zoom > 7 && status.zoom <= 8) {
              if (lastZoom > 7 && lastZoom <= 8) {
                reload = false;
              }
            } else if (status.zoom > 8 && status.zoom <= 9) {
              if (lastZoom > 8 && lastZoom <= 9) {
                reload = false;
              }
            } else if (status.zoom > 9 && status.zoom <= 10) {
              if (lastZoom > 9 && lastZoom <= 10) {
                reload = false;
              }
            } else if (status.zoom > 10) {
              if (lastZoom > 10) {
                reload = false;
              }
            }
            
            if (reload) {
              loadAqi(status.zoom, status.target.latitude, status.target.longitude);
            }
          }
        } else {
          loadAqi(status.zoom, status.target.latitude, status.target.longitude);
        }
      }
    }
  }

  @Override
  public void onMapStatusChange(MapStatus status) { }

  /**
   * Shows the city of the tapped reading. Returns false, leaving the tap unhandled, when the
   * marker holds no stored reading.
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    if(baiduMap == null){
      return false;
    }
    if (marker == null) {
      return false;
    }
    Bundle bundle = marker.getExtraInfo();
    if(bundle == null){
      return false;
    }
    MapAqi aqi = (MapAqi) bundle.get(VALUE_KEY);
    if (aqi == null) {
      return false;
    }
    ToastUtils.showToast(aqi.getCityName(), true);
    return true;
  }
  
}
