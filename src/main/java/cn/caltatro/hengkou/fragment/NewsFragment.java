/*
 * Shows a column's news list under a slide pager header, and fills both through Bussiness requests
 * whose replies come back on a Handler. onCreate restores the column id from the arguments.
 * onCreateView then builds the handler, the header and list, and the listeners, in that order.
 * Pull to refresh reloads the slides and the first page of rows, while load more asks for rows
 * before the adapter's smallest update value. mCurrentStatus records the kind of list request sent
 * last, and the handler uses it to replace or append rows before it ends both list states.
 */
package cn.caltatro.hengkou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.activity.InfoDetailsActivity;
import cn.caltatro.hengkou.adapter.HomeViewPagerAdapter;
import cn.caltatro.hengkou.adapter.NewsListAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.ColumnConstants;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.common.Utils;
import cn.caltatro.hengkou.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * News list for one column with a slide pager header. The column id comes from the constructor,
 * which keeps it in the arguments for the public empty one that the system uses.
 */
public class NewsFragment extends Fragment implements XListView.IXListViewListener {

	private View mRootView; // 根布局视图
	private View mHeaderView; // 头布局视图
	private XListView mListView; // 列表
	private NewsListAdapter mAdapter; // 列表适配器
	private ViewPager mPptViewPager; // ppt
	private HomeViewPagerAdapter mPptAdapter; // ppt适配器
	private LinearLayout mPptIndex; // ppt圆点指示器
	private List<View> mTipList; // ppt圆点指示器列表

	private List<Map<String, Object>> mNewsList = new ArrayList<Map<String, Object>>();// 新闻列表数据
	private List<Map<String, Object>> mPptList = new ArrayList<Map<String, Object>>(); // contents为map类型
	/**
	 * Created in setHandler during onCreateView, so requests are only sent after the views exist.
	 */
	private Handler mHandler; // ppt数据加载结果的回调

	private int mCurrentIndex = 0; // ppt当前位置下标 默认为0
	private int mColumnId = 0; // 栏目id 默认值为0
	/**
	 * Starts at 0, which matches neither REFRESH nor LODEMORE, so a list reply before any pull
	 * replaces the rows as a refresh would.
	 */
	private int mCurrentStatus = 0; // 刷新、加载更多的标识（2-刷新，3-加载更多）

	public NewsFragment() {
	}

