package cn.caltatro.hengkou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.caltatro.hengkou.common.ColumnConstants;
import cn.caltatro.hengkou.common.URLConstants;

/**
 * 精彩恒口的模块：恒口简介、组织机构、招商引资、城市规划、重大项目，显示该栏目的页面
 */
public class WonderfulHengKouFragment extends Fragment {

	private int index;

	public WonderfulHengKouFragment() {
		super();
	}

	public WonderfulHengKouFragment(int index) {
		super();
		this.index = index;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index");
		}
	}

	/**
	 * index is kept in the saved state, which also gives the page a state of its own: the WebView
	 * saves none, and support-v4 r7 fails to save a page that the pager hides and that has none.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView loWebView = new WebView(getActivity());
		loWebView.setWebViewClient(new WebViewClient());
		loWebView.loadUrl(URLConstants.DETAILS_URL + "id=&columnsId="
				+ (ColumnConstants.HENGKOU_INTRODUCTION + index));
		return loWebView;
	}
}
