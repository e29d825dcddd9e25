/*
 * Base for secondary screens without a side menu. setLayout inflates the shared
 * activity_common_bbkids frame, binds the title-bar, progress and content views, and wires the
 * left button to finish(). setHandler, initMember and addListener are empty, so a subclass
 * overrides only what it uses and puts its layout into the content area through the overridden
 * setContentView.
 */
package cn.caltatro.hengkou.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.widget.ReloadViewNoNet;
import cn.caltatro.hengkou.widget.ReloadViewNoService;

public abstract class HengKouBaseActivity extends BaseActivity {

	/** 主结构 */
	protected View mRoot;
	/** 顶栏结构 */
	protected ViewGroup mVgTitleBar;
	/** 主体结构 */
	protected ViewGroup mVgContent;
	/** 圈圈结构 */
	protected ViewGroup mRlLoadWidget;

	/** 左按钮 */
	protected ImageButton mIbLeft;
	/** 右按钮 */
	protected ImageButton mIbRight;
	/** 标题显示 */
	protected TextView mTvTitle;
	/** 右标题显示 */
	protected TextView mTvRight;
	/** 荧屏转圈圈 */
	protected RelativeLayout mProgress;

	/** 布局创建器 */
	private LayoutInflater mInflater;

	protected boolean mbIsVisiable = true;

	/**
	 * 主布局创建
	 */
	@Override
	public void setLayout() {
		mInflater = LayoutInflater.from(this);
		// Calls the superclass version because the overridden setContentView adds into mVgContent,
		// which is bound only after this line.
		super.setContentView(R.layout.activity_common_bbkids);
		mRoot = findViewById(R.id.root);
		initTitleBar();
		initLoaderWidget();
		initContent();
	}

	/**
	 * content 布局创建
	 */
	private void initContent() {
		mVgContent = (ViewGroup) findViewById(R.id.content);
	}

	/**
	 * 等待 布局创建
	 */
	private void initLoaderWidget() {
		mRlLoadWidget = (ViewGroup) findViewById(R.id.common_rl_progressbar);
	}

	/**
	 * 头头  布局创建
	 */
	private void initTitleBar() {
		mVgTitleBar = (ViewGroup) findViewById(R.id.titlebar);
		mIbLeft = (ImageButton) findViewById(R.id.left);
		mIbRight = (ImageButton) findViewById(R.id.right);
		mTvTitle = (TextView) findViewById(R.id.title);
		mTvRight = (TextView) findViewById(R.id.right_tv);
		mProgress = (RelativeLayout) findViewById(R.id.common_rl_progressbar);
		clickLeft();
		clickRight();
		// The title defaults to the class's simple name until a subclass sets one.
		setCenterTitle(getClass().getSimpleName());
	}

	/**
	 * 监听左上角 按钮
	 */
	private void clickLeft() {
		mIbLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen; its onDestroy then removes it from the application's
				// activity list.
				finish();
			}
		});
	}

	// 点击跳转 按钮
	protected void clickRight() {
		// Does nothing until a subclass overrides clickRight.
		mIbRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 标题
	 * 
	 * @param psTitle
	 */
	protected void setCenterTitle(String psTitle) {
		mTvTitle.setText(psTitle);
	}

	/**
	 * setTitleBar 布局
	 * 
	 * @param resource
	 */
	public void setTitleBar(int resource) {
		mVgTitleBar.addView(mInflater.inflate(resource, null));
	}

	/**
	 * 头头布局 是否展示
	 * 
	 * @param isGone
	 * @param leftRes
	 * @param rightRes
	 * @param title
	 */
	@SuppressWarnings("deprecation")
	protected void setTitleBar(boolean isGone, int leftRes, int rightRes,
			String title) {
		if (isGone) {
			mVgTitleBar.setVisibility(View.GONE);
		} else {
			// Sets background resources rather than the image resources HengKouActivity uses.
			mIbLeft.setBackgroundResource(leftRes);
			mIbRight.setBackgroundResource(rightRes);
			mTvTitle.setText(title);
		}
	}

	@Override
	public void setContentView(int resource) {
		// A null parent drops the layout's own root parameters, so each inflated layout fills the
		// content area; repeated calls stack views.
		mVgContent.addView(mInflater.inflate(resource, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 网络连接错误的布局
	 * 
	 * @return
	 */
	public ReloadViewNoNet noNetWork() {
		ReloadViewNoNet rnn = ((ReloadViewNoNet) findViewById(R.id.common_rvnn_noNet));
		rnn.setVisibility(View.VISIBLE);
		rnn.reload(getIntent(), this);
		return rnn;
	}

	/**
	 * 服务出错的布局
	 * 
	 * @return
	 */
	public ReloadViewNoService noService() {
		ReloadViewNoService rnService = ((ReloadViewNoService) findViewById(R.id.common_rvns_noService));
		rnService.setVisibility(View.VISIBLE);
		rnService.reload(getIntent(), this);
		return rnService;
	}

	/**
	 * 有数据的时候隐藏该页面
	 */
	public void dismissNoData() {
		findViewById(R.id.common_rvnn_noNet).setVisibility(View.GONE);
		findViewById(R.id.common_rvns_noService).setVisibility(View.GONE);
	}

	/**
	 * 等待
	 */
	public void startProgressBar() {
		// mProgress and mRlLoadWidget are bound to the same common_rl_progressbar view.
		mProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 停止等待
	 */
	public void stopProgressBar() {
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * Toast
	 * 
	 * @param psTip
	 */
	public void Toast(String psTip) {
		// Builds a new Toast per call, so several can queue, unlike the single reused Toast in
		// HengKouActivity.
		Toast.makeText(this, psTip, Toast.LENGTH_SHORT).show();
	}

	public void Toast(int piResId) {
		Toast.makeText(this, piResId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setHandler() {
		
	}

	@Override
	public void initMember() {
		
	}

	@Override
	public void addListener() {
		
	}
}
