package cn.caltatro.hengkou.bussiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  抽象策略类
 *
 */
public abstract class ParseJsonaAbstract<T,K> implements ParseJsonStrategy<T> {

	private JSONObject jsonObject;
	/**
	 * If json is not valid JSON, jsonObject stays null, and getResult and getMsg then return null
	 * instead of throwing.
	 */
	public ParseJsonaAbstract(String json){
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    public abstract K getData(); 
    
    public String getResult(){
    	String result = null;
    	if(jsonObject != null){
    		result = jsonObject.optString("result", "");
    	}
    	return result;
    }
    
    public String getMsg(){
    	String msg = null;
    	if(jsonObject != null){
    		msg = jsonObject.optString("msg", "");
    	}
    	return msg;
    }
    
    /**
     * "msg" is itself a JSON string, and code and info are read from inside it. A msg that is not
     * JSON, or a reply that is not JSON, gives "".
     */
    public String getCode(){
    	String code = "";
    	try 
    	{
    		if (getMsg() != null)
    		{
			JSONObject jsonObject = new JSONObject(getMsg());
			code = jsonObject.optString("code", "");
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return code;
    }
    
    public String getInfo(){
    	String info = null;
    	try {
    		if (getResult() != null)
    		{
    			JSONObject jsonObject = new JSONObject(getMsg());
    			info = jsonObject.optString("info", "");
    		}
    	} catch (JSONException e) {
			e.printStackTrace();
			info = "";
		}
    	return info;
    }
}
