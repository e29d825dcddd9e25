/*
 * Builds the request URL and parameters for three server calls and passes each to
 * BaseClient.getDataFromServer. Each call also passes a Gson TypeToken for the expected
 * list-of-maps reply and a pair of MsgTypes for the Handler. The two GET calls put their arguments
 * into the URL path. The one POST call first packs its arguments with packSendData.
 */
package cn.caltatro.hengkou.bussiness;

import android.content.Context;
import android.os.Handler;

import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.common.URLConstants;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 业务逻辑
 */
public class Bussiness {

	/**
	 * Wraps the whole parameter map as one JSON string under the single key "data", so
	 * {"size":"10"} is sent as data={"size":"10"}.
	 */
	public static HashMap<String, String> packSendData(Map<String, String> map)
	{
		
		JSONObject object = new JSONObject(map);
		// 参数整体序列化为 JSON，放在 "data" 字段中提交
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data", object.toString());
		return params;
	}
	

	/**
	 * 获取首页图片列表
	 * @param poContext
	 * @param poHandler
	 */
	public static void getHomePptInfo(Context poContext, Handler poHandler
			,final String columnsId) {
	
		// The anonymous subclass keeps the full generic type List<Map<String, String>> at runtime,
		// which Gson needs in order to build nested maps rather than raw objects.
		final TypeToken<List<Map<String, String>>> lvoPicUrl = new TypeToken<List<Map<String, String>>>() {};
		// The closing pair of MsgTypes differs per request. Keep the pairs distinct so that a handler
		// shared by several requests can tell the replies apart.
		BaseClient.getDataFromServer(poContext, poHandler,
				URLConstants.BASE_URL + URLConstants.HOME_PPT_URL + "/" + columnsId
				, "GET", null, lvoPicUrl, null, null, MsgTypes.HOME_PPT_SUCCESS
				, MsgTypes.HOME_PPT_FAILRUE);
	}
	
	/**
	 * 获取首页WIKI文档
	 * @param poContext
	 * @param poHandler
	 */
	public static void getHomeWikiList(Context poContext, Handler poHandler
			, String columnsId, String size, String updateDate, String flag)
	{
		final TypeToken<List<Map<String, String>>> lvoListMap = new TypeToken<List<Map<String, String>>>(){};
		final HashMap<String, String> loMap = new HashMap<String, String>();
		loMap.put("columnsId", columnsId);
		loMap.put("size", size);
		loMap.put("updateDate", updateDate);
		loMap.put("flag", flag);
		HashMap<String, String> loParam = Bussiness.packSendData(loMap);
		BaseClient.getDataFromServer(poContext, poHandler
				, URLConstants.BASE_URL + URLConstants.HOME_WIKI_LIST_URL, "POST", loParam
				, lvoListMap, null, null, MsgTypes.HOME_WIKI_LIST_SUCCESS
				, MsgTypes.HOME_WIKI_LIST_FAILURE);
	}
	
	/**
	 * 获取左侧菜单
	 * @param poContext
	 * @param poHandler
	 */
	public static void getLeftMenuInfo(Context poContext, Handler poHandler
			, String parentId, String status)
	{
		final TypeToken<List<Map<String, String>>> lvoMenusList = new TypeToken<List<Map<String, String>>>() {};
		// No separator is added after LEFT_MENU_INFO_URL, so parentId "3" and status "1" append
		// "3/1" straight onto that constant.
		BaseClient.getDataFromServer(poContext, poHandler
				, URLConstants.BASE_URL + URLConstants.LEFT_MENU_INFO_URL + parentId + "/" + status, "GET"
				, null, lvoMenusList, null, null, MsgTypes.LEFT_MENU_SUCCESS
				, MsgTypes.LEFT_MENU_FAILURE);
	}
}
