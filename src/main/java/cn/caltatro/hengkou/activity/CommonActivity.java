/*
 * Shows one section page picked by the "type" string extra. initMember turns that type into a
 * title, a starting tab index and a parentId, then calls Bussiness.getLeftMenuInfo, which answers
 * on mHandler. A 200 reply carries a list of column maps in "data". That list feeds a
 * TabPageIndicatorAdapter, the pager and the tab indicator, which open on fragmentIndex. A failure
 * reply toasts its "message" field.
 */
package cn.caltatro.hengkou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.TabPageIndicatorAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.util.ToastUtils;
import cn.caltatro.hengkou.view.MyViewPager;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目页：政府形象、投资导航、魅力恒口、便民服务（含旅游景点、休闲住宿）
 */

public class CommonActivity extends FragmentActivity {
	
	private Intent mIntent;
	private TextView mTvTitle;
	private ImageButton mIbleft;
	private MyViewPager pager;
	private Handler mHandler;
	
	private List<Map<String, Object>> columnsList = new ArrayList<Map<String, Object>>();
	/**
	 * Tab that is shown first once the columns arrive. It stays 0 unless the type is one of the
	 * two sub-pages that initMember folds into 便民服务.
	 */
	private int fragmentIndex = 0; 
	
	/**
	 * Must run before initMember, because the left-menu request posts its reply to mHandler:
	 * LEFT_MENU_SUCCESS carries the success map, LEFT_MENU_FAILURE the failure map.
	 */
	public void setHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MsgTypes.LEFT_MENU_SUCCESS:
					doLeftMenuInfoSuccess((Map<String, Object>)msg.obj);
					break;
				case MsgTypes.LEFT_MENU_FAILURE:
					doLeftMenuInfoFailure((Map<String, Object>)msg.obj);
					break;
				}
			}
		};
	}

	private void doLeftMenuInfoSuccess(Map<String, Object> map){
		// The code is read as a string, so a missing "code" gives "null". That matches neither
		// branch, and so does 204, so nothing on screen changes.
		String code = "" + map.get("code");
		if ("204".equals(code)) {
			
		} else if ("200".equals(code)) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>)map.get("data");
			columnsList.clear();
			columnsList = list;
			
			FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), columnsList, fragmentIndex);
			// With the offscreen limit set to the column count, the pager keeps every tab's
			// fragment once it is created instead of dropping far pages.
			pager.setOffscreenPageLimit(columnsList.size());
			pager.requestDisallowInterceptTouchEvent(false);
			pager.setAdapter(adapter);
			TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.common_indicator);
			// The same fragmentIndex is given to the adapter and the indicator, so the selected
			// tab and the page shown agree.
			indicator.setViewPager(pager, fragmentIndex);
			indicator.setVisibility(View.VISIBLE);
		}
	}
	
	protected void doLeftMenuInfoFailure(Map<String, Object> map) {
		String message = "" + map.get("message");
		ToastUtils.showMessage(this, message);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		
		//Config
		setHandler();
		
		//Initialization
		initMember();
		addListener();
	}

	public void initMember() {
		mIntent = getIntent();
		String type = mIntent.getStringExtra("type");
		
		mIbleft = (ImageButton)findViewById(R.id.left);
		mTvTitle = (TextView) findViewById(R.id.title);
		mTvTitle.setTag("");
		//旅游景点、休闲住宿归入便民服务，由 fragmentIndex 选中对应页
		if ("旅游景点".equals(type)) {
			type = "便民服务";
			fragmentIndex = 1;
		} else if ("休闲住宿".equals(type)) {
			type = "便民服务";
			fragmentIndex = 2;
		}
		// Example: type 休闲住宿 sets the title to 便民服务 and fragmentIndex to 2. parentId below then
		// becomes "60", and the third tab opens first.
		mTvTitle.setText(type);
		
		pager = (MyViewPager)findViewById(R.id.common_pager);
		
		// Any type not listed, including a null extra, asks for parentId "0".
		String parentId = "0";
		if ("政府形象".equals(type)) {
			parentId = "30";
		} else if ("投资导航".equals(type)) {
			parentId = "40";
		} else if ("魅力恒口".equals(type)) {
			parentId = "50";
		} else if ("便民服务".equals(type)) {
			parentId = "60";
		} else if ("旅游景点".equals(type)) {
			parentId = "60";
		} else if ("休闲住宿".equals(type)) {
			parentId = "60";
		}
		
		//设置左侧栏目
		Bussiness.getLeftMenuInfo(this, mHandler, parentId, "0");
	}
	
	public void addListener() {
		mIbleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
