/*
 * Sets up process-wide state when the app starts: the singleton reference, a cached thread pool, a
 * weather cache map, emoticon name and drawable tables, the image loader, the city database,
 * default settings and, if step counting is enabled, the step service. It also lazily builds and
 * keeps DisplayImageOptions variants that differ in placeholder, disk caching, scale type and
 * bitmap config. It holds lists of activities and handlers that other code registers so they can
 * be finished or cleared together. Step state is shared with StepServiceConnection, which writes
 * stepService and reads stepListener.
 */
package com.rk.android.weather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.CrashHandler;
import com.rk.android.weather.util.CityDbInstaller;
import com.rk.android.weather.util.SpeechManager;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.step.StepConfig;
import com.rk.android.weather.step.StepService;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RKApplication extends Application {
	private SharedPreferences preferences;
	private SpeechManager speechManager;
	private int stepCount;
	private StepConfig stepCounter;
	/**
	 * Whether the step service is taken to be running. initStep reads it from StepConfig,
	 * startStepService sets it true and stopStepService sets it false; resetStepData uses it to
	 * choose between resetting the service and writing zeros to preferences.
	 */
	private boolean stepRunning;
	/**
	 * Package-private so StepServiceConnection can assign it. It is null until the binding
	 * connects and again after a disconnect.
	 */
	StepService stepService;
	private boolean initialized;
	
	/**
	 * Assigned in onCreate and null before that; initImageLoader builds its configuration from it.
	 */
	public static RKApplication instance = null;
	
	/**
	 * A cached pool that creates threads on demand and reuses idle ones. It is created in onCreate
	 * and not shut down in this class.
	 */
	public static ExecutorService executor = null;
	
	/**
	 * Holds every emoticon name in insertion order: 50 "[bq_n]" names followed by 47
	 * "[bq_other_n]" names, 97 entries in all. emoticonIds maps each of those names to its
	 * drawable id.
	 */
	public static List<String> emoticonNames = new ArrayList<String>();
	public static Map<String, Integer> emoticonIds = new HashMap<String, Integer>();
	
	/**
	 * Split lists of the same names: the bq set goes to emoticonNamesBq and the bq_other set to
	 * otherEmoticonNames.
	 */
	public static List<String> emoticonNamesBq = new ArrayList<String>();
	public static List<String> otherEmoticonNames = new ArrayList<String>();
	
     //天气信息缓存
    public static Map<String, Weather> cache;
    
    /**
     * These two handlers are only stored and returned through their setters and getters; nothing
     * in this class creates them.
     */
    private Handler handler;
    private Handler uiHandler;
    
	/**
	 * Each options field stays null until its getter first runs, then the same instance is
	 * returned on every later call.
	 */
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions avatarNoDiskOptions = null;
	private DisplayImageOptions imageOptions = null;
	private DisplayImageOptions stretchedOptions = null;
	private DisplayImageOptions imageNoScaleOptions = null;
	private DisplayImageOptions plainNoScaleOptions = null;
	private DisplayImageOptions memoryNoScaleOptions = null;
	private DisplayImageOptions noDiskOptions = null;
	private DisplayImageOptions noDiskStretchedOptions = null;
	private DisplayImageOptions noDiskPlainOptions = null;
	private SimpleImageLoadingListener imageLoadingListener = null;
	
	/**
	 * Both lists stay null until the first add call creates them.
	 */
	private List<Activity> activities = null;
	private List<Handler> handlers = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before initImageLoader, which passes instance to the configuration builder.
		instance = this;
		executor = Executors.newCachedThreadPool();
		cache = new HashMap<String, Weather>();
		
		// Turns off the logging flag of the social-share library.
		Log.LOG = false;
		
		SDKInitializer.initialize(this);
		initImageLoader();
		initStatic();
		// The static lists are appended to, not replaced, so this runs once per process from
		// onCreate.
		initEmoticons();
		CityDbInstaller.installCityDb(this);
		initSettings();
		initStep();
	}
	
	/**
	 * For example, i = 3 adds "[bq_3]", looks up the drawable named bq_3 and maps the name to its
	 * id.
	 */
	private void initEmoticons() {
		//bq emoticon
		for (int i = 1; i <= 50; i++) {
			String name = "[bq_" + i + "]";
			// getIdentifier returns 0 when no drawable has that name, so a missing image is stored
			// as id 0 rather than skipped.
			int res = getResources().getIdentifier("bq_" + i, "drawable", getPackageName());
			emoticonNames.add(name);
			emoticonNamesBq.add(name);
			emoticonIds.put(name, res);
		}
		//other emoticon
		for (int i = 1; i <= 47; i++) {
			String name = "[bq_other_" + i + "]";
			int res = getResources().getIdentifier("bq_other_" + i, "drawable", getPackageName());
			emoticonNames.add(name);
			otherEmoticonNames.add(name);
			emoticonIds.put(name, res);
		}
	}
	
	/**
	 * Resource and IMEI are filled only when the stored value is empty, so values saved on an
	 * earlier run are kept.
	 */
	private void initSettings() {
		String resource = WeatherSettings.getResource();
		if (TextUtils.isEmpty(resource)) {
			WeatherSettings.setResource(LoginUtil.getResource(this));
		}
		String imei = WeatherSettings.getImei();
		if (TextUtils.isEmpty(imei)) {
			WeatherSettings.setImei(LoginUtil.getImei(this, true));
		}
		//默认尺寸，需要根据屏幕宽度换算
		int photoSize = WeatherSettings.getPhotoSize();
		// A stored size of 0 means unset. Widths below 600 give 150, 600 to 1000 give 200 and
		// anything above 1000 gives 300; for example, a 720 wide screen gets 200 and a 1080 wide
		// screen gets 300.
		if (photoSize == 0) {
			int width = ScreenUtil.getScreenWidth(this);
			if (width < 600) {
				WeatherSettings.setPhotoSize(150);
			} else if (width >= 600 && width <= 1000) {
				WeatherSettings.setPhotoSize(200);
			} else {
				WeatherSettings.setPhotoSize(300);
			}
		}
		// Reset to false on every start, whatever value was stored before.
		WeatherSettings.setShenbianPush(false);
	}
	
	/**
	 * Returns null if onCreate has not run yet. The cast assumes the application context is this
	 * RKApplication.
	 */
	public static RKApplication getInstance() {
		if (instance == null) return null;
		return (RKApplication) instance.getApplicationContext();
	}
	
	/**
	 * 初始化ImageLoader，由onCreate调用
	 */
	public static void initImageLoader() {
		// Three loader threads. The memory cache is limited to 15 * 1024 * 1024 = 15,728,640 bytes
		// and keeps one decoded size per URI. The disk cache has no size limit and names files by
		// an MD5 of the URI. LIFO order loads the most recent request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
						.threadPoolSize(3)
						.threadPriority(3)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new UsingFreqLimitedMemoryCache(15 * 1024 * 1024))
						.diskCache(new UnlimitedDiscCache(new File(StorageUtils.getDirectory("/rk_weather/img")),
								null, new Md5FileNameGenerator()))
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Uses the circle avatar for the loading, empty-URI and failure cases. It caches in memory and
	 * on disk, stretches to the exact target size and decodes as RGB_565, which uses 2 bytes per
	 * pixel and has no alpha.
	 */
	public DisplayImageOptions getAvatarOptions() {
		if (avatarOptions == null) {
			avatarOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.default_avatar_circle)
							.showImageForEmptyUri(R.drawable.default_avatar_circle)
							.showImageOnFail(R.drawable.default_avatar_circle)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return avatarOptions;
	}
	
	/**
	 * Same as getAvatarOptions except that it does not cache on disk.
	 */
	public DisplayImageOptions getAvatarNoDiskOptions() {
		if (avatarNoDiskOptions == null) {
			avatarNoDiskOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.default_avatar_circle)
							.showImageForEmptyUri(R.drawable.default_avatar_circle)
							.showImageOnFail(R.drawable.default_avatar_circle)
							.cacheInMemory(true)
							.cacheOnDisk(false)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return avatarNoDiskOptions;
	}
	
	/**
	 * Same settings as the avatar options, but uses default_img as the placeholder.
	 */
	public DisplayImageOptions getImageOptions() {
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.default_img)
							.showImageForEmptyUri(R.drawable.default_img)
							.showImageOnFail(R.drawable.default_img)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return imageOptions;
	}
	
	/**
	 * Stretched and cached on both levels with no placeholder, so the view stays blank while
	 * loading or on failure.
	 */
	public DisplayImageOptions getStretchedOptions() {
		if (stretchedOptions == null) {
			stretchedOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return stretchedOptions;
	}
	
	/**
	 * Uses default_img placeholders with ImageScaleType.NONE, so images are decoded without being
	 * scaled to the view.
	 */
	public DisplayImageOptions getImageNoScaleOptions() {
		if (imageNoScaleOptions == null) {
			imageNoScaleOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.default_img)
							.showImageForEmptyUri(R.drawable.default_img)
							.showImageOnFail(R.drawable.default_img)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.NONE)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return imageNoScaleOptions;
	}
	
	/**
	 * No placeholders, no scaling, cached in memory and on disk.
	 */
	public DisplayImageOptions getPlainOptions() {
		if (plainNoScaleOptions == null) {
			plainNoScaleOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.NONE)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return plainNoScaleOptions;
	}
	
	/**
	 * Builds the same settings as getPlainOptions, disk caching included, but keeps them in a
	 * separate field.
	 */
	public DisplayImageOptions getMemoryOptions() {
		if (memoryNoScaleOptions == null) {
			memoryNoScaleOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.NONE)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return memoryNoScaleOptions;
	}
	
	/**
	 * Memory-only caching with no scaling and RGB_565.
	 */
	public DisplayImageOptions getNoDiskOptions() {
		if (noDiskOptions == null) {
			noDiskOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(false)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.NONE)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return noDiskOptions;
	}
	
	/**
	 * Memory-only caching, stretched to the exact target size.
	 */
	public DisplayImageOptions getNoDiskStretchedOptions() {
		if (noDiskStretchedOptions == null) {
			noDiskStretchedOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(false)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		}
		return noDiskStretchedOptions;
	}
	
	/**
	 * Differs from getNoDiskOptions only in leaving the bitmap config at the library default
	 * instead of RGB_565.
	 */
	public DisplayImageOptions getNoDiskPlainOptions() {
		if (noDiskPlainOptions == null) {
			noDiskPlainOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(false)
							.considerExifParams(true)
							.considerExifParams(true)
							.resetViewBeforeLoading(true)
							.imageScaleType(ImageScaleType.NONE)
							.build();
		}
		return noDiskPlainOptions;
	}
	
	/**
	 * One ImageFadeListener, bound to this application, is created and shared by all callers.
	 */
	public SimpleImageLoadingListener getImageLoadingListener() {
		if (imageLoadingListener == null) {
			imageLoadingListener = new ImageFadeListener(this);
		}
		return imageLoadingListener;
	}
	
	/**
	 * Passes the application context to the CrashHandler singleton.
	 */
	private void initStatic() {
    	CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
	
	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		// A null activity is ignored. Adding the same activity twice stores it twice, and each
		// removeActivity call removes only its first occurrence.
		if (activity != null) {
			try {
				if (activities == null) {
					activities = new ArrayList<Activity>();
				}
				activities.add(activity);
			} catch (Exception e) {}
		}
	}

	/**
	 * 移除单个Activty
	 */
	public void removeActivity(Activity activity) {
		try {
			if (activity != null && activities != null && activities.size() != 0) {
				activities.remove(activity);
			}
		} catch (Exception e) {}
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void finishActivities() {
		try {
			if (activities != null && activities.size() != 0) {
				for (Activity activity : activities) {
					if (activity != null) {
						activity.finish();
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * 添加Handler到容器中
	 */
	public void addHandler(Handler handler) {
		if (handler != null) {
			try {
				if (handlers == null) {
					handlers = new ArrayList<Handler>();
				}
				handlers.add(handler);
			} catch (Exception e) {}
		}
	}

	/**
	 * 移除单个Handler
	 */
	public void removeHandler(Handler handler) {
		// List.remove drops only the first matching handler; if the handler is absent, nothing
		// changes.
		try {
			if (handlers != null && handlers.size() != 0) {
				handlers.remove(handler);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Returns the live list, or null if nothing has been added yet or clearHandlers has run.
	 */
	public List<Handler> getHandlers() {
		return handlers;
	}
	
	/**
	 * Sets the field to null after clearing it, so the next addHandler creates a new list.
	 */
	public void clearHandlers() {
		try {
			if (handlers != null) {
				handlers.clear();
				handlers = null;
			}
		} catch (Exception e) {}
	}
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public Handler getUiHandler() {
		return uiHandler;
	}

	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}
	
	/**
	 * Marks the counter enabled and unpaused first, then acts only if step counting is enabled in
	 * settings. It decrements a positive stored step count by one (5 becomes 4, 0 stays 0). It
	 * then starts and binds the service if it is not running and should start, binds only if it is
	 * running, and otherwise does nothing, before clearing StepConfig's running state.
	 */
	public void initStep() {
		speechManager = SpeechManager.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        stepCounter = new StepConfig(preferences);
        // Speech output reads the "speak" preference and defaults to off.
        speechManager.setSpeak(preferences.getBoolean("speak", false));
        stepCounter.setEnabled(true);
        stepCounter.setPaused(false);
        
        if (WeatherSettings.isStepEnable()) {
        	int sCount = WeatherSettings.getStepCount();
        	if (sCount > 0) {
        		sCount -= 1;
        		WeatherSettings.setStepCount(sCount);
        	}
        	
        	stepRunning = stepCounter.isRunning();

            if (!stepRunning && stepCounter.shouldStart()) {
            	startStepService();
                bindStepService();
            } else if (stepRunning) {
                bindStepService();
            }
            
        	stepCounter.clearRunning();
        }
	}
	
	/**
	 * The flag is set before startService, so a second call does nothing until stopStepService
	 * clears it.
	 */
	private void startStepService() {
        if (!stepRunning) {
        	stepRunning = true;
            getApplicationContext().startService(new Intent(RKApplication.this, StepService.class));
        }
    }
	
	/**
	 * BIND_AUTO_CREATE creates the service if needed. The two flags are separate bits, so adding
	 * them gives the same result as OR.
	 */
	private void bindStepService() {
        getApplicationContext().bindService(new Intent(RKApplication.this, StepService.class),
        		stepConnection, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
    }
	
	/**
	 * Must be passed the same connection object that was used to bind, or Android rejects the
	 * unbind.
	 */
	public void unbindStepService() {
        getApplicationContext().unbindService(stepConnection);
    }

    /**
     * A stop intent is sent only once a binder has been received, but the running flag is cleared
     * either way.
     */
    public void stopStepService() {
    	if (stepService != null) {
    		getApplicationContext().stopService(new Intent(RKApplication.this, StepService.class));
    	}
        stepRunning = false;
    }
    
    /**
     * When the service is bound and running, it resets through the service. Otherwise it writes
     * zeros for steps, pace, distance, speed and calories to the private "state" preferences, but
     * only if resetStepCount is true.
     */
    private void resetStepData(boolean resetStepCount) {
        if (stepService != null && stepRunning) {
            stepService.resetValues();
        } else {
            SharedPreferences state = this.getSharedPreferences("state", 0);
            SharedPreferences.Editor stateEditor = state.edit();
            if (resetStepCount) {
                stateEditor.putInt("steps", 0);
                stateEditor.putInt("pace", 0);
                stateEditor.putFloat("distance", 0);
                stateEditor.putFloat("speed", 0);
                stateEditor.putFloat("calories", 0);
                stateEditor.commit();
            }
        }
    }

    /**
     * Package-private so StepServiceConnection can register it with the service once it connects.
     */
    StepService.StepListener stepListener = new StepCounterListener(this);
    
    /**
     * A single instance is kept so that bindStepService and unbindStepService pass the same
     * connection object.
     */
    private ServiceConnection stepConnection = new StepServiceConnection(this);
}
