/*
 * Turns the raw text returned by a request into a Message for a UI Handler. A bare status string
 * such as "404" or "1000" becomes a failure Map with "message" and "code". Otherwise the text is
 * parsed as JSON. A "code" of 200, 202, 204 or 207 goes to analysisResult, which sends the success
 * Map with "data", "code" and an optional "page". Every other case falls through to one failure
 * message built at the end. Invalid JSON throws to the caller.
 */
package cn.caltatro.hengkou.bussiness.dataanalysis;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataAnalysis {

	@SuppressWarnings("rawtypes")
	public static void analysisServerResult(Handler poUIHander
			, String piData, TypeToken pofType, Class<?> poObjVo
			, PageVo pfType, int piSuccessMsgType, int piFailedMsgType) throws Exception
	{
		Map<String, Object> loPostData = new HashMap<String, Object>();
		
		String lcOStatus = "";
		String lcOMsg = "";
		// Null or empty input leaves the code "" and sends only the missing-data message.
		if (piData != null && piData.length() > 0)
		{
			// A bare "200" with no body still ends as a failure message, with code "200" and empty
			// text.
			if (piData.equals("200"))
			{
				lcOStatus = "200";
			}
			else if (piData.equals("400")) 
			{
				lcOMsg = "访问地址不对噢（400）！";
				lcOStatus = "400";
			}
			else if (piData.equals("401")) 
			{
				lcOMsg = "缺少证书！";
				lcOStatus = "401";
			}
			else if (piData.equals("402")) 
			{
				lcOMsg = "对不起，你不能在这登陆！";
				lcOStatus = "402";
			}
			else if (piData.equals("403")) 
			{
				lcOMsg = "你的证书已过期啦！";
				lcOStatus = "403";
			}
			else if (piData.equals("404")) 
			{
				lcOMsg = "我已很努力了可是还没有找到（404）！";
				lcOStatus = "404";
			}else if (piData.equals("407")) 
			{
				lcOMsg = "别逗啦，拿个假证也敢来！";
				lcOStatus = "407";
			}else if (piData.equals("423")) 
			{
				lcOMsg = "资源被锁定啦（423）！";
				lcOStatus = "423";
			}else if (piData.equals("415")) 
			{
				lcOMsg = "请求数据格式错误（415）！";
				lcOStatus = "415";
			}else if (piData.equals("422")) 
			{
				lcOMsg = "参数值错啦！";
				lcOStatus = "422";
			}else if (piData.equals("500")) 
			{
				lcOMsg = "服务器异常（500）！";
				lcOStatus = "500";
			}else if (piData.equals("503")) 
			{
				lcOMsg = "服务器异常（500）！";
				lcOStatus = "500";
			}
			else if (piData.equals("504")) 
			{
				lcOMsg = "服务器不给力（504）！";
				lcOStatus = "504";
			}else if (piData.equals("1000")) 
			{
				lcOMsg = "网络不可用，请检查您的网络";
				lcOStatus = "1000";
			}else {
			//解析返回得到的服务器数据
			JSONObject loJO = new JSONObject(piData);
			// optString gives any "code" value its text form, so a numeric 200 and a string "200"
			// match alike, and a missing code gives "".
			String lcCode = loJO.optString("code");
			// A present but unlisted code such as "300" leaves both code and message "" and falls
			// through to the failure message. A missing code reports "500".
			if(!"".equals(lcCode)){
				if (lcCode.equals("200")) 
				{
					analysisResult(poUIHander, piData
							, pofType, poObjVo, pfType, piSuccessMsgType
							, piFailedMsgType);
					return;
				}
				else if (lcCode.equals("204")) 
				{
					// With both types and the page argument null, analysisResult puts the raw text
					// of "result" under "data".
					analysisResult(poUIHander, piData
							, null, null, null, piSuccessMsgType
							, piFailedMsgType);
					return;
				}
				else if (lcCode.equals("202")) 
				{
					analysisResult(poUIHander, piData
							, null, null, null, piSuccessMsgType
							, piFailedMsgType);
					return;
				}
				else if (lcCode.equals("207")) 
				{
					analysisResult(poUIHander, piData
							, null, null, null, piSuccessMsgType
							, piFailedMsgType);
					return;
				}
			}else{
				lcOMsg = "网络不给力";
				lcOStatus = "500";
			}
			}	
		}
		else
		{
			lcOMsg = Constants.EMPTYANALYSISDATA;
		}
		
		// Handlers read the failure reply from these two keys of msg.obj.
		loPostData.put("message", lcOMsg);
		loPostData.put("code", lcOStatus);
		
		Message loMsg = new Message();
		loMsg.what = piFailedMsgType;
		loMsg.obj = loPostData;
		poUIHander.sendMessage(loMsg);
	}
	
	/**
	 * Requires both "result" and "code" keys, since JSONObject.get throws JSONException for a
	 * missing key. pofType takes precedence over poObjVo. pfType acts only as a flag to also read
	 * "page"; its own contents are unused.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static <T>void analysisResult(Handler poUIHander
			, String piData, TypeToken pofType, Class<?> poObjVo
			, PageVo pfType, int piSuccessMsgType, int piFailedMsgType) throws Exception
	{
		Map<String, Object> loPostData = new HashMap<String, Object>();
		//解析返回得到的服务器数据
		JSONObject loJO = new JSONObject(piData);
		// Concatenating with "" turns the JSON value back into text for Gson, so an array
		// [{"id":"1"}] becomes the string [{"id":"1"}].
		String lcResult = ""+ loJO.get("result");
		String lcCode = ""+loJO.get("code");
		Gson loGS = new Gson();
		if(pofType!=null){
			List<T> ltvList = loGS.fromJson(lcResult, pofType.getType());
			loPostData.put("data", ltvList);
			if(pfType!=null){
				// When the flag is set, "page" must also exist, or get throws.
				String lcPageData = ""+ loJO.get("page");
				PageVo loPage=loGS.fromJson(lcPageData, PageVo.class);
				loPostData.put("page",loPage);
			}
		}else if(poObjVo!=null){
			T loT = (T) loGS.fromJson(lcResult, poObjVo);
			loPostData.put("data", loT);
			if(pfType!=null){
				String lcPageData = ""+ loJO.get("page");
				PageVo loPage=loGS.fromJson(lcPageData, PageVo.class);
				loPostData.put("page",loPage);
			}
		}else{
			// With no target type, "data" holds the text of "result"; a JSON null becomes "null".
			loPostData.put("data", lcResult);
		}
		loPostData.put("code", lcCode);
	
		Message loMsg = new Message();
		loMsg.what = piSuccessMsgType;
		loMsg.obj = loPostData;
		poUIHander.sendMessage(loMsg);
	}
	
}
