/*
 * Shows a two-tab pager whose tab labels and fragments depend on the "type" intent extra: "news"
 * gives two NewsFragment columns, and anything else gives two WorkProcessFragment columns.
 * onCreate runs setLayout, setHandler, initMember and addListener in that order, so the views
 * exist before any listener is attached. Tab clicks on the two title-bar images and page changes
 * from swiping both go through mCurrentIndex and ChangedTitle, which keeps the highlighted tab in
 * step with the visible page. The handler can also rename the tabs and add column fragments from a
 * result map.
 */
package cn.caltatro.hengkou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.NewsFragmentAdapter;
import cn.caltatro.hengkou.common.ColumnConstants;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.fragment.NewsFragment;
import cn.caltatro.hengkou.fragment.WorkProcessFragment;
import cn.caltatro.hengkou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Created in the constructor so it exists before initMember fills it. List order gives the
	 * page index: 0 for the left tab and 1 for the right.
	 */
	private ArrayList<Fragment> mFragments;
	private ViewPager mViewPager;
	private ImageButton mLeftBack;
	private NewsFragmentAdapter mAdapter;
	private Handler mHandler;
	private Intent mIntent;
	private String mType;
	private List<Map<String, Object>> columnList;

	private ImageView mTitleLeftIv;
	private TextView mTitleLeftTv;

	private ImageView mTitleRightIv;
	private TextView mTitleRightTv;

	private final int INDEX_0 = 0;
	private final int INDEX_1 = 1;
	/**
	 * These hold color resource ids, not colors; ChangedTitle resolves them through
	 * getResources().getColor.
	 */
	private final int SELECTED_COLOR = R.color.news_title_text_selected;
	private final int NOT_SELECTED_COLOR = R.color.news_title_text_not_selected;
	/**
	 * Starts at 0. ChangedTitle is not called at start, so until the first tab click or page
	 * change the tab look comes from the layout.
	 */
	private int mCurrentIndex = 0;

	public NewsActivity() {
		mFragments = new ArrayList<Fragment>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		setHandler();
		initMember();
		addListener();
	}

	public void setLayout() {
		setContentView(R.layout.activity_news);
	}

	public void setHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// LEFT_MENU_SUCCESS carries a result map for the success handler and LEFT_MENU_FAILURE
				// one for the failure handler; any other code is ignored.
				switch (msg.what) {
				case MsgTypes.LEFT_MENU_SUCCESS:
					doLeftMenuInfoSuccess((Map<String, Object>) msg.obj);
					break;
				case MsgTypes.LEFT_MENU_FAILURE:
					doLeftMenuInfoFailure((Map<String, Object>) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	@SuppressWarnings("unchecked")
	private void doLeftMenuInfoSuccess(Map<String, Object> dataMap) {
		// Appending "" turns whatever object is stored into text, so an Integer 200 and a String
		// "200" both match below. A missing key gives "null", which matches neither branch.
		String code = dataMap.get("code") + "";

		if ("204".equals(code)) {

		} else if ("200".equals(code)) {

			// 栏目集合
			columnList = (List<Map<String, Object>>) dataMap.get("data");

			// The list needs at least two entries. Each entry's name labels a tab, and its id goes
			// through Integer.parseInt, so a non-numeric id throws NumberFormatException.
			mTitleLeftTv.setText(columnList.get(0).get("name") + "");
			mTitleRightTv.setText(columnList.get(1).get("name") + "");

			mFragments.add(new NewsFragment(Integer
					.parseInt(columnList.get(0).get("id") + "")));
			mFragments.add(new NewsFragment(Integer
					.parseInt(columnList.get(1).get("id") + "")));
		}
	}

	protected void doLeftMenuInfoFailure(Map<String, Object> dataMap) {
		// Shows the map's message value as a toast, or the text "null" when the key is absent.
		String message = dataMap.get("message") + "";
		ToastUtils.showMessage(this, message);
	}

	public void initMember() {
		mIntent = getIntent();
		// mType must be read before initTitle, which picks the tab labels from it. A missing extra
		// gives null, which takes the non-news branch in both places.
		mType = mIntent.getStringExtra("type");
		initTitle();
		mViewPager = (ViewPager) findViewById(R.id.id_convenience_viewpager);

		if ("news".equals(mType)) {

			mFragments.add(new NewsFragment(ColumnConstants.HENGKOU_DYNAMIC));
			mFragments.add(new NewsFragment(ColumnConstants.ZH_SH_SHI_INFO));

		} else {

			mFragments.add(new WorkProcessFragment(ColumnConstants.SUNSHINE_GOVERNMENT));
			mFragments.add(new WorkProcessFragment(ColumnConstants.BIDDING_PUBLICITY));

		}

		// The adapter receives the filled list, so the fragment order here decides which page each
		// tab shows.
		mAdapter = new NewsFragmentAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPager.setAdapter(mAdapter);

	}

	private void initTitle() {
		mLeftBack = (ImageButton) findViewById(R.id.news_title_left);
		mTitleLeftIv = (ImageView) findViewById(R.id.news_title_left_iv);
		mTitleLeftTv = (TextView) findViewById(R.id.news_title_left_tv);

		mTitleRightIv = (ImageView) findViewById(R.id.news_title_right_iv);
		mTitleRightTv = (TextView) findViewById(R.id.news_title_right_tv);

		if ("news".equals(mType)) {
			mTitleLeftTv.setText("恒口动态");
			mTitleRightTv.setText("中省市信息");
		} else {
			mTitleLeftTv.setText("阳光政务");
			mTitleRightTv.setText("招投标公示");
		}
	}

	// 改变标题栏状态
	private void ChangedTitle(int index) {
		// Index 0 highlights the left tab and dims the right, and index 1 does the reverse. Any
		// other index leaves the title bar unchanged.
		switch (index) {
		case INDEX_0:
			mTitleLeftIv.setImageResource(R.drawable.img_left_while);
			mTitleLeftTv
					.setTextColor(getResources().getColor(SELECTED_COLOR));

			mTitleRightIv.setImageResource(R.drawable.img_right_blue);
			mTitleRightTv.setTextColor(getResources().getColor(
					NOT_SELECTED_COLOR));

			break;
		case INDEX_1:
			mTitleLeftIv.setImageResource(R.drawable.img_left_blue);
			mTitleLeftTv.setTextColor(getResources().getColor(
					NOT_SELECTED_COLOR));

			mTitleRightIv.setImageResource(R.drawable.img_right_while);
			mTitleRightTv
					.setTextColor(getResources().getColor(SELECTED_COLOR));

			break;
		default:
			break;
		}
	}

	public void addListener() {
		// mTitleLeftIv and mTitleRightIv act as the tab buttons, and the page listener keeps the
		// title in step when the user swipes instead.
		mViewPager.setOnPageChangeListener(this);
		mLeftBack.setOnClickListener(this);
		mTitleLeftIv.setOnClickListener(this);
		mTitleRightIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_title_left:
			this.finish();
			break;
		case R.id.news_title_left_iv:
			mCurrentIndex = INDEX_0;
			// false switches pages without the scroll animation; ChangedTitle then restyles both
			// tabs for the same index.
			mViewPager.setCurrentItem(mCurrentIndex, false);
			ChangedTitle(mCurrentIndex);
			break;
		case R.id.news_title_right_iv:
			mCurrentIndex = INDEX_1;
			mViewPager.setCurrentItem(mCurrentIndex, false);
			ChangedTitle(mCurrentIndex);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Runs after a swipe or a programmatic page change. Storing the index here keeps tab
		// clicks and swipes agreeing on the current page.
		mCurrentIndex = index;
		mViewPager.setCurrentItem(mCurrentIndex, false);
		ChangedTitle(mCurrentIndex);
	}
}
