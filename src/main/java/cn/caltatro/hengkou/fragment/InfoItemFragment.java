/*
 * Shows one column's article list under a slide pager header, and loads both through Bussiness
 * requests that reply on mHandler. onCreate reads the column from the arguments and asks for the
 * slides. onCreateView builds the header in setPptInfo before it inflates the list, because the
 * list adds that header, and then it wires the listeners. Pull to refresh and load more set
 * mCurrentStatus before each list request. The handler reads that status to decide whether a
 * returned page replaces, prepends or appends rows, and after every message it ends the list's
 * refresh and load-more states.
 */
package cn.caltatro.hengkou.fragment;

import android.content.Context;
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
import cn.caltatro.hengkou.adapter.HomeFragmentAdapter;
import cn.caltatro.hengkou.adapter.HomeViewPagerAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.Constants;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.common.SharepreferenceUtils;
import cn.caltatro.hengkou.util.DensityUtil;
import cn.caltatro.hengkou.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the list's IXListViewListener, so the list's pull gestures call onRefresh
 * and onLoadMore here.
 */
public class InfoItemFragment extends Fragment implements XListView.IXListViewListener {
	private XListView xlv;

	private ViewPager mTopViewPager;

	private HomeFragmentAdapter mAdapter;

	/**
	 * Row copy kept beside the adapter. A short refresh page is prepended here, and the whole list
	 * is then handed back to the adapter.
	 */
	private List<Map<String, Object>> mListAdapterDatas;

	private List<Map<String, Object>> pptList; //ppt列表
	private List<Map<String, Object>> columnsList;// 栏目列表
	private String columnsId; //栏目ID，用于请求ppt
	private int position; //fragment position
	/**
	 * Read when the reply arrives, so each reply is handled by the mode of the most recent
	 * request.
	 */
	int mCurrentStatus; // 刷新、重载、加载更多的标识（1-重载，2-刷新，3-加载更多）

	private LayoutInflater mInflater;
	private LinearLayout infoMain_ll; // ppt的小点父布局
	private List<View> mTipList = new ArrayList<View>();

	/**
	 * Kept across slide reloads so newView can mark the same dot again.
	 */
	private int index; // ppt指示点位置
	HomeViewPagerAdapter mPagerAdapter; // ppt适配器

	private View mHeaderView;

