package cn.caltatro.hengkou.common;

/**
 * The paths below carry no host. DETAILS_URL is a full address ending in "?" so a query string can
 * follow. BASE_URL and DETAILS_URL are the settings hengkou.base.url and hengkou.details.url (JVM
 * system properties), with these addresses as defaults.
 */
public interface URLConstants {
	/*****************************网络请求相关的静态常量***************************** */
	/**
	 * 网络请求URL相关信息
	 */
	//wiki公网服务器地址
	String BASE_URL = System.getProperty("hengkou.base.url", "http://203.0.113.10:8080/server/rest/");
	/**
	 * 获取左侧菜单信息
	 */
	String LEFT_MENU_INFO_URL="safe/column/list/";
	/**
	 * 获取首页相关信息
	 */
	String HOME_WIKI_LIST_URL="safe/news/mobile/list";
	/**
	 * 滚动ppt热点信息
	 */
	String HOME_PPT_URL="safe/news/listByHome";
	
	/**
	 * 详情url
	 */
	String DETAILS_URL=System.getProperty("hengkou.details.url", "http://203.0.113.11:8080/hengkou/mobile/msgDetails.jsp?");

	
/*****************************网络请求相关的静态常量***************************** */
	
	
}
