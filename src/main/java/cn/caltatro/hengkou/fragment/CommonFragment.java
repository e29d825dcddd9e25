/*
 * Shows one column's items in a pull-to-refresh XListView and opens a tapped item in
 * InfoDetailsActivity. onCreate builds the Handler and reads the column's id and title from the
 * arguments; onCreateView then inflates the list and sets the listeners. The listener callbacks
 * onRefresh and onLoadMore record the mode in mCurrentStatus and request 10 items. When the reply
 * arrives, the Handler reads that mode to decide whether to replace or append.
 */
package cn.caltatro.hengkou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.activity.InfoDetailsActivity;
import cn.caltatro.hengkou.adapter.CommonAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.util.ToastUtils;
import cn.caltatro.hengkou.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonFragment extends Fragment implements XListView.IXListViewListener {

	private View mRootView;
	private XListView mXlv;
	private CommonAdapter mAdapter;
	private int mCurrentStatus = 0;// 0表示初始状态，2表示刷新，3表示加载更多
	private boolean isRefresh;
	private String columnsId;
	private String title;
	private int position;
	private int type;

	public CommonFragment() {
		super();
	}

	public CommonFragment(int type) {
		super();
		this.type = type;
	}

	private Handler mHandler;

	public void setHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MsgTypes.HOME_WIKI_LIST_SUCCESS:
					doGetWikiListSuccess((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.HOME_WIKI_LIST_FAILURE:
					doGetWikiListFailure();
					break;
				default:
					break;
				}
				// These run after every message, whether success, failure or any other what, so
				// the refresh and load-more animations end whichever request was pending.
				mXlv.stopLoadMore();
				mXlv.stopRefresh();
			}
		};
	}

	
	/**
	 * A 204 turns load-more off and, only after a refresh, empties the list. A 200 after load-more
	 * appends the rows and turns load-more off when fewer than Global.GET_NUMBER came. Otherwise a
	 * 200 replaces the list and turns load-more on when at least GET_NUMBER came.
	 */
	private void doGetWikiListSuccess(Map<String, Object> map) {
		String code = "" + map.get("code");
		if ("204".equals(code)) {
			mXlv.setPullLoadEnable(false);
			if (mCurrentStatus == Global.REFRESH) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				mAdapter.resetData(list);
			}
		} else if ("200".equals(code)) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("data");
			if (mCurrentStatus == Global.LODEMORE) {
				mAdapter.appendToList(list);
				if (list.size() < Global.GET_NUMBER) {
					mXlv.setPullLoadEnable(false);
				}
			} else {
				mAdapter.resetData(list);

				if (list.size() >= Global.GET_NUMBER) {
					mXlv.setPullLoadEnable(true);
				}
			}
		}
	}

	private void doGetWikiListFailure() {
		if (getActivity() != null) {
			ToastUtils.showMessage(getActivity(), "加载失败");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHandler();
		initAttr();
	}
	
	/**
	 * Needs arguments holding a serializable "columnsList" of maps and a "position" inside it (0
	 * when absent). The column's id and name are turned into text with "", so a missing key
	 * becomes "null".
	 */
	@SuppressWarnings("unchecked")
	private void initAttr() {
		Bundle bundle = getArguments();
		position = bundle.getInt("position", 0);
		columnsList = (List<Map<String, Object>>) bundle
				.getSerializable("columnsList");
		columnsId = "" + columnsList.get(position).get("id");
		title = "" + columnsList.get(position).get("name");
	}

	private List<Map<String, Object>> columnsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() != null) {
			mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_commom, null);
			initMember();
			setListener();
		}
		return mRootView;
	}

	private void initMember() {
		mXlv=(XListView)mRootView.findViewById(R.id.common_fragment_xlistview);
		mXlv.setPullLoadEnable(false);
		mAdapter=new CommonAdapter(getActivity());
		mXlv.setAdapter(mAdapter);
		mXlv.showRefreshAnim(new Handler(), 2000);
	}
	private void setListener() {
		mXlv.setXListViewListener(this);
		mXlv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets the parent intercept touches again, so an enclosing scrolling container can
				// still take swipes; returning false leaves the event to the list.
				v.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Index 0 opens nothing. For any other row, the item's map supplies url and id as
				// text ("null" when missing), and this column's title is passed along with them.
				if (position != 0) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(),
							InfoDetailsActivity.class);
					intent.putExtra("url", "" + map.get("url"));
					intent.putExtra("id", "" + map.get("id"));
					intent.putExtra("title", title);
					startActivity(intent);
				}
			}
		});
	}


	@Override
	public void onRefresh() {
		mCurrentStatus = Global.REFRESH;
		if (getActivity() != null) {
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnsId,
					"10", "", Global.LIST_REFRESH_MORE);
		}
	}
	@Override
	public void onLoadMore() {
		// A load-more passes the adapter's getMinUpdate() value as the paging argument, where a
		// refresh passes "".
		mCurrentStatus = Global.LODEMORE;
		if (getActivity() != null) {
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnsId,
					"10", mAdapter.getMinUpdate(), Global.LIST_LOAD_MORE);
		}
	}
}
