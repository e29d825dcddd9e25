/*
 * Turns a server reply into a list of Columns. getData returns the "data" array only when the
 * top-level "result" string is "0". parse builds one Columns from each element's "id", "name" and
 * "sort", with "" for any missing field, and returns null instead of an empty list otherwise.
 */
package cn.caltatro.hengkou.bussiness;

import cn.caltatro.hengkou.entity.Columns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseGetColumnsShowList
		extends ParseJsonaAbstract<ArrayList<Columns>, JSONArray> {

	/**
	 * The reply is parsed a second time here because the parent's parsed object is private; this
	 * stays null if the text is not valid JSON.
	 */
	private JSONObject jo = null;
	
	public ParseGetColumnsShowList(String json)
	{
		super(json);
		try {
			jo = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayList<Columns> parse() {
		
		if (getData() != null)
		{
			ArrayList<Columns> larlColumns = new ArrayList<Columns>();
			JSONArray loJsonArray = getData();
			for (int li = 0; li < loJsonArray.length(); li++)
			{
				JSONObject loJsonObject = null;
				try {
					loJsonObject = loJsonArray.getJSONObject(li);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Columns loColumn = new Columns(loJsonObject.optString("id", "")
						, loJsonObject.optString("name", ""), loJsonObject.optString("sort", ""));
				larlColumns.add(loColumn);
			}
			
			return larlColumns;
		}
		else 
		{
			return null;
		}
	}

	@Override
	public JSONArray getData() {
		
		JSONArray loJsonArray = null;
		if ("0".equals(getResult()))
		{
			loJsonArray = jo.optJSONArray("data");
		}
		return loJsonArray;
	}

}
