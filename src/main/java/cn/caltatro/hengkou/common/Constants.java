package cn.caltatro.hengkou.common;

import android.os.Environment;

import java.io.File;

/**
 * SD_CARD_FOLDER_PATH is resolved once when this interface is first used. The folder constants
 * start with "/", so appending gives ".../cn.caltatro.hengkou/img_cache".
 */
public interface Constants {
	/** SD卡路径 */
	String SD_CARD_FOLDER_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "cn.caltatro.hengkou";
	
	/** SharedPreferences 文件名 */
	String REFRESH_TIME_SHARED_PREFS = "refresh_time";
	
	/** SharedPreferences 文件名 */
	String HENGKOU_REF_TIME = "hengkou_refresh_time";
	/** SharedPreferences 文件名 */
	String HOME_REF_TIME = "home_refresh_time";
	/** 获取包名 */
	String PACKET_NAME = "cn.caltatro.hengkou";
	
	/** 图片存放文件夹 */
	String IMAGE_RES_FOLDER = "/img_res";
	//图片缓存文件夹
	String IMAGE_CACHE_FOLDER = "/img_cache";
	/** 异常信息存放文件夹 */
	String FOLDER_EXCEPTION = "/CrashInfos";
	/** 异常信息存放文件 */
	String FILE_EXCEPTION = "CrashLog.txt";
}
