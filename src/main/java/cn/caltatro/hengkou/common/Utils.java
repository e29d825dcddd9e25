/*
 * Static helpers with no state of their own; each call goes straight to the Activity, an Android
 * system service, the Universal Image Loader singleton or DensityUtil.
 */
package cn.caltatro.hengkou.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import cn.caltatro.hengkou.util.DensityUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 公共工具
 */
public class Utils {

	/**
	 * 跳转页面
	 * 
	 * @param value
	 *            a String (read with getStringExtra), a Map (read with getSerializableExtra) or
	 *            null for no extra
	 * @param finish
	 *            closes the calling screen
	 */
	public static void gotoActivity(Activity poActivity, Class<?> poClass,
			boolean finish, String key, Object value) {
		Intent loIntent = new Intent(poActivity, poClass);
		// Any other value type, null included, adds no extra, so the target's getStringExtra(key)
		// gives null.
		if (value instanceof String) {
			loIntent.putExtra(key, (String) value);
		} else if (value instanceof Map) {
			// The cast succeeds only for a Map that is also Serializable, such as HashMap; any
			// other Map throws ClassCastException here.
			loIntent.putExtra(key, (Serializable) value);
		}
		poActivity.startActivity(loIntent);
		// finish comes after startActivity, so the new screen is launched before this one closes.
		if (finish) {
			poActivity.finish();
		}
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 网络是否可用
	 */
	@SuppressWarnings("deprecation")
	public static boolean isInternetAvailable(Context poContext) {
		ConnectivityManager loManager = (ConnectivityManager) poContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo loInfo = loManager.getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as unavailable.
		return loInfo != null && loInfo.isConnected();
	}

	/**
	 * 显示图片
	 * 
	 * @param options
	 *            DisplayImageOptions, or null for the loader's defaults
	 */
	public static void showImg(Context poContext, String url, ImageView iv,
			Object options) {
		// Any object that isn't a DisplayImageOptions is ignored in the same way as null.
		if (options instanceof DisplayImageOptions) {
			ImageLoader.getInstance().displayImage(url, iv, (DisplayImageOptions) options);
		} else {
			ImageLoader.getInstance().displayImage(url, iv);
		}
	}

	public static int dip2px(Context poContext, float dpValue) {
		return DensityUtil.dip2px(poContext, dpValue);
	}
}
