/*
 * Shared base for the app's screens. onCreate fixes portrait orientation and a title-less window,
 * adds the activity to the BaseApplication list, then runs dealSequence. Each onResume marks the
 * activity as in the foreground, records it as the top activity and may run bizLogic, depending on
 * two flags that onStop re-arms.
 */
package cn.caltatro.hengkou.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import cn.caltatro.hengkou.common.ibase.ICreateTemplate;

public abstract class BaseActivity extends Activity implements ICreateTemplate {
	
	/** application */
	protected BaseApplication mApplication = BaseApplication.getInstance();
	
	/** 是否在前台 */
	public boolean isForeground = false;
	
	/** 是否刷新 */
	private boolean isRefresh = true;
	
	/** 刷新 */
	private boolean refresh = true;
	
	/**
	 * Passing false stops onStop from re-arming refresh, so bizLogic then runs only on the first
	 * onResume.
	 */
	public void setRefresh(boolean isRefresh){
		this.isRefresh = isRefresh;
	}
	
	/**
	 * Sets the pending flag directly: true forces bizLogic on the next onResume, and false skips
	 * it once.
	 */
	public void isRefresh(boolean isrefresh){
		this.refresh = isrefresh;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window settings come before dealSequence reaches setLayout, because a window
		// feature must be requested before content is set.
		setScreenOrietation();
		setWinFeature();
		super.onCreate(savedInstanceState);
		//添加Activity
		mApplication.addActivity(this);
		dealSequence();
	}
	@Override
	protected void onResume() {
		isForeground = true;
		// refresh starts true, so the first resume always runs bizLogic; it then stays false until
		// onStop or isRefresh sets it again.
		if(refresh){
			bizLogic();
		}
		refresh = false;
		//设置栈顶Activity
		mApplication.setTopActivity(this);
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
	@Override
	protected void onStop() {
		if(isRefresh){
			refresh = true;
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		//移除当前Activity
		mApplication.removeActivity(this);
		super.onDestroy();	
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only drops the activity from the application list; the activity itself stays open.
		mApplication.removeActivity(this);
	}
	protected void bizLogic(){	
	}
	
	protected void setWinFeature() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	}
	
	protected void setScreenOrietation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void dealSequence(){
		setLayout();
		setHandler();
		initMember();
		addListener();
	}
	
	protected int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
		// px.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * @param poHandler
	 *            更新处理
	 * @param psText
	 *            文字
	 * @param piCloseMsg
	 *            关闭后响应
	 */
	public void dialog_oneBtn(Handler poHandler, String psText, int piCloseMsg){
		
	}
	
	/**
	 * @param poHandler
	 *            更新处理
	 * @param psText
	 *            文字
	 * @param piCloseMsg
	 *            关闭后响应
	 * @param psPositiveName
	 *            确定名称
	 * @param psCancelName
	 *            取消按钮名称
	 */
	public void dialog_twoBtn(Handler poHandler, String psText, int piCloseMsg, String psPositiveName, String psCancelName){
		
	}
	
	/**
	 * 显示图片的工具方法
	 */
	protected void showImg(String url, ImageView iv, Object obj) {
		Utils.showImg(this, url, iv, obj);
	}
}
