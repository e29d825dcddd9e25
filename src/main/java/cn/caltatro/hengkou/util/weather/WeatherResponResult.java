/*
 * Gson maps the reply's top-level error, date and results keys onto these fields; if the error key
 * is absent, error stays 0.
 */
package cn.caltatro.hengkou.util.weather;

/**
 * 天气接口的回复：error 为 0 时 results 有该城市的天气
 */
public class WeatherResponResult {
	private int error;
	private String date;
	private WeatherResult[] results;

	public int getError() {
		return error;
	}

	public String getDate() {
		return date;
	}

	public WeatherResult[] getResults() {
		return results;
	}
}
