/*
 * Fetches server replies over HttpURLConnection and passes each reply string to
 * DataAnalysis.analysisServerResult, along with the handler and the success and fail message codes
 * it reports to. getDataFromServer checks connectivity first, then runs request on a new thread so
 * the caller never blocks on the network. request turns every outcome into a string, either the
 * reply body or a status code as text, so analysis always has something to pass on.
 */
package cn.caltatro.hengkou.bussiness;

import android.content.Context;
import android.os.Handler;

import cn.caltatro.hengkou.bussiness.dataanalysis.DataAnalysis;
import cn.caltatro.hengkou.bussiness.dataanalysis.PageVo;
import cn.caltatro.hengkou.common.Utils;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：回复交给 DataAnalysis，由它通知 handler
 */
public class BaseClient {

	/**
	 * Used for both connect and read, so a server that goes silent ends the call after about 15 s
	 * with "504".
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Sends the request off the main thread. Without a network "1000" goes to DataAnalysis at
	 * once.
	 */
	@SuppressWarnings("rawtypes")
	public static void getDataFromServer(Context poContext, final Handler poHandler,
			final String psUrl, final String psMethod, final Map<String, String> poParams,
			final TypeToken poType, final Class<?> poObjVo, final PageVo poPage,
			final int piSuccessWhat, final int piFailWhat) {
		// Offline, nothing is sent, and "1000" is analysed right here on the calling thread.
		if (!Utils.isInternetAvailable(poContext)) {
			analysis(poHandler, "1000", poType, poObjVo, poPage, piSuccessWhat, piFailWhat);
			return;
		}
		// The worker thread does both the request and the analysis, so DataAnalysis runs off the
		// main thread in this path.
		new Thread() {
			@Override
			public void run() {
				analysis(poHandler, request(psUrl, psMethod, poParams), poType, poObjVo,
						poPage, piSuccessWhat, piFailWhat);
			}
		}.start();
	}

	@SuppressWarnings("rawtypes")
	private static void analysis(Handler poHandler, String psData, TypeToken poType,
			Class<?> poObjVo, PageVo poPage, int piSuccessWhat, int piFailWhat) {
		// Catches what DataAnalysis throws, so a reply it can't handle ends as a printed trace
		// instead of an uncaught exception.
		try {
			DataAnalysis.analysisServerResult(poHandler, psData, poType, poObjVo, poPage,
					piSuccessWhat, piFailWhat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GET, or POST with the params as a form body. Gives the body of a 200 reply, else the HTTP
	 * status as text, and "504" where the server can't be reached or doesn't answer in time.
	 */
	public static String request(String psUrl, String psMethod, Map<String, String> poParams) {
		HttpURLConnection loConn = null;
		try {
			loConn = (HttpURLConnection) new URL(psUrl).openConnection();
			loConn.setConnectTimeout(TIMEOUT);
			loConn.setReadTimeout(TIMEOUT);
			loConn.setRequestMethod(psMethod);
			if ("POST".equals(psMethod)) {
				StringBuilder loBody = new StringBuilder();
				if (poParams != null) {
					for (Map.Entry<String, String> loEntry : poParams.entrySet()) {
						// The '&' goes only between pairs: a map holding a=1 and b=2 gives
						// "a=1&b=2" or "b=2&a=1", in the map's own order.
						if (loBody.length() > 0) {
							loBody.append('&');
						}
						loBody.append(URLEncoder.encode(loEntry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(loEntry.getValue(), "UTF-8"));
					}
				}
				loConn.setDoOutput(true);
				loConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream loOut = loConn.getOutputStream();
				loOut.write(loBody.toString().getBytes("UTF-8"));
				loOut.close();
			}
			int liStatus = loConn.getResponseCode();
			if (liStatus != HttpURLConnection.HTTP_OK) {
				// Any non-200 status comes back as its digits, e.g. a 404 gives "404".
				return "" + liStatus;
			}
			InputStream loIn = loConn.getInputStream();
			ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
			byte[] labBuffer = new byte[4096];
			for (int n; (n = loIn.read(labBuffer)) != -1;) {
				loBytes.write(labBuffer, 0, n);
			}
			loIn.close();
			return loBytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Covers an unreachable host, a timeout, a malformed URL and a null map value in the
			// form body.
			return "504";
		} finally {
			if (loConn != null) {
				loConn.disconnect();
			}
		}
	}
}
