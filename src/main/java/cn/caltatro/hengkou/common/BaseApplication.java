/*
 * Holds one application-wide instance, an ordered list of live activities and a top-activity
 * reference, and sets up crash reporting and the image loader at startup. BaseActivity adds itself
 * in onCreate and removes itself in onDestroy, so list order is creation order. The finish methods
 * call finish() and remove the entry themselves, so the later onDestroy removal finds nothing to
 * remove.
 */
package cn.caltatro.hengkou.common;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import cn.caltatro.hengkou.R;

import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application{

	/** 数据缓存 */
	public HashMap<String, Object> mCache;

	/** 公共数据池 */
	public HashMap<String, Object> mCommonPool;

	/** 传送数据的map */
	public HashMap<String, Object> mPostMan;

	// ---------------------------------------------

	private static BaseApplication mInstance;

	/**
	 * The Application that Android created, stored by onCreate. Before that, the first call builds
	 * one with new.
	 */
	public static BaseApplication getInstance() {
		if (mInstance == null) {
			mInstance = new BaseApplication();
		}
		return mInstance;
	}

	// 保存activity的链表
	private List<Activity> mActivityList = new LinkedList<Activity>();

	/**
	 * Set by BaseActivity.onResume, so it holds the most recently resumed activity.
	 */
	private Activity mTopActivity;

	public Activity getTopActivity() {
		return mTopActivity;
	}

	public void setTopActivity(Activity pTopActivity) {
		mTopActivity = pTopActivity;
	}

	public Activity getActivityAtPosition(int piPosition) {
		// Returns null instead of throwing when the position is past the end, e.g. position 3 on a
		// list of 3.
		if (!Utils.isListEmpty(mActivityList) && mActivityList.size() > piPosition) {
			return mActivityList.get(piPosition);
		}
		return null;
	}

	public List<Activity> getActivityList() {
		return mActivityList;
	}

	public void addActivity(Activity pActivity) {
		if (mActivityList != null && pActivity != null) {
			mActivityList.add(pActivity);
		}
	}

	// 从链表中移除对应的Activity
	public void removeActivity(Activity pActivity) {
		if (mActivityList != null) {
			mActivityList.remove(pActivity);
		}
	}

	// 从链表中移除该类的所有Activity
	public void removeActivity(Class<?> pClass) {
		if (mActivityList != null) {
			for (int i = 0; i < mActivityList.size(); i++) {
				// Matches the exact runtime class, so subclasses of pClass are kept. i-- revisits
				// the index the next element shifts into: removing B from [A,B,B,C] checks index 1
				// again and removes the second B.
				if (mActivityList.get(i).getClass().equals(pClass)) {
					mActivityList.remove(i);
					i--;
				}
			}
		}
	}

	// 结束指定位置的Activity并从链表中移除
	public void finishActivity(int piPosition) {
		if (mActivityList != null && mActivityList.size() > piPosition) {
			Activity act = mActivityList.get(piPosition);
			act.finish();
			// Removal is by object, so it drops the first occurrence of this activity.
			mActivityList.remove(act);
		}
	}

	public void finishActivity(Class<?> pClass) {
		if (mActivityList != null) {
			for (int i = 0; i < mActivityList.size(); i++) {
				if (mActivityList.get(i).getClass().equals(pClass)) {
					Activity act = mActivityList.get(i);
					act.finish();
					mActivityList.remove(act);
					i--;
				}
			}
		}
	}

	// 遍历所有Activity并finish
	public void finishAllActivity() {
		for (Activity activity : mActivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		if (mActivityList != null) {
			mActivityList.clear();
		}
	}
	/**
	 * 程序初始化 包括 异常捕获和第三方初始化
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces any instance built earlier by getInstance with the one Android created. Android
		// runs this before creating any activity, so BaseActivity's field initializer gets this
		// object.
		mInstance = this;
		// 程序异常捕获初始化
		exceptionCollectionInit();
		// 第三方SDK初始化
		theThirdInit();
	}

	/**
	 * 异常捕获初始化
	 */
	private void exceptionCollectionInit() {
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
	}

	/**
	 * 第三方SDK初始化
	 */
	private void theThirdInit() {
		initImageLoader();
	}
	/**
	 * 系统初始化图片加载库
	 */
	private void initImageLoader() {
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha. The same
		// placeholder drawable shows for empty URIs and for failed loads.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_common_default_landscape)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.img_common_default_landscape)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The disk cache lives in SD_CARD_FOLDER_PATH plus "/img_cache" and holds at most 500
		// files.
		FileCountLimitedDiscCache discCache = new FileCountLimitedDiscCache(
				new File( Constants.SD_CARD_FOLDER_PATH+Constants.IMAGE_CACHE_FOLDER), 500);
		// Uses five loader threads. The weak-reference memory cache lets the garbage collector
		// reclaim cached bitmaps.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(5)
				.discCache(discCache)
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize((int) (Runtime.getRuntime().freeMemory() / 2))
				.discCacheSize(5 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache()).discCacheFileCount(500)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

}
