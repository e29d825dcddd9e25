/*
 * One day's forecast; Gson fills the private fields from a weather_data entry, matching each field
 * to a reply key of the same name.
 */
package cn.caltatro.hengkou.util.weather;

/**
 * 一天的天气；date 以星期开头，如 "周四 12月17日"
 */
public class WeatherData {
	private String date;
	private String dayPictureUrl;
	private String weather;
	private String temperature;

	public String getDate() {
		return date;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}
}
