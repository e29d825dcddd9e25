/*
 * The field keeps the reply's weather_data key name, so Gson fills it with no annotation.
 */
package cn.caltatro.hengkou.util.weather;

/**
 * 一个城市的天气，weather_data 从今天起
 */
public class WeatherResult {
	private WeatherData[] weather_data;

	public WeatherData[] getWeather_data() {
		return weather_data;
	}
}
