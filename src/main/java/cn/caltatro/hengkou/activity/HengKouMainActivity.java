/*
 * Home screen built on BaseActivity's hooks: layout, handler, members, listeners and bizLogic.
 * Banner data comes from Bussiness.getHomePptInfo, and weather comes from BaiduWeatherService;
 * both reply through mHandler. doGetPptSuccess hands the list to HomeViewPagerAdapter and rebuilds
 * one indicator dot per item. A Timer posts PPT_SWITCH every 4 seconds to move the banner in a
 * loop, and dragging pauses it. Tiles open CommonActivity with a section name, and two back
 * presses within 2 seconds finish all activities.
 */
package cn.caltatro.hengkou.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.HomeViewPagerAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.BaseActivity;
import cn.caltatro.hengkou.common.BaseApplication;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.common.Utils;
import cn.caltatro.hengkou.util.weather.BaiduWeatherService;
import cn.caltatro.hengkou.util.weather.WeatherData;
import cn.caltatro.hengkou.util.weather.WeatherResponResult;
import cn.caltatro.hengkou.widget.LeftPopupWindow;
import cn.caltatro.hengkou.widget.RightPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HengKouMainActivity extends BaseActivity implements View.OnClickListener{
	
	//控件变量
	private ImageButton mIbBack,mIbRight;
	private TextView mTvTitle;
	private LinearLayout mLlPptIndex;//轮播指示点
	
	private ImageView mIvWeatherIcon;//天气图标
	private TextView mTvShowWeather;//天气的详细信息
	private TextView mTvShowTemp;//天气的气温
	private TextView mTvShowWeek;//天气周几
	private TextView mTvShowDate;//天气的日期
	
	private ViewPager mVp;//轮播广告
	private ImageView mIvTopLeft;//训恒口
	private ImageView mIvTopRight;//形象恒口
	private ImageView mIvCenterLeft;//投资导航
	private ImageView mIvCenterRight;//魅力恒口
	private ImageView mIvBottomLeft;//便民服务
	private ImageView mIvBottomCenter;//工行招商
	private ImageView mIvBottomRight;//更多列表
	
	private Handler mHandler;
	
	//数据变量
	private int count;//控制轮播图片移动
	/**
	 * Starts as an empty list shared with the adapter. A successful reply replaces it with the
	 * reply's "data" list, and showPoint sizes the dots from it.
	 */
	private List<Map<String, Object>> mListPptInfos;
	//用于适配器
	private HomeViewPagerAdapter mAdapter;

	//轮播指示点自定义选中效果
	private int miIndex;
	
	/**弹出窗口*/
	private LeftPopupWindow left_menuWindow;
	private RightPopupWindow right_menuWindow;
	/**
	 * Read by the timer task before each post. The page listener clears it while the user drags
	 * and sets it again when the pager settles.
	 */
	private boolean isAutoPlay = true;	
	/**
	 * Created in bizLogic, and cancelled and set to null in onPause. A cancelled Timer cannot
	 * schedule again, so the null check in bizLogic makes a fresh one.
	 */
	private Timer timer;
	/**
	 * Message code for a banner tick. It must stay distinct from the MsgTypes handled in the same
	 * switch.
	 */
	final int PPT_SWITCH = -5;
	/**
	 * Holds one dot per banner item, in the same order as the pages. onPageSelected recolours the
	 * dots by index.
	 */
	private List<View> mListPoint = new ArrayList<View>();
	
	

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_hengkou_main);
	}

	@Override
	public void setHandler() {
		
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MsgTypes.HOME_PPT_SUCCESS:
					doGetPptSuccess((Map<String, Object>)msg.obj);
					break;
				case MsgTypes.HOME_PPT_FAILRUE:
					doGetPptFailure((Map<String, Object>)msg.obj);
				break;
				case MsgTypes.MAIN_WEATHER:
					setWeather((WeatherResponResult)msg.obj);
				break;
				case PPT_SWITCH:
				{
					/**数据不为空时，循环滑动*/
					if ((mAdapter.getList() != null) && (count >= mAdapter.getList().size())) {
						// Wraps the loop. Example: with 3 items the ticks show pages 0, 1 and 2;
						// count then reaches 3 and is reset to 0.
						count = 0;
					}
					if (!Utils.isListEmpty(mAdapter.getList())) {
						mVp.setCurrentItem(count, true);
					}
					// count keeps rising even while the list is empty. Once data arrives, the
					// first tick resets it because it is at least the size.
					count++;
				}
				break;
				}
			}
		};
	}
	
	/**
	 * 设置天气信息
	 */
	public void setWeather(WeatherResponResult weather){
		mTvShowDate.setText(weather.getDate());
		// Only the first entry of results and the first entry of its weather_data are shown.
		WeatherData weatherData = weather.getResults()[0].getWeather_data()[0];
		mTvShowWeather.setText(weatherData.getWeather());
		mTvShowTemp.setText(weatherData.getTemperature());
		// The first two characters of that entry's date string are used as the weekday label.
		mTvShowWeek.setText(weatherData.getDate().substring(0,2));
		Utils.showImg(this, weatherData.getDayPictureUrl(), mIvWeatherIcon, null);
	}
	
	/**设置PPT轮播广告
	 * @param map 轮播广告信息
	 */
	protected void doGetPptSuccess(Map<String, Object> map) {
		String code = "" + map.get("code");
		// 204 means there are no banner items, so only a placeholder background is set and the
		// dots stay as they were.
		if ("204".equals(code)) {
			mVp.setBackgroundResource(R.drawable.img_common_rect_default);
		} else if ("200".equals(code)) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>)map.get("data");
			// This clears the previous list object, then points the field at the reply's list,
			// which showPoint reads.
			mListPptInfos.clear();
			mListPptInfos = list;
			
			mAdapter.setData(mListPptInfos);
			
			mLlPptIndex.removeAllViews();
			showPoint();//显示广告轮播图以及指示板
		}
	}
	
	/**轮播广告加载失败
	 * @param map 轮播广告失败信息
	 */
	protected void doGetPptFailure(Map<String, Object> map) {
		mVp.setBackgroundResource(R.drawable.img_common_default_landscape);
		String message = "" + map.get("message");
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void initMember() {
		mIbBack = (ImageButton)findViewById(R.id.left);
		mIbRight = (ImageButton)findViewById(R.id.right);
		mTvTitle = (TextView)findViewById(R.id.title);
		mIbRight.setVisibility(View.VISIBLE);
		mTvTitle.setText("精彩恒口");
		mIbBack.setImageResource(R.drawable.icon_home_left);
		mIbRight.setImageResource(R.drawable.icon_home_right);
		
		mIvWeatherIcon = (ImageView)findViewById(R.id.hengkoumain_iv_weather_icon);
		mTvShowWeather = (TextView)findViewById(R.id.hengkoumain_tv_weather_showWeather);
		mTvShowTemp = (TextView)findViewById(R.id.hengkoumain_tv_weather_showtemperature);
		mTvShowWeek = (TextView)findViewById(R.id.hengkoumain_tv_weather_showWeek);
		mTvShowDate = (TextView)findViewById(R.id.hengkoumain_tv_weather_showDate);
		
		mVp = (ViewPager)findViewById(R.id.hengkoumain_vp_showPptAd);
		mIvTopLeft = (ImageView)findViewById(R.id.hengkoumain_iv_content_top_left);
		mIvTopRight = (ImageView)findViewById(R.id.hengkoumain_iv_content_top_right);
		mIvCenterLeft = (ImageView)findViewById(R.id.hengkoumain_iv_content_center_left);
		mIvCenterRight = (ImageView)findViewById(R.id.hengkoumain_iv_content_center_right);
		mIvBottomLeft = (ImageView)findViewById(R.id.hengkoumain_iv_content_bottom_left);
		mIvBottomCenter = (ImageView)findViewById(R.id.hengkoumain_iv_content_bottom_center);
		mIvBottomRight = (ImageView)findViewById(R.id.hengkoumain_iv_content_bottom_right);
		
		mLlPptIndex = (LinearLayout)findViewById(R.id.wiki_ll_pptIndex);
		
		// Built before the adapter so that the adapter, showPoint and onPageSelected always see a
		// non-null list. Here it is still empty, so showPoint sets the landscape placeholder.
		mListPptInfos = new ArrayList<Map<String,Object>>();
		//适配器
		mAdapter = new HomeViewPagerAdapter(this,mListPptInfos);
		//数据适配器
		mAdapter.setData(mListPptInfos);
		//为ViewPager绑定适配器
		mVp.setAdapter(mAdapter);

		showPoint();//显示广告轮播图以及指示板
		showWeather();//首页显示天气
		// The reply comes back on mHandler as HOME_PPT_SUCCESS or HOME_PPT_FAILRUE.
		Bussiness.getHomePptInfo(this, mHandler, "0");//获取PPT幻灯片信息
	}
	
	@Override
	protected void bizLogic() {
		super.bizLogic();
		Bussiness.getHomePptInfo(this, mHandler, "0");
		
		left_menuWindow =new LeftPopupWindow(this, null);
		right_menuWindow =new RightPopupWindow(this, null);
		
		if (timer == null) { 
			timer = new Timer();
		}
		//周期性执行某一个任务(TimerTask)，设置时间,四秒钟向Hanlder发送信息，Hanlder收到信息，则执行相关操作
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isAutoPlay) {
					mHandler.obtainMessage(PPT_SWITCH).sendToTarget();
				}
						
			}
		}, 0,4000);
	}
	
	@Override
	public void onPause() {
		// Stops future ticks, so PPT_SWITCH messages stop being posted while the screen is paused.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		super.onPause();
	}

	@Override
	public void addListener() {
		mIbBack.setOnClickListener(this);
		mIbRight.setOnClickListener(this);
		mIvTopLeft.setOnClickListener(this);
		mIvTopRight.setOnClickListener(this);
		mIvCenterLeft.setOnClickListener(this);
		mIvCenterRight.setOnClickListener(this);
		mIvBottomLeft.setOnClickListener(this);
		mIvBottomCenter.setOnClickListener(this);
		mIvBottomRight.setOnClickListener(this);
		
		mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				miIndex = position;
				// Loops over the banner items and stops at once if no dots exist yet, for example
				// before any data has loaded.
				for (int i = 0; i < mListPptInfos.size(); i++) {
					if (Utils.isListEmpty(mListPoint)) {
						break;
					}
					if (i == position) {// 当前页面
						mListPoint.get(i).setBackgroundResource(
								R.drawable.img_common_point_orange);
					} else {
						mListPoint.get(i).setBackgroundResource(
								R.drawable.img_common_point_gray);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

				// Dragging stops the timer from posting ticks, and SETTLING turns it back on. IDLE
				// changes nothing.
				switch (arg0) {
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动，暂停自动轮播
					isAutoPlay = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
					isAutoPlay = true;
					break;
				case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
					break;
				}
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hengkoumain_iv_content_top_left://训恒口
			//跳转到恒口训恒
			Utils.gotoActivity(this, NewsActivity.class, false, "type", "news");
			break;
		case R.id.hengkoumain_iv_content_top_right://政府形象
			//跳转到政府形象
			Utils.gotoActivity(this, CommonActivity.class, false, "type", "政府形象");
			break;
		case R.id.hengkoumain_iv_content_center_left://投资导航
			//跳转到投资导航
			Utils.gotoActivity(this, CommonActivity.class, false, "type", "投资导航");
			break;
		case R.id.hengkoumain_iv_content_center_right://魅力恒口
			//跳转到魅力恒口
			Utils.gotoActivity(this, CommonActivity.class, false, "type", "魅力恒口");
			break;
		case R.id.hengkoumain_iv_content_bottom_left://便民服务
			Utils.gotoActivity(this, CommonActivity.class, false, "type", "便民服务");
			break;
		case R.id.hengkoumain_iv_content_bottom_center://工行招商
			break;
		case R.id.hengkoumain_iv_content_bottom_right://更多列表
			//更多列表
			Utils.gotoActivity(this, MoreListActivity.class, false, null, null);
			break;
		case R.id.left:
			// The popups are created in bizLogic and shown over the root layout
			// hengkoumain_ll_all, on the left or right edge.
			left_menuWindow.showAtLocation((View) findViewById(R.id.hengkoumain_ll_all), Gravity.LEFT, 0, 0);
			break;
		case R.id.right:
			right_menuWindow.showAtLocation((View) findViewById(R.id.hengkoumain_ll_all), Gravity.RIGHT, 0, 0);
			break;
		default:
			break;
	}
	}
	
	/** 新建View */
	public View newView() {
		// 创建布局管理
		// 参数一：宽、参数二：高。这两个高宽也可以设置成LinearLayout.LayoutParams.FILL_PARENT:填满父窗体;
		// 也可以设置成LinearLayout.LayoutParams.WRAP_CONTENT:包裹内容
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				dip2px(7), dip2px(7));
		// 设置边界限制（左，上，右，下）
		llParams.setMargins(dip2px(3), 0, dip2px(3), dip2px(13));
		// 创建元素
		View v = new View(this);
		// Each dot is 7 dp square with 3 dp side margins and 13 dp below, and starts gray. newView
		// already adds it to mLlPptIndex, so callers must not add it again.
		v.setLayoutParams(llParams);
		v.setBackgroundResource(R.drawable.img_common_point_gray);
		v.setVisibility(View.VISIBLE);
		mLlPptIndex.addView(v, llParams);
		return v;
	}

	/** 初始化指示点 */
	private void initPoint(int size) {

		// Builds size dots in banner order.
		for (int i = 0; i < size; i++) {
			View v = newView();
			mListPoint.add(v);
		}
		
		// Turns the dot at miIndex orange. miIndex is the last position reported by
		// onPageSelected, 0 before any.
		if (!Utils.isListEmpty(mListPoint)) {
			mListPoint.get(miIndex).setBackgroundResource(
					R.drawable.img_common_point_orange);
		}
	}
	
	/**展示广告轮播图以及指示板*/
	private void showPoint() {
		// Clears both the dot list and its container before rebuilding, so calling this again does
		// not stack up duplicate dots.
		mListPoint.clear();
		mLlPptIndex.removeAllViews();
		mVp.removeAllViews();
		
		if (!Utils.isListEmpty(mListPptInfos)) {
			mAdapter.setData(mListPptInfos);
			initPoint(mListPptInfos.size());
		} else {
			// With no items, the pager shows the landscape placeholder instead.
			mVp.setBackgroundResource(R.drawable.img_common_default_landscape);
		}
	}
	
	/**天气*/
	public void showWeather() {
		// The result comes back on mHandler as MAIN_WEATHER and is shown by setWeather.
		BaiduWeatherService.searchWeather("安康", mHandler, MsgTypes.MAIN_WEATHER);
	}
	
	/**
	 *创建标识，判断程序当前是否在退出中，如果是，则不弹窗.(以此来防止反复弹窗)
	 */
	private static boolean isExit = false;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exit() without calling super.onKeyDown, and false is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}
	/**
	 * 判断标识，两秒内再次按返回键则退出程序
	 */
	private void exit() {
		// Example: the first press sets isExit and shows the toast. A second press within 2000 ms
		// closes every activity, and otherwise the delayed runnable clears the flag. isExit is
		// static, so all instances share it.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出恒口", Toast.LENGTH_SHORT).show();
			//2秒钟之后修改标识为false,handler发一个延迟，参数为需执行的结果，以 Runnable 对象的形式使用
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			//退出程序
			BaseApplication.getInstance().finishAllActivity();
		}
	}

}
