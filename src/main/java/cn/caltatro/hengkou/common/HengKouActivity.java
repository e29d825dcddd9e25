/*
 * Base for screens with a title bar, a sliding left menu, a content area, a progress overlay and
 * error overlays. setLayout inflates the shared activity_main frame and binds its views, and
 * initMember builds the menu list. Menu entries fetched with getLeftMenuInfo come back through
 * mHandler to doLeftMenuInfoSuccess, which fills the adapter. addListener is left for subclasses.
 */
package cn.caltatro.hengkou.common;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.activity.InfoMainActivity;
import cn.caltatro.hengkou.adapter.MenuListAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.view.SlidingMenu;
import cn.caltatro.hengkou.widget.ReloadViewNoNet;
import cn.caltatro.hengkou.widget.ReloadViewNoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HengKouActivity extends BaseActivity {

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

	// 处理业务
	protected Handler mHandler;

	/** 左侧滑动菜单 */
	protected MenuListAdapter mLeftMenuAdapter;
	protected ListView mLeftMenuList;
	/**
	 * Bound in initLeftMenu, after setLayout. The title-bar listener reads it only when clicked,
	 * so registering that listener earlier is fine.
	 */
	protected SlidingMenu mMenu;
	protected List<Map<String, Object>> mLeftMenuAdapterData;

	/**
	 * 菜单 View 创建
	 */
	@Override
	public void setLayout() {
		mInflater = LayoutInflater.from(this);
		// Calls the superclass version because this class overrides setContentView to add into
		// mVgContent, which is still null here.
		super.setContentView(R.layout.activity_main);
		mRoot = findViewById(R.id.root);
		// Title-bar lookups need the frame inflated above. mInflater is set first because
		// setTitleBar and setContentView use it.
		initTitleBar();
		initLoaderWidget();
		initContent();
	}

	/**
	 * 主体
	 */
	private void initContent() {
		mVgContent = (ViewGroup) findViewById(R.id.content);
	}

	/**
	 * 等待横幅
	 */
	private void initLoaderWidget() {
		mRlLoadWidget = (ViewGroup) findViewById(R.id.common_rl_progressbar);
	}

	/**
	 * 顶部
	 */
	private void initTitleBar() {
		mVgTitleBar = (ViewGroup) findViewById(R.id.titlebar);
		mIbLeft = (ImageButton) findViewById(R.id.left);
		mIbRight = (ImageButton) findViewById(R.id.right);
		mTvTitle = (TextView) findViewById(R.id.title);
		mTvRight = (TextView) findViewById(R.id.right_tv);
		// Uses the same view id as mRlLoadWidget, so both fields point to one overlay.
		mProgress = (RelativeLayout) findViewById(R.id.common_rl_progressbar);

		clickLeft();
		clickRight();
		// The title defaults to the class's simple name until a subclass calls setCenterTitle or
		// setTitleBar.
		setCenterTitle(getClass().getSimpleName());
	}

	/**
	 * 左侧 菜单 ListView
	 */
	private void initLeftMenu() {
		// 得到侧滑Menu布局
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mLeftMenuList = (ListView) findViewById(R.id.id_menu_list);
		mLeftMenuList.setDividerHeight(0);
		// 得到Menu上方ListView引用
		mLeftMenuAdapterData = new ArrayList<Map<String, Object>>();
		mLeftMenuAdapter = new MenuListAdapter(this);
		mLeftMenuList.setAdapter(mLeftMenuAdapter);
		mLeftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> map = new HashMap<String, String>();
				// The "" + turns each value into a String, so a missing key gives the text "null".
				// The appended 更多 entry passes id "gengduo".
				map.put("id", "" + ((Map) parent.getItemAtPosition(position)).get("id"));

				map.put("title",
						"" + ((Map) parent.getItemAtPosition(position)).get("name"));
				Utils.gotoActivity(HengKouActivity.this, InfoMainActivity.class,
						false, "info", map);
				mMenu.toggle();
			}

		});
	}

	@Override
	public void initMember() {
		initLeftMenu();
	}

	/**
	 * 左侧菜单 相关信息
	 */
	protected void getLeftMenuInfo() {
		// Needs mHandler, which dealSequence creates in setHandler before initMember and
		// addListener. The two "0" arguments are passed through as they stand.
		Bussiness.getLeftMenuInfo(this, mHandler, "0", "0");
	}

	@Override
	public void setHandler() {
		// Created on the thread running onCreate, so posted results are handled on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case MsgTypes.LEFT_MENU_SUCCESS:
					// Success messages carry the response map in msg.obj; other message types are
					// ignored.
					doLeftMenuInfoSuccess((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.LEFT_MENU_FAILURE:
					doLeftMenuInfoFailure();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 左侧 菜单加载 成功
	 * 
	 * @param map
	 */
	private void doLeftMenuInfoSuccess(Map<String, Object> map) {
		// The concatenation accepts either a number or a string code. 204 leaves the menu
		// unchanged, 200 replaces it, and any other code is ignored.
		String code = map.get("code") + "";
		if ("204".equals(code)) {
			// 无数据
		} else if ("200".equals(code)) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("data");
			mLeftMenuAdapterData.clear();
			// The server's list itself becomes the adapter data, so appending the 更多 entry changes
			// that list.
			mLeftMenuAdapterData = list;

			// 添加更多
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("id", "gengduo");
			map2.put("name", "更多");

			mLeftMenuAdapterData.add(map2);
			mLeftMenuAdapter.resetData(mLeftMenuAdapterData);

		}
	}

	/**
	 * 左侧 菜单加载 失败
	 */
	protected void doLeftMenuInfoFailure() {
	}

	/**
	 * 监听 左侧 菜单按钮事件
	 */
	private void clickLeft() {
		mIbLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left button toggles the sliding menu, unlike HengKouBaseActivity, where it
				// finishes.
				mMenu.toggle();
			}
		});
	}

	// 点击跳转
	protected void clickRight() {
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
	 * 自定义 标题
	 * 
	 * @param resource
	 */
	public void setTitleBar(int resource) {
		// Each call appends another inflated view to the title bar rather than replacing it.
		mVgTitleBar.addView(mInflater.inflate(resource, null));
	}

	/**
	 * 顶层按钮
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
			mIbLeft.setImageResource(leftRes);
			mIbRight.setImageResource(rightRes);
			mTvTitle.setText(title);
		}
	}

	@Override
	public void setContentView(int resource) {
		// Inflating with a null parent drops the layout's own root parameters, so the view fills
		// the content area; repeated calls stack views.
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
		mProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 停止等待
	 */
	public void stopProgressBar() {
		mProgress.setVisibility(View.GONE);
	}

	private Toast mToast;

	// Toast
	public void Toast(String text) {
		// Reuses one Toast so rapid calls replace its text instead of queueing several toasts.
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();

	}

	// Toast
	public void Toast(int piResId) {
		if (mToast == null) {
			mToast = Toast.makeText(this, piResId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(piResId);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Toast
	 * 
	 * @param psTip
	 */
	public void ShowToast(String psTip) {
		// Builds a new Toast each time, so calls can queue one after another.
		Toast.makeText(this, psTip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast
	 * 
	 * @param piResId
	 */
	public void ShowToast(int piResId) {
		Toast.makeText(this, piResId, Toast.LENGTH_SHORT).show();
	}
}
