/*
 * Shows one column's list in a pull-to-refresh XListView and pages with the adapter's
 * getMinUpdate() value. The column id is stored in the arguments, so it survives the system
 * recreating the fragment. onCreate restores the id and builds the Handler before onCreateView
 * wires the list. onRefresh and onLoadMore set isRefresh and request 10 rows. When the reply
 * arrives, the Handler reads isRefresh to decide whether to replace or append, and it stops both
 * list animations after any message.
 */
package cn.caltatro.hengkou.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.DepartmentPhoneAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartmentTelephoneFragment extends Fragment implements
		XListView.IXListViewListener {
	private View mRootView;
	private XListView mXlv;
	private DepartmentPhoneAdapter mAdapter;
	private boolean isRefresh;
	private int columnId;

	/**
	 * The system makes the fragment again with this constructor; onCreate reads columnId back from
	 * the arguments.
	 */
	public DepartmentTelephoneFragment() {
		super();
	}

	/**
	 * columnId is sent as the first request argument on every refresh and load more.
	 */
	public DepartmentTelephoneFragment(int columnId) {
		super();
		this.columnId = columnId;
		Bundle args = new Bundle();
		args.putInt("columnId", columnId);
		setArguments(args);
	}

	private Handler mHandler;

	/**
	 * Runs in onCreate, so the Handler is bound to that thread's looper and exists before any
	 * request uses it.
	 */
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
					doGetWikiListFailure((Map<String, Object>) msg.obj);
					break;
				default:
					break;
				}
				mXlv.stopLoadMore();
				mXlv.stopRefresh();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// With no arguments, columnId keeps its default of 0 and is sent as "0".
			columnId = getArguments().getInt("columnId");
		}
		setHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() != null) {
			mRootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_department_phone, null);
			initMember();
			setListener();
		}
		return mRootView;
	}
	
	public void initMember() {
		mXlv = (XListView) mRootView.findViewById(R.id.fragment_department_phone_lv);
		mAdapter = new DepartmentPhoneAdapter(getActivity());
		mXlv.setAdapter(mAdapter);
		mXlv.setPullLoadEnable(false);
		mXlv.showRefreshAnim(new Handler(), 2000);

	}

	/**
	 * After a 200, load-more is on only when the page held at least Global.GET_NUMBER rows, for
	 * refresh and load-more alike. A 204 empties the list only after a refresh and leaves
	 * load-more as it was.
	 */
	private void doGetWikiListSuccess(Map<String, Object> map) {
		String code = "" + map.get("code");
		if ("204".equals(code)) {
			if (isRefresh) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				mAdapter.resetData(list);
			}
		} else if ("200".equals(code)) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("data");
			if (isRefresh) {
				mAdapter.resetData(list);
			} else {
				mAdapter.appendToList(list);
			}
			if (list.size() < Global.GET_NUMBER) {
				mXlv.setPullLoadEnable(false);
			} else {
				mXlv.setPullLoadEnable(true);
			}
		}
	}

	private void doGetWikiListFailure(Map<String, Object> map) {
		String message = "" + map.get("message");
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	public void setListener() {
		mXlv.setXListViewListener(this);
		mXlv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets the parent intercept touches again; returning false leaves the event to the
				// list.
				v.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		if (getActivity() != null) {
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnId + "",
					"10", "", Global.LIST_REFRESH_MORE);
		}
		// Also stops the refresh animation 1000 ms later through a new Handler, so the header
		// closes even when no reply has arrived yet. If a reply arrives first, the Handler has
		// already stopped it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mXlv.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The false value makes a 200 reply append to the current rows instead of replacing them.
		isRefresh = false;
		if (getActivity() != null) {
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnId + "",
					"10", mAdapter.getMinUpdate(), Global.LIST_LOAD_MORE);
		}
	}
}