	public NewsFragment(int columnId) {
		mColumnId = columnId;
		Bundle args = new Bundle();
		args.putInt("columnId", columnId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mColumnId keeps its default of 0. A missing key also reads as 0.
		if (getArguments() != null) {
			mColumnId = getArguments().getInt("columnId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() != null) {
			// Inflated without a parent. While detached nothing is built and null is returned.
			mRootView = inflater.inflate(R.layout.fragment_news, null);
			// The handler is created before any request can be sent with it.
			setHandler();
			initMember(); // 初始化
			addListener(); // 添加监听器

		}
		return mRootView;
	}

	/**
	 * 数据加载结果回调
	 * 0:首页ppt加载成功
	 * 1:首页ppt加载失败
	 * 4:首页资讯加载成功
	 * 5:首页资讯加载失败
	 */
	private void setHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A reply that comes after the fragment left its activity has no screen to show on.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case MsgTypes.HOME_PPT_SUCCESS:
					doGetPptSuccess((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.HOME_PPT_FAILRUE:
					doGetPptFailure();
					break;
				case MsgTypes.HOME_WIKI_LIST_SUCCESS:
					doGetWikiListSuccess((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.HOME_WIKI_LIST_FAILURE:
					doGetWikiListFailure();
					break;
				default:
					break;
				}
				// Runs after every message that arrives while attached, and ends both the refresh
				// and load-more states.
				onLoadComplete();
			}
		};
	}
	
	/**
	 * ppt数据请求成功
	 * @param map
	 */
	private void doGetPptSuccess(Map<String, Object> map) {
		String code = "" + map.get("code");
		// String concatenation turns a missing code into "null", which matches neither branch.
		if ("204".equals(code)){
			mPptViewPager.setBackgroundResource(R.drawable.img_common_rect_default);
		}else if ("200".equals(code)){
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("data");
			if (list != null && list.size() != 0){
        		mPptList.clear();
    			this.mPptList = list;
    			// showPpt rebuilds the dots and returns the pager to its first slide.
    			showPpt();
			}else{
				mPptViewPager.setBackgroundResource(R.drawable.img_common_rect_default);
			}
		}
	}
	
	/**
	 * ppt数据请求失败
	 */
	private void doGetPptFailure() {
		// The placeholder is set on every failure, even when slides were shown before.
		mPptViewPager.setBackgroundResource(R.drawable.img_common_default_landscape);
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 新闻列表数据请求成功
	 * @param map
	 */
	private void doGetWikiListSuccess(Map<String, Object> map) {
		String code = "" + map.get("code");
		if ("204".equals(code)){
        	// A 204 turns load more off in every mode. After a refresh it also empties the list.
        	mListView.setPullLoadEnable(false);
			if (mCurrentStatus == Global.REFRESH){
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				mAdapter.resetData(list);
			}
		}else if ("200".equals(code)){
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("data");
			if (mCurrentStatus == Global.LODEMORE){
				mAdapter.appendToList(list);
				if (list.size() < Global.GET_NUMBER){
					mListView.setPullLoadEnable(false);
				}
			}else{
				// Example: a first refresh that returns 6 rows leaves load more off, as initMember
				// set it. A later page of GET_NUMBER or more rows turns it on.
				mAdapter.resetData(list);
				if (list.size() >= Global.GET_NUMBER){
					//加载更多
					mListView.setPullLoadEnable(true);
				}
			}
		}
	}
	
	/**
	 * 新闻列表数据请求失败
	 */
	private void doGetWikiListFailure() {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 初始化成员变量
	 **/
	private void initMember() {
		initPpt();// 初始化ppt
		mListView = (XListView) mRootView.findViewById(R.id.fragment_news_list); // 列表
		mAdapter = new NewsListAdapter(this.getActivity());
		// The adapter starts from the empty mNewsList.
		mAdapter.resetData(mNewsList);
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(mAdapter);
		// Load more stays off until a refresh returns a full page.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.showRefreshAnim(new Handler(), 2000L);
	}

	/**
	 * 初始化ppt
	 */
	private void initPpt() {
		mHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.viewpager_main, null);
		mPptViewPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
		mTipList = new ArrayList<View>();
		mPptAdapter = new HomeViewPagerAdapter(getActivity());
		mPptAdapter.setData(mPptList);
		// The slide adapter also gets the column id.
		mPptAdapter.setColumnId(mColumnId);
		mPptViewPager.setAdapter(mPptAdapter);
		mPptIndex = (LinearLayout) mHeaderView.findViewById(R.id.infoMain_ll);
	}

	/**
	 * 新建ppt指示器小圆点
	 * @return
	 */
	public View newView() {
		// Adds one 7 dp dot, with 3 dp side margins and a 13 dp bottom margin, to mPptIndex and
		// returns it so initPoint can track it.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				dip2px(7f), dip2px(7f)); // 小圆点的大小
		llParams.setMargins(dip2px(3f), 0, dip2px(3f), dip2px(13f)); // 小圆点之间的间隔
		View v = new View(getActivity()); // 创建视图
		v.setLayoutParams(llParams); // 设置参数
		v.setBackgroundResource(R.drawable.img_common_point_gray); // 设置背景
		v.setVisibility(View.VISIBLE); // 设置显示
		mPptIndex.addView(v, llParams);
		return v;
	}

	private void initPoint(int size) {
		for (int i = 0; i < size; i++) {
			View v = newView();
			mTipList.add(v);
		}
		// mCurrentIndex is 0 after showPpt, so the first dot is the orange one.
		if (!Utils.isListEmpty(mTipList)) {
			mTipList.get(mCurrentIndex).setBackgroundResource(
					R.drawable.img_common_point_orange);
		}
	}

	/** 显示ppt **/
	private void showPpt() {
		// Old dots go first so their count equals the slide count. Setting the adapter again puts
		// the pager on page 0, which matches the reset index.
		mTipList.clear();
		mPptIndex.removeAllViews();
		mCurrentIndex = 0;
		if (!Utils.isListEmpty(mPptList)) {
			mPptAdapter.setData(mPptList);
			initPoint(mPptList.size());
			mPptViewPager.setAdapter(mPptAdapter);
		}else{
			mPptViewPager.setBackgroundResource(R.drawable.img_common_default_landscape);
		}
	}

	/** 添加监听器 **/
	private void addListener() {
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the slide pager header, not a news row.
				if (position == 0){
					return;
				}
				// The row map supplies url and id for the detail screen, both passed as text.
				Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						InfoDetailsActivity.class);
				intent.putExtra("url", "" + map.get("url"));
				intent.putExtra("id", "" + map.get("id"));
				// Column ZH_SH_SHI_INFO gets one title; every other column gets the other.
				String title = mColumnId == ColumnConstants.ZH_SH_SHI_INFO ? "中省市信息" : "恒口动态";
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Lets ancestor views intercept touches again. Returning false keeps normal list
				// handling.
				arg0.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

		mPptViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				mCurrentIndex = arg0;
				// The loop ends at once when no dots exist, so a page change before the dots are
				// built recolors nothing.
				for (int i = 0; i < mPptList.size() && !Utils.isListEmpty(mTipList); i++) {
					if (i == arg0) {
						mTipList.get(i).setBackgroundResource(
								R.drawable.img_common_point_orange);
					} else {
						mTipList.get(i).setBackgroundResource(
								R.drawable.img_common_point_gray);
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
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for the first page with an empty timestamp, and its reply replaces
		// the list.
		mCurrentStatus = Global.REFRESH;
		if (getActivity() != null) {
			Bussiness.getHomePptInfo(getActivity(), mHandler, mColumnId + ""); // 获取每个fragment所对应的ppt信息
			Bussiness.getHomeWikiList(getActivity(), mHandler, mColumnId + "", "10", "",
					Global.LIST_REFRESH_MORE);
		}
	}

	@Override
	public void onLoadMore() {
		// Load more asks for rows older than the adapter's smallest update value, and the reply is
		// appended.
		mCurrentStatus = Global.LODEMORE;
		if (getActivity() != null) {
			Bussiness.getHomeWikiList(getActivity(), mHandler, mColumnId + "", "10",
					mAdapter.getMinUpdate(), Global.LIST_LOAD_MORE);
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	protected int dip2px(float dpValue) {
		// Example: 7 dp at density 1.5 gives 7 × 1.5 + 0.5 = 11.0, which truncates to 11 px. The
		// added 0.5 rounds to the nearest pixel.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void onLoadComplete() {
		// Both states are ended whatever the reply was, so the header and footer never stay
		// spinning.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * 新闻列表假数据
	 * @param size
	 * @return
	 */
	private List<Map<String, Object>> testData(int size) {
		// Builds size rows, each with a numbered title and content and a fixed time.
		List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < size; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", "标题" + i);
			item.put("content", "内容" + i);
			item.put("time", "12-03");
			tempList.add(item);
		}
		return tempList;
	}

	/**
	 * 新闻轮播假数据
	 * @param size
	 * @return
	 */
	private List<Map<String, Object>> testPptData(int size) {
		// Builds size slide maps, each with the same image address and title.
		List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < size; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(
					"image",
					"http://image.haosou.com/v?q=%E5%9B%BE%E7%89%87&src=360pic_strong&fromurl=http%3A%2F%2Fwww.bbzhi.com%2Ffengjingbizhi%2Fsijizhutibizhiyiqingliangxiari%2Fdown_17800_2.htm#q=%E5%9B%BE%E7%89%87&src=360pic_strong&fromurl=http%3A%2F%2Fwww.bbzhi.com%2Ffengjingbizhi%2Fsijizhutibizhiyiqingliangxiari%2Fdown_17800_2.htm&lightboxindex=2&id=98da722a3a3f4aff5743e32cad389a79&multiple=1&itemindex=0&dataindex=2");
			item.put("title", "标题");
			tempList.add(item);
		}
		return tempList;
	}
}
