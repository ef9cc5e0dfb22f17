/*
 * Application singleton that sets up process-wide services once at startup and then hands shared
 * state to the rest of the app. onCreate creates the persistent cookie store, copies the screen
 * metrics into static fields, configures the image loader, publishes the instance, and then starts
 * the map and Testin SDKs. Callers reach the object through getInstance. From it they get lazily
 * opened preference files, the cookie store and the current user id. The user id is read from the
 * "userInfo" preferences only while the login flag is set.
 */
package cn.torritra.plotwikisite;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import cn.torritra.plotwikisite.domain.user.User;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.utils.CommonUtils;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.baidu.mapapi.SDKInitializer;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.testin.agent.TestinAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate only after the cookie store and image loader are set up, so getInstance
	 * returns null until that point.
	 */
	private static MyApplication mInstance;
	private static final String PREF_USERNAME = "username";
	private static final String TAG = "MyApplication";
	public boolean m_bKeyRight = true;

	private SharedPreferences userinfoSP;
	private SharedPreferences tagSP;
	private SharedPreferences tempUserinfoSP;

	private String userName;
	private String userId;
	private Map<String, User> contactList;
	/**
	 * Static, so one stack is shared across the whole process; isActivityShowing compares against
	 * its top element.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	public PersistentCookieStore myCookieStore;
	public static float density;     //屏幕密度
	public static int densityDIP;    //屏幕密度dpi
	public static int height;        //屏幕高度
	public static int width;		 //屏幕宽度

	public static MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888. IN_SAMPLE_INT decodes
	 * images scaled down by a whole-number sample factor, and loaded images are kept in both the
	 * memory and disk caches.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_null)
                .showImageForEmptyUri(R.drawable.imageload_empty)
                .showImageOnFail(R.drawable.imageload_empty)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
		// The disk cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes. LIFO order loads the most
		// recently requested image first. Thread priority 4 is one below Thread.NORM_PRIORITY.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(4)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(2 * 1024 * 1024)
				// 2 Mb  
				.build();
		// ImageLoader is a process-wide singleton, so this init has to run before any display call
		// elsewhere in the app.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first so myCookieStore is non-null before any later step or component uses it;
		// calling initCookieStore again replaces the field with a new store object.
		initCookieStore();
		MyDebugUtils.i(TAG, "onCreate()");
		// The metrics are captured once here, so height and width reflect the orientation the
		// process started in.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		height = dm.heightPixels;
		width = dm.widthPixels;
		density = dm.density;
		densityDIP = dm.densityDpi;
		MyDebugUtils.i(TAG, "手机尺寸-->高:"+height+"  ;宽:"+width+"  密度："+density+"  密度DIP："+densityDIP);
		initImageLoader(this.getApplicationContext()); //初始化imageloader



		mInstance = this;
        //百度地图
        SDKInitializer.initialize(this);
		//testin
		TestinAgent.init(this);
	}

	/**
	 * Opened on the first call and cached in the field; later calls return the same object. The
	 * tag and temp getters follow the same pattern.
	 */
	public SharedPreferences getUserinfoSharedPreferences() {
		if (userinfoSP == null) {
			userinfoSP = getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
		}

		return userinfoSP;
	}
	public SharedPreferences getTempUserInfoSharedPreferences () {
		if ( tempUserinfoSP == null ) {
			tempUserinfoSP = getSharedPreferences("tempUserinfoSP",MODE_PRIVATE);
		}
		return tempUserinfoSP;
	}

	public SharedPreferences getTagsSharedPreferences() {
		if (tagSP == null) {
			tagSP = getSharedPreferences("tag", Context.MODE_PRIVATE);
		}
		return tagSP;
	}

	/**
	 * Does nothing when the store was never created; otherwise removes every cookie the store
	 * holds.
	 */
	public void clearCookieStore() {
		if (myCookieStore != null) {
			myCookieStore.clear();
		}

	}

	public void initCookieStore() {
		myCookieStore = new PersistentCookieStore(this);
	}
	
	/**
	 * Only class names are compared, so any instance of the same activity class counts as showing;
	 * peek throws EmptyStackException when the stack is empty.
	 */
	public boolean isActivityShowing (Activity activity) {
		return (activityStack.peek().getClass().getName()).equals(activity.getClass().getName());
		
	}
	/**
	 * 获取当前用户id
	 */
	public String getCurrentUserId() {
		// Returns null whenever the login flag is false, even if an id is already cached.
		if (UserLoginInfo.isLoginState) {


        	// The id is cached after the first successful read; if "userid" is absent it stays
        	// null and the preferences are read again on the next call, which also overwrites the
        	// cached userinfoSP.
        	if (CommonUtils.isStrEmpty(userId)) {
        		userinfoSP = getSharedPreferences("userInfo", MODE_PRIVATE);
    			userId = userinfoSP.getString("userid", null);
    		}

			return userId;
		}
		return null;
	}

	/**
	 * Walks the running processes and returns the name of the one whose pid matches, or null when
	 * none matches.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				// The label lookup runs before the assignment, so when getApplicationInfo throws
				// for a process name that is not an installed package, the catch skips the
				// assignment and the name stays unset.
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

}
