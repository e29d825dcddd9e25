/*
 * Status strings and user-facing messages for empty server data or missing parse input.
 */
package cn.caltatro.hengkou.bussiness.dataanalysis;

public interface Constants{
	
	public final static String SUCCESSSTATUS = "1";
	public final static String ERRORSTATUS = "0";
	public final static String EMPTYDATA = "服务器无数据返回！";
	public final static String EMPTYANALYSISDATA = "解析数据不存在！";
}
