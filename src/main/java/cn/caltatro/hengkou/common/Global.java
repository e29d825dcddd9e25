package cn.caltatro.hengkou.common;

/**
 * Interface fields are implicitly static final, so isFirstMenu can never change at run time.
 */
public interface Global {
	/** 是否第一次加载 */
	boolean isFirstMenu = true;
	// 加载第一页
	int FIRST_IN = 1;
	//刷新
	int REFRESH = 2;
	//加载更多
	int LODEMORE = 3;
	int GET_NUMBER = 10;
	//加载更多0
	String LIST_LOAD_MORE = "0";
	//刷新更多1
	String LIST_REFRESH_MORE = "1";


}
