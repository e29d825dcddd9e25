package cn.caltatro.hengkou.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharepreferenceUtils {
	/**
	 * 根据sharepreference 类型公共方法： 读取sharepreference的xml文件
	 * 
	 * @param psName
	 *            ，sharepreference文件名称
	 * @param psKey
	 *            ：key名称
	 * @param defaultValue
	 *            ：默认值
	 * @return sharepreference的xml文件存储的key值对应的值
	 */
	public static String getValue(Context poContext, String psName,
			String psKey, String defaultValue) {
		// A null context returns the default without reading anything.
		if (poContext != null) {
			SharedPreferences loCfg = poContext.getSharedPreferences(psName, Context.MODE_PRIVATE);
			return loCfg.getString(psKey, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * 根据sharepreference 类型公共方法： 存储信息到xml文件
	 * 
	 * @param psName
	 *            ，sharepreference文件名称
	 * @param psKey
	 *            ：key名称
	 * @param psValue
	 *            ：key值，为null时删除该key
	 */
	public static void setValue(Context poContext, String psName,
			String psKey, String psValue) {
		if (poContext != null) {
			SharedPreferences loCfg = poContext.getSharedPreferences(psName, Context.MODE_PRIVATE);
			SharedPreferences.Editor loEditor = loCfg.edit();
			// A null value removes the key instead of storing it.
			if (psValue != null) {
				loEditor.putString(psKey, psValue);
			} else {
				loEditor.remove(psKey);
			}
			// commit writes synchronously on the calling thread. Its success result is ignored.
			loEditor.commit();
		}
	}

	/**
	 * 根据sharepreference 类型公共方法： 清空sharepreference 的xml文件
	 * 
	 * @param psName
	 *            ，sharepreference文件名称
	 */
	public static void cleanXml(Context poContext, String psName) {
		// Unlike the other methods, there is no null check here, so a null context throws
		// NullPointerException.
		SharedPreferences loCfg = poContext.getSharedPreferences(psName, Context.MODE_PRIVATE);
		SharedPreferences.Editor loEditor = loCfg.edit();
		loEditor.clear();
		loEditor.commit();
	}

	public static void cleanAllXml(Context poContext) {
	}

}
