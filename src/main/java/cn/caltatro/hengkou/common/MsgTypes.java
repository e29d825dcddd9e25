package cn.caltatro.hengkou.common;

/**
 * handler 消息 接口
 * 
 * */

public interface MsgTypes {
	/** 首页PPT 成功 */
	int HOME_PPT_SUCCESS = 0;
	/** 首页PPT 失败 */
	int HOME_PPT_FAILRUE = 1;
	/** 首页PPT 切换 */
	int HOME_PPT_QUTOPLAY = 3;
	/** 首页维客列表 成功 */
	int HOME_WIKI_LIST_SUCCESS = 4;
	/** 首页维客列表 失败 */
	int HOME_WIKI_LIST_FAILURE = 5;

	/** menu 数据加载成功 */
	int LEFT_MENU_SUCCESS = 6;
	/** menu 数据加载失败 */
	int LEFT_MENU_FAILURE = 7;

	/** 天气 */
	int MAIN_WEATHER = 11;

}