	/**
	 * 数据加载结果回调
	 * 0:首页ppt加载成功
	 * 1:首页ppt加载失败
	 * 4:首页资讯加载成功
	 * 5:首页资讯加载失败
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MsgTypes.HOME_PPT_SUCCESS:
				doGetPptSuccess((Map<String, Object>)msg.obj);
				break;
			case MsgTypes.HOME_PPT_FAILRUE:
				doGetPptFailure((Map<String, Object>)msg.obj);
				break;
			case MsgTypes.HOME_WIKI_LIST_SUCCESS:
				doGetWikiListSuccess((Map<String, Object>)msg.obj);
				break;
			case MsgTypes.HOME_WIKI_LIST_FAILURE:
				doGetWikiListFailure((Map<String, Object>)msg.obj);
				break;
			default:
				break;
			}
			// Both stop calls run for every message type: the refresh state ends one second after
			// the message, and the load-more state ends at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					xlv.stopRefresh();
				}
			}, 1000);
			xlv.stopLoadMore();
		}
	};

	public void doGetPptSuccess(Map<String, Object> map) {
		// String concatenation turns a missing code into "null", which matches neither branch, so
		// the view is left as it is.
		String code = "" + map.get("code");
		if ("204".equals(code)){
			mTopViewPager.setBackgroundResource(R.drawable.img_common_rect_default);
		}else if ("200".equals(code)){
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("data");
			if (list != null && list.size() > 0){
        		pptList.clear();
    			this.pptList = list;
        		// The adapter takes the new list, and newView builds one dot per slide.
        		mPagerAdapter.setData(pptList);
    			newView(pptList.size());
			}else{
				mTopViewPager.setBackgroundResource(R.drawable.img_common_rect_default);
			}
		}
	}

	protected void doGetPptFailure(Map<String, Object> map) {
		String message = "" + map.get("message");
		if (this.getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
		
		// The landscape placeholder shows only when no slides are held, so slides loaded earlier
		// stay on screen after a failed reload.
		if (pptList == null || pptList.size() == 0){
			mTopViewPager.setBackgroundResource(R.drawable.img_common_default_landscape);
		}
	}

	private void doGetWikiListSuccess(Map<String, Object> map) {
		String code = "" + map.get("code");
		if("204".equals(code)){
			// 204 ends paging only in load-more mode. In reload or refresh mode it leaves the
			// list as it is.
			if (mCurrentStatus == Global.LODEMORE){
				xlv.setPullLoadEnable(false);
			}
		}else if("200".equals(code)){
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("data");
			if (mCurrentStatus == Global.LODEMORE){
				mListAdapterDatas.addAll(list);
				mAdapter.appendToList(list);
				// A load-more page shorter than GET_NUMBER means no older rows remain, so paging
				// stops.
				if (list.size() < Global.GET_NUMBER){
					xlv.setPullLoadEnable(false);
				}
			}else{
				// A full page of 10 replaces the list and turns load more on again. A shorter page
				// goes in at index 0, ahead of the shown items; 3 new over 20 shown gives 23.
				if (list.size() == Global.GET_NUMBER){
					mListAdapterDatas.clear();
					mListAdapterDatas.addAll(list);
					mAdapter.resetData(list);
					xlv.setPullLoadEnable(true);
				}else{
					mListAdapterDatas.addAll(0, list);
					mAdapter.resetData(mListAdapterDatas);
				}
			}
		}
	}

	private void doGetWikiListFailure(Map<String, Object> map) {
		String message = "" + map.get("message");
		if (this.getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before setListener, because the listeners attach to the pager and list
		// that initView creates.
		View contextView = initView(inflater, container, savedInstanceState);
		setListener();
		return contextView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the arguments and sends the first slide request once for each fragment instance,
		// before any view exists.
		initAttr();
	}

	/**
	 * 初始化界面
	 * @return
	 */
	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header has to exist before addHeaderView below.
		setPptInfo();
		View contextView = inflater.inflate(R.layout.fragment_infolist, container, false);
		xlv = (XListView) contextView.findViewById(R.id.id_fragment_showList);
		mListAdapterDatas = new ArrayList<Map<String, Object>>();
		mAdapter = new HomeFragmentAdapter(getActivity());
		// imageview第一个条目
		xlv.addHeaderView(mHeaderView);
		xlv.setAdapter(mAdapter);
		// Shows the last saved refresh time, or an empty label when none is stored.
		xlv.setRefreshTime(SharepreferenceUtils.getValue(getActivity(),
				Constants.REFRESH_TIME_SHARED_PREFS, Constants.HENGKOU_REF_TIME, ""));
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		xlv.showRefreshAnim(new Handler(), 2000L);
		xlv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Lets ancestor views intercept touches again. Returning false leaves normal list
				// handling in place.
				arg0.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		return contextView;
	}
	
	/**
	 * 初始化ppt，放入ListView中展示
	 */
	public void setPptInfo() {
		// The inflater is fetched once from the activity and reused on later calls.
		if (mInflater == null && getActivity() != null) {
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
		// Inflated without a parent, because the list adopts it as a header.
		mHeaderView = mInflater.inflate(R.layout.viewpager_main, null);
		mTopViewPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
		pptList = new ArrayList<Map<String, Object>>();
		mPagerAdapter = new HomeViewPagerAdapter(getActivity(), pptList);
		mTopViewPager.setAdapter(mPagerAdapter);
		infoMain_ll = (LinearLayout) mHeaderView.findViewById(R.id.infoMain_ll);
	}
	
	/**
	 * 初始化ppt指示点
	 * @param number
	 */
	public void newView(int number) {
		// Dots are 5 dp square, with 3 dp side margins and a 9 dp bottom margin. dp returns 0
		// while detached.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				dp(5), dp(5));
		llParams.setMargins(dp(3), 0, dp(3), dp(9));
		if (this.getActivity() != null) {
			// Old dots are removed so the dot count matches the new slide count.
			mTipList.clear();
			infoMain_ll.removeAllViews();
			for (int i = 0; i < number; i++) {
				View v = new View(getActivity());
				v.setLayoutParams(llParams);
				v.setBackgroundResource(R.drawable.vpager_point_gray);
				v.setVisibility(View.VISIBLE);
				infoMain_ll.addView(v, llParams);
				mTipList.add(v);
			}
			// Fewer slides than the last selected page: the pager shows its last slide.
			if (index >= mTipList.size())
				index = mTipList.size() - 1;
			// Example: index 4 with 3 slides is clamped to 2 and dot 2 turns white. With 0 slides
			// the index becomes -1 and no dot is marked.
			if (mTipList.size() != 0) {
				mTipList.get(index)
						.setBackgroundResource(R.drawable.ic_tip_white);

			}
		}
	}

	public int dp(int x) {
		// Converts through DensityUtil only while attached, and gives 0 otherwise.
		return getActivity() == null ? 0 : DensityUtil.dip2px(getActivity(), x);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * 获取fragment属性，发送ppt请求
	 */
	private void initAttr() {
		// The arguments must hold a position and a serializable columnsList. The column id is the
		// text of that entry's "id".
		Bundle bundle = getArguments();
		position = bundle.getInt("position", 0);
		columnsList = (List<Map<String, Object>>) bundle.getSerializable("columnsList");
		columnsId = columnsList.get(position).get("id") + "";
		Bussiness.getHomePptInfo(getActivity(), mHandler, columnsId);// 获取每个fragment所对应的ppt信息
	}

	public void setListener() {
		mTopViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				arg0.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		mTopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The index is stored for newView. Each dot is recolored: white for the selected
				// slide, black for the others.
				index = arg0;
				for (int i = 0; i < pptList.size(); i++) {
					if (mTipList != null && mTipList.size() != 0) {
						if (i == arg0) {
							mTipList.get(i).setBackgroundResource(
									R.drawable.ic_tip_white);
						} else {
							mTipList.get(i).setBackgroundResource(
									R.drawable.ic_tip_black);
						}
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
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), InfoDetailsActivity.class);
				intent.putExtra("url", "" + map.get("url"));
				intent.putExtra("id", "" + map.get("id"));
				startActivity(intent);

			}
		});
	}

	@Override
	public void onRefresh() {
		// Every pull reloads the slides as well as the list.
		Bussiness.getHomePptInfo(getActivity(), mHandler, columnsId);// 获取每个fragment所对应的ppt信息
		// An empty list asks for a first page with an empty timestamp (FIRST_IN). Otherwise it
		// passes getMaxUpdate (REFRESH).
		if (mAdapter.getList().size() == 0){
			mCurrentStatus = Global.FIRST_IN;
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnsId, "10", "",
					Global.LIST_REFRESH_MORE);
		}else{
			mCurrentStatus = Global.REFRESH;
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnsId, "10", mAdapter.getMaxUpdate(),
					Global.LIST_REFRESH_MORE);
		}
		// 保存刷新时间
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
		String currentTime = format.format(new Date(System.currentTimeMillis()));
		SharepreferenceUtils.setValue(getActivity(), Constants.REFRESH_TIME_SHARED_PREFS,
				Constants.HENGKOU_REF_TIME, currentTime);
		xlv.setRefreshTime(currentTime);
		
	}

	@Override
	public void onLoadMore() {
		mCurrentStatus = Global.LODEMORE;
		// Asks for rows older than the adapter's smallest update value. stopLoadMore runs here as
		// well as in the handler, before the reply arrives.
		Bussiness.getHomeWikiList(getActivity(), mHandler, columnsId, "10",mAdapter.getMinUpdate(),
				Global.LIST_LOAD_MORE);
		xlv.stopLoadMore();
	}
}
