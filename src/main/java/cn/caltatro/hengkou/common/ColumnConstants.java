package cn.caltatro.hengkou.common;

/**
 * 栏目id
 *
 */
public interface ColumnConstants {
	
	/** cnInfo精彩横口*/
	int WONDERFUL_HENGKOU = 1;

	/** 横口新闻 */
	int HENGKOU_NEWS = 2;
	
	/** 通知公告 */
	int NOTICE = 3;

	/** 便民*/
	int CONVENIENNCE = 4;

	/** 横口简介 */
	int HENGKOU_INTRODUCTION = 11;

	/** 组织机构 */
	int ORGANIZATION = 12;

	/**电话*/
	/** 部门电话本 */
	int DEPARTMENT_PHONE = 41;

	/** 干部电话本 */
	int CADRE_TELEPHONE = 42;

	/** 村委电话 */
	int DEPARTMENT_OF_VILLAGE = 43;

	/** 办事流程 */
	int SERVICE_PROCESS = 44;

	/** 招商引资 */
	int BUSSINESS_INVESTMENT = 13;

	/** 城市规划 */
	int CITY_PLAN = 14;
	/** 引进项目 */
	int IMPORT_PROJECT = 15;

	/** 阳光政务 */
	int SUNSHINE_GOVERNMENT = 31;

	/** 招投标公示 */
	int BIDDING_PUBLICITY = 32;

	/** 横口每周精彩 */
	int HENGKOU_DYNAMIC = 21;
	
	/** 中华神山信息中心 */
	int ZH_SH_SHI_INFO = 22;

}
