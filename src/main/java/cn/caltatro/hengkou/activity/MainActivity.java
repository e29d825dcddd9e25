/*
 * Home screen: a pull-to-refresh XListView whose header is a slideshow with one dot per slide,
 * filled in through the hooks setLayout, setHandler, initMember and addListener. onRefresh
 * requests slideshow data and the newest list items; onLoadMore requests items older than the
 * oldest shown. Replies arrive on mHandler, where mCurrentStatus decides whether list data is
 * appended, prepended or replaced. The same handler carries HOME_PPT_QUTOPLAY ticks, which advance
 * the slideshow every 5000 ms between onResume and onStop. Pressing back twice within 2000 ms
 * finishes every activity BaseApplication holds.
 */
package cn.caltatro.hengkou.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.HomeFragmentAdapter;
import cn.caltatro.hengkou.adapter.HomeViewPagerAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.BaseApplication;
import cn.caltatro.hengkou.common.Constants;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.HengKouActivity;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.common.SharepreferenceUtils;
import cn.caltatro.hengkou.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MainActivity extends HengKouActivity implements XListView.IXListViewListener {
	private HomeViewPagerAdapter mPagerAdapter;
	private HomeFragmentAdapter mAdapter;
	private LinearLayout mLlPptIndex;
	/**
	 * Index of the slide shown. It is shared by the page listener, autoPlayViewPager and
	 * createTipView, so a manual swipe changes where autoplay continues.
	 */
	private int mCurrentIndex = 0;
	private View mPagerLayout;
	private ViewPager mPager;
	/**
	 * Dot views, one per slide, kept in the same order as the children of mLlPptIndex.
	 */
	private List<View> mTipList;
	private XListView mShowList;
	/**
	 * Which list request is pending: Global.FIRST_IN, REFRESH from the newest item or LODEMORE from
	 * the oldest. The reply handler reads it to choose between appending and
	 * resetting.
	 */
	private int mCurrentStatus = 0;

	private Handler mHandler;
	/**
	 * Slideshow data; autoPlayViewPager reads its size to wrap the index.
	 */
	private List<Map<String, Object>> mPagerAdapterData;
	private List<Map<String, Object>> mListAdapterDatas;

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the slideshow ticks (HOME_PPT_QUTOPLAY), once: a tick still pending after a pause
		// without a stop is dropped first. onStop removes any pending tick.
		mHandler.removeMessages(MsgTypes.HOME_PPT_QUTOPLAY);
		mHandler.sendEmptyMessageDelayed(MsgTypes.HOME_PPT_QUTOPLAY, 5000);
	};

	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeMessages(MsgTypes.HOME_PPT_QUTOPLAY);
	};

	@Override
	public void setLayout() {
		super.setLayout();
		mIbRight.setVisibility(View.VISIBLE);
		setTitleBar(false, R.drawable.ic_left_menu, R.drawable.ic_home, "恒口示范区");
		setContentView(R.layout.activity_home);
	}

	@Override
	public void setHandler() {
		super.setHandler();
		// Serves both network replies, whose msg.obj is a map with "code" and "data" or "message",
		// and the slideshow ticks.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MsgTypes.HOME_PPT_SUCCESS:
					doGetPptSuccess((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.HOME_PPT_FAILRUE:
					doGetPptFailure((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.HOME_PPT_QUTOPLAY:
					autoPlayViewPager();
					break;
				case MsgTypes.HOME_WIKI_LIST_SUCCESS:
					doGetWikiListSuccess((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.HOME_WIKI_LIST_FAILURE:
					doGetWikiListFailure((Map<String, Object>) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void initMember() {
		super.initMember();
		initViewPager();
		mShowList = (XListView) findViewById(R.id.id_showList);
		mShowList.setDividerHeight(0);
		mListAdapterDatas = new ArrayList<Map<String, Object>>();
		mAdapter = new HomeFragmentAdapter(this);
		// The slideshow header is added before setAdapter, which ListView requires on older
		// platform versions.
		mShowList.addHeaderView(mPagerLayout);
		mShowList.setAdapter(mAdapter);
		// Shows the last saved refresh time, or an empty string before the first refresh.
		mShowList.setRefreshTime(SharepreferenceUtils.getValue(this,
				Constants.REFRESH_TIME_SHARED_PREFS, Constants.HOME_REF_TIME, ""));
		mShowList.setXListViewListener(this);
		mShowList.setPullRefreshEnable(true);
		mShowList.setPullLoadEnable(true);
		mShowList.showRefreshAnim(new Handler(), 2000);
	}

	@Override
	public void addListener() {
		mPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Allows the parent list to intercept touches, and returning false leaves the
				// pager free to handle them too.
				arg0.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Walks every dot: the selected one turns white and the rest black. With 4 slides
				// and page 2 selected, only dot 2 is white, and mCurrentIndex becomes 2.
				int len = mLlPptIndex.getChildCount();
				for (int i = 0; i < len; i++) {
					if (i == arg0) {
						mTipList.get(i).setBackgroundResource(
								R.drawable.ic_tip_white);
						mCurrentIndex = arg0;
					} else {
						mTipList.get(i).setBackgroundResource(
								R.drawable.ic_tip_black);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition accounts for the header, so the map is the tapped row's data.
				// Its url and id become extras that InfoDetailsActivity concatenates.
				Map<String, Object> map = (Map<String, Object>) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(MainActivity.this,
						InfoDetailsActivity.class);
				intent.putExtra("url", "" + map.get("url"));
				intent.putExtra("id", "" + map.get("id"));
				startActivity(intent);
			}
		});
		
		mIbRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The right title-bar button scrolls the list back to the top.
				mShowList.setSelection(0);
			}
		});

	}

	private void initViewPager() {
		mPagerLayout = LayoutInflater.from(this).inflate(
				R.layout.viewpager_home, null);
		mPager = (ViewPager) mPagerLayout.findViewById(R.id.id_home_pager);
		mPager.setBackgroundResource(R.drawable.img_common_rect_default);
		mLlPptIndex = (LinearLayout) mPagerLayout.findViewById(R.id.id_tip_icon);
		mTipList = new ArrayList<View>();
		mPagerAdapterData = new ArrayList<Map<String, Object>>();
		mPagerAdapter = new HomeViewPagerAdapter(this, mPagerAdapterData);
		mPager.setAdapter(mPagerAdapter);
	}
	/**
	 * Appends number dots of 5 dp with 3 dp margins. Because it only appends, callers must clear
	 * mLlPptIndex and mTipList first.
	 */
	public void createTipView(int number) {
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				dip2px(5), dip2px(5));
		llParams.setMargins(dip2px(3), 0, dip2px(3), dip2px(3));
		for (int i = 0; i < number; i++) {
			View v = new View(this);
			v.setLayoutParams(llParams);
			v.setBackgroundResource(R.drawable.ic_tip_black);
			v.setVisibility(View.VISIBLE);
			mLlPptIndex.addView(v, llParams);
			mTipList.add(v);
		}
		// 新数据比当前位置少时从头开始
		if (mCurrentIndex >= mTipList.size())
			mCurrentIndex = 0;
		// Highlights the current dot. The index was clamped just above, e.g. an index of 4 with 3
		// new slides restarts at 0. The size check keeps get() off an empty list.
		if (mTipList.size() != 0)
			mTipList.get(mCurrentIndex).setBackgroundResource(
					R.drawable.ic_tip_white);
	}

	protected void doGetPptSuccess(Map<String, Object> map) {
		String code = map.get("code") + "";
		if ("204".equals(code))// 无ppt图片
		{
			mPager.setBackgroundResource(R.drawable.img_common_rect_default);
		} else if ("200".equals(code))// 有ppt图片
		{
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("data");
			// The adapter data becomes the reply list itself, so autoPlayViewPager now wraps by
			// the new count.
			mPagerAdapterData.clear();
			mPagerAdapterData = list;
			mPagerAdapter.setData(mPagerAdapterData);
			// Old dots are removed before the rebuild; otherwise createTipView would add the new
			// ones after them.
			mLlPptIndex.removeAllViews();
			mTipList.clear();
			this.createTipView(mPagerAdapterData.size());
		}

	}

	protected void doGetPptFailure(Map<String, Object> map) {
		mPager.setBackgroundResource(R.drawable.img_common_default_landscape);
		String message = map.get("message") + "";
		Toast(message);
	}

	/**
	 * Wraps around: with 3 slides the index goes 0, 1, 2, 0. The next tick is queued only when
	 * slides exist, so with none the chain stops until onResume starts it again.
	 */
	private void autoPlayViewPager() {
		int totalCount = mPagerAdapterData.size();
		if (totalCount != 0) {
			mCurrentIndex = (mCurrentIndex + 1 == totalCount) ? 0
					: mCurrentIndex + 1;
			mPager.setCurrentItem(mCurrentIndex);
			mHandler.sendEmptyMessageDelayed(MsgTypes.HOME_PPT_QUTOPLAY, 5000);
		}
	}

	/**
	 * A 204 while loading more disables pull-up loading. A 204 on refresh or first load leaves the
	 * list as it is.
	 */
	private void doGetWikiListSuccess(Map<String, Object> map) {
		String code = map.get("code") + "";
		// 无信息
		if ("204".equals(code)) {
			if (mCurrentStatus == Global.LODEMORE)// 加载更多无数据
				mShowList.setPullLoadEnable(false);
		}
		// 有信息
		else if ("200".equals(code)) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("data");
			if (mCurrentStatus == Global.LODEMORE)// 加载更多有数据
			{
				mListAdapterDatas.addAll(list);
				mAdapter.appendToList(list);
				// A page shorter than Global.GET_NUMBER means the oldest items have been reached,
				// so pull-up loading is turned off.
				if (list.size() < Global.GET_NUMBER) {
					mShowList.setPullLoadEnable(false);
				}
			} else// 刷新
			{
				// A full page on refresh replaces the whole list and re-enables loading more. A
				// shorter page is put ahead of the items already shown: 3 new items go before the
				// existing ones.
				if (list.size() == Global.GET_NUMBER) {
					mListAdapterDatas.clear();
					mListAdapterDatas.addAll(list);
					mAdapter.resetData(list);
					mShowList.setPullLoadEnable(true);
				} else {
					mListAdapterDatas.addAll(0, list);
					mAdapter.resetData(mListAdapterDatas);
				}
			}
		}
	}

	private void doGetWikiListFailure(Map<String, Object> map) {
		String message = map.get("message") + "";
		Toast(message);
	}

	@Override
	public void onRefresh() {
		// 左侧菜单
		if (mLeftMenuAdapter.getList().size() == 0) {
			getLeftMenuInfo();
		}
		// ppt
		Bussiness.getHomePptInfo(this, mHandler, "0");
		// 简介
		if (mAdapter.getList().size() == 0) {
			// The status is set before the request so the reply handler knows how to merge. A
			// first load sends an empty boundary; a refresh sends the adapter's newest value from
			// getMaxUpdate.
			mCurrentStatus = Global.FIRST_IN;
			Bussiness.getHomeWikiList(this, mHandler, "", "10", "", Global.LIST_REFRESH_MORE);
		} else {
			mCurrentStatus = Global.REFRESH;
			Bussiness.getHomeWikiList(this, mHandler, "", "10",
					mAdapter.getMaxUpdate(), Global.LIST_REFRESH_MORE);
		}
		// 刷新时间
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
		String currentTime = format.format(new Date(System.currentTimeMillis()));
		SharepreferenceUtils.setValue(this, Constants.REFRESH_TIME_SHARED_PREFS,
				Constants.HOME_REF_TIME, currentTime);
		mShowList.setRefreshTime(currentTime);
		// 停止刷新
		// Ends the refresh animation after 1000 ms, whether or not the replies have arrived.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mShowList.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Marks the pending request as load-more, whose reply appends; the boundary is the oldest
		// value from getMinUpdate. The load-more indicator stops right away rather than when the
		// reply arrives.
		mCurrentStatus = Global.LODEMORE;
		Bussiness.getHomeWikiList(this, mHandler, "", "10",
				mAdapter.getMinUpdate(), Global.LIST_LOAD_MORE);
		mShowList.stopLoadMore();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exit(). The method returns false for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}
	/**
	 * Static, so one flag is shared by every instance of this activity.
	 */
	private static boolean isExit = false;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * The first press sets the flag and shows a hint, and a runnable clears the flag 2000 ms
	 * later. A second press before then finishes all activities through BaseApplication.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出恒口", Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			BaseApplication.getInstance().finishAllActivity();
		}
	}

}
