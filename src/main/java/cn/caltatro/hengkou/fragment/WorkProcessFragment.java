/*
 * Shows one column's items in an XListView, and both onRefresh and onLoadMore ask
 * Bussiness.getHomeWikiList for a page of "10" with mHandler as the reply target. mHandler applies
 * a success through doGetListSuccess, toasts a failure's message, and stops both list spinners on
 * every message. isRefresh, set just before each request, decides whether the reply replaces the
 * rows or is appended to them.
 */
package cn.caltatro.hengkou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.activity.InfoDetailsActivity;
import cn.caltatro.hengkou.adapter.WorkProcessAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 办事流程、阳光政务、招投标公示：一个栏目的列表
 */
public class WorkProcessFragment extends Fragment implements XListView.IXListViewListener {
	private XListView mXlv;
	private WorkProcessAdapter mAdapter;
	private boolean isRefresh;
	private int columnId;
	private Handler mHandler;

	public WorkProcessFragment() {
		super();
	}

	/**
	 * columnId also goes into the arguments, which the framework keeps when it recreates the
	 * fragment through the empty constructor; onCreate reads it back from there.
	 */
	public WorkProcessFragment(int columnId) {
		super();
		this.columnId = columnId;
		Bundle args = new Bundle();
		args.putInt("columnId", columnId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			columnId = getArguments().getInt("columnId");
		}
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MsgTypes.HOME_WIKI_LIST_SUCCESS) {
					doGetListSuccess((Map<String, Object>) msg.obj);
				} else if (msg.what == MsgTypes.HOME_WIKI_LIST_FAILURE && getActivity() != null) {
					Toast.makeText(getActivity(), "" + ((Map<String, Object>) msg.obj).get("message"),
							Toast.LENGTH_LONG).show();
				}
				// Runs for every message, so any reply ends the loading state that onRefresh or
				// onLoadMore started.
				mXlv.stopLoadMore();
				mXlv.stopRefresh();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View loRootView = inflater.inflate(R.layout.fragment_work_process, null);
		mXlv = (XListView) loRootView.findViewById(R.id.fragment_work_process_lv);
		mAdapter = new WorkProcessAdapter(getActivity());
		mXlv.setAdapter(mAdapter);
		mXlv.setPullLoadEnable(false);
		// Shows the header and posts one onRefresh, so the first page is requested once the view
		// is up; the header closes after 2000 ms even if no reply has come.
		mXlv.showRefreshAnim(new Handler(), 2000);
		mXlv.setXListViewListener(this);
		mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition takes the list's header row into account, so position maps to
				// the right item; a missing "url" or "id" becomes the text "null".
				Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), InfoDetailsActivity.class);
				intent.putExtra("url", "" + map.get("url"));
				intent.putExtra("id", "" + map.get("id"));
				startActivity(intent);
			}
		});
		return loRootView;
	}

	private void doGetListSuccess(Map<String, Object> map) {
		String code = "" + map.get("code");
		// On a refresh, "204" empties the list; on a load-more it leaves the rows as they are.
		if ("204".equals(code)) {
			if (isRefresh) {
				mAdapter.resetData(new ArrayList<Map<String, Object>>());
			}
		} else if ("200".equals(code)) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("data");
			if (isRefresh) {
				mAdapter.resetData(list);
			} else {
				mAdapter.appendToList(list);
			}
			// 满一页（10条）才可加载更多
			mXlv.setPullLoadEnable(list.size() >= Global.GET_NUMBER);
		}
	}

	@Override
	public void onRefresh() {
		// Set before the request, so the reply that comes back replaces the rows.
		isRefresh = true;
		if (getActivity() != null) {
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnId + "", "10", "",
					Global.LIST_REFRESH_MORE);
		}
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		if (getActivity() != null) {
			// The same request as onRefresh, except that the adapter's getMinUpdate value replaces
			// the empty string and Global.LIST_LOAD_MORE replaces LIST_REFRESH_MORE.
			Bussiness.getHomeWikiList(getActivity(), mHandler, columnId + "", "10",
					mAdapter.getMinUpdate(), Global.LIST_LOAD_MORE);
		}
	}
}
