package cn.caltatro.hengkou.util.weather;

import android.os.Handler;

import cn.caltatro.hengkou.bussiness.BaseClient;

import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * 天气查询. The address is the setting hengkou.weather.url, to which the city is appended.
 */
public class BaiduWeatherService {

	/** 百度天气接口（ak 需替换为自己的） */
	public static final String WEATHER_URL = System.getProperty("hengkou.weather.url",
			"http://api.map.baidu.com/telematics/v3/weather?output=json&ak=YOUR_BAIDU_AK&location=");

	/**
	 * Asks for the city's weather off the main thread and sends the WeatherResponResult to the
	 * handler as message what. A failure sends nothing.
	 */
	public static void searchWeather(final String city, final Handler handler, final int what) {
		new Thread() {
			@Override
			public void run() {
				try {
					String lsReply = BaseClient.request(WEATHER_URL + URLEncoder.encode(city, "UTF-8"),
							"GET", null);
					WeatherResponResult loResult = new Gson().fromJson(lsReply,
							WeatherResponResult.class);
					if (loResult.getError() == 0) {
						handler.sendMessage(handler.obtainMessage(what, loResult));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
