/*
 * Shows one web page whose address is the intent's "url" extra with its "id" extra appended,
 * titled by the "title" extra or a fixed default. onCreate runs initMember, which reads the extras
 * and configures the WebView, and then addListener. addListener either starts the load under a
 * progress dialog or, when Utils reports no connection, shows the no-network reload view. The
 * WebViewClient ends the load one of two ways: on finish it unblocks images and dismisses the
 * dialog; on error it hides the page and shows the no-service reload view. Both reload views are
 * given the original intent and this activity.
 */
package cn.caltatro.hengkou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.common.BaseApplication;
import cn.caltatro.hengkou.common.Utils;
import cn.caltatro.hengkou.widget.ReloadViewNoNet;
import cn.caltatro.hengkou.widget.ReloadViewNoService;

public class InfoDetailsActivity extends Activity {
	private WebView mWv;
	private WebSettings mWebSetting;
	private ImageButton mIbBack;
	private TextView mTvShowTitle;
	private String url;
	private String id;
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_details);
		BaseApplication.getInstance().addActivity(this);
		initMember();
		addListener();
	}

	/**
	 * A null or empty "title" extra falls back to the fixed heading, so the title bar is never
	 * blank.
	 */
	public void initMember() {
		mIbBack = (ImageButton) findViewById(R.id.infoDetails_ib_left);
		mTvShowTitle=(TextView) findViewById(R.id.infomain_tv_showTitle);
		mWv = (WebView) findViewById(R.id.infoDetails_wv);
		Intent intent=getIntent();
		url =intent.getStringExtra("url");
		id = intent.getStringExtra("id");
		String title=intent.getStringExtra("title");
		if(title==null||"".equals(title))
		{
			mTvShowTitle.setText("精彩恒口");
		}
		else{
			mTvShowTitle.setText(title);
		}
		// Turns on JavaScript and zoom, and uses single-column layout so page content is fitted to
		// the WebView width.
		mWebSetting = mWv.getSettings();
		mWebSetting.setJavaScriptEnabled(true);
		mWebSetting.setSupportZoom(true);
		//setLayoutAlgorithm---设置网页布局类型
		mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 把图片
																		// 调整到适合WEBVIEW的大小
		mWebSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
	}

	public void addListener() {
		mIbBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The page loads only when a connection is reported. Otherwise the WebView is left without
		// a page and the no-network view covers it.
		if (Utils.isInternetAvailable(this)) {
			if (mWv != null) {
				// The address is plain string concatenation: url "a/" with id "7" loads "a/7". A
				// missing extra becomes the text "null" in the address.
				mWv.loadUrl(url+id);
				
				Log.i("infoDetails_url", url+id);
				mWv.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						// Clears the image block set before the load, so images are fetched only
						// once the page has finished.
						mWebSetting.setBlockNetworkImage(false);
						mLoadingDialog.dismiss();
					}
					
					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description,
								failingUrl);
						// Hides the WebView so the no-service view is what remains on screen.
						mWv.setVisibility(View.GONE);
						mLoadingDialog.dismiss();
						noService();
					}
				});
				mWebSetting.setBlockNetworkImage(true);
				mLoadingDialog = ProgressDialog.show(this, "", "页面加载中...");
				// Being cancelable, the dialog can be dismissed with back while the page keeps
				// loading.
				mLoadingDialog.setCancelable(true);
			}
		} else {
			noNetWork();
		}
	}

	/**
	 * Makes the no-network view visible and passes it this activity's own intent so it can retry
	 * the same page. The view is returned to the caller.
	 */
	public ReloadViewNoNet noNetWork() {
		ReloadViewNoNet rnn = (ReloadViewNoNet) findViewById(R.id.infodetails_rvnn_noNet);
		rnn.setVisibility(View.VISIBLE);
		rnn.reload(
				getIntent(),
				this);
		return rnn;
	}

	/**
	 * Same as noNetWork, but for a load error reported by the WebViewClient.
	 */
	public ReloadViewNoService noService() {
		ReloadViewNoService rnService = (ReloadViewNoService) findViewById(R.id.infodetails_rvns_noService);
		rnService.setVisibility(View.VISIBLE);
		rnService.reload(
				getIntent(),
				this);
		return rnService;
	}
}
