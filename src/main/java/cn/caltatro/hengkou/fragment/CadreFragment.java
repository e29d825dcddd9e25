/*
 * Shows one fixed list in a grid. onCreate builds the Handler, so it exists before onCreateView
 * inflates the layout and initMember sends a single request with the arguments "42", "50" and "".
 * The reply comes back through the Handler on the thread that made it. A 200 replaces the adapter
 * data with the reply's "data" list, a 204 leaves the grid as it is, and a failure shows the
 * reply's "message" in a long Toast.
 */
package cn.caltatro.hengkou.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.CadraFragmentAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;

import java.util.List;
import java.util.Map;

public class CadreFragment extends Fragment {
	
	private View mRootView;
	private GridView mGv;
	private CadraFragmentAdapter mAdapter;
	
	
	private Handler mHandler;
	/**
	 * HOME_WIKI_LIST_SUCCESS carries a success map and HOME_WIKI_LIST_FAILURE a failure map. The
	 * handler must exist before initMember sends a request with it, which onCreate ensures.
	 */
	public void setHandler(){
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MsgTypes.HOME_WIKI_LIST_SUCCESS:
					doGetWikiListSuccess((Map<String,Object>)msg.obj);
					break;
				case MsgTypes.HOME_WIKI_LIST_FAILURE:
					doGetWikiListFailure((Map<String,Object>)msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHandler();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() != null) {
			// The layout is inflated with no parent. With no activity, no view is built, no
			// request is sent and null is returned.
			mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cadre, null);
			initMember();
		}
		return mRootView;
	}

	public void initMember() {
		mGv=(GridView)mRootView.findViewById(R.id.cadre_fragment_gv);
		mAdapter=new CadraFragmentAdapter(getActivity());
		mGv.setAdapter(mAdapter);
		Bussiness.getHomeWikiList(getActivity(), mHandler, "42", "50", "",
				Global.LIST_REFRESH_MORE);
	}
	
	private void doGetWikiListSuccess(Map<String, Object> map) {
		// Prefixing "" turns a missing code into the text "null", which matches neither branch, so
		// such a reply changes nothing.
		String code = "" + map.get("code");
		if ("204".equals(code)) {

		} else if ("200".equals(code)) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("data");
			mAdapter.resetData(list);
		}
	}
	
	private void doGetWikiListFailure(Map<String, Object> map) {
		String message = "" + map.get("message");
		if(getActivity()!=null){
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

}
