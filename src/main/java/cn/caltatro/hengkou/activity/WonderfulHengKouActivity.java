/*
 * Shows five module tabs above a ViewPager of five WonderfulHengKouFragment pages and keeps the
 * tab highlight in step with the page. onCreate inflates the layout, then initMember fills the
 * parallel tab arrays and the fragment list, then setListener attaches listeners, which needs
 * those arrays already filled. Both a tab click and a swipe set miCurrentIndex, move the pager to
 * it and call updateColor, which restyles every tab from that one index.
 */
package cn.caltatro.hengkou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.MainFragmentAdapter;
import cn.caltatro.hengkou.fragment.WonderfulHengKouFragment;

import java.util.ArrayList;

/**
 * “精彩恒口”主界面逻辑处理类
 */
public class WonderfulHengKouActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Sizes the three tab arrays. The INDEX_ constants below must stay below it and match the page
	 * order in mFragmentList.
	 */
	private final int MODULE_NUMBER = 5;		//模块数量
	private final int INDEX_0 = 0;				//Fragment位置0
	private final int INDEX_1 = 1;				//Fragment位置1
	private final int INDEX_2 = 2;				//Fragment位置2
	private final int INDEX_3 = 3;				//Fragment位置3
	private final int INDEX_4 = 4;				//Fragment位置4
	
	private ViewPager mVpager;								//占位Viewpager
	private MainFragmentAdapter mAdapter;					//适配器
	private ImageButton   mIbBack;			//标题栏 返回按钮
	private TextView      mTvTitle;         //当前标题栏中,标题
	
	/**
	 * The three arrays are parallel: slot i of each belongs to the same module and to page i of
	 * the pager.
	 */
	private RelativeLayout[] maLayouts = new RelativeLayout[MODULE_NUMBER]; 	//模块标题按钮：恒口简介、组织机构、招商引资、城市规划、重大项目
	private TextView[] maTv = new TextView[MODULE_NUMBER]; 					//模块标题文字	
	private View[] maView = new View[MODULE_NUMBER];							//模块选中标识，仅当前模块可见
	
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();		//存放Fragment
	
	/**
	 * -1 matches no tab. initMember sets it to 0 before the first updateColor, so the first module
	 * starts highlighted.
	 */
	private int miCurrentIndex = -1;			//当前选择索引
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wonderful);
		
		initMember();
		
		setListener();
	}
	
	/**
	 * 初始化成员变量
	 */
	public void initMember(){
		mIbBack = (ImageButton) findViewById(R.id.left);
		mTvTitle = (TextView) findViewById(R.id.title);
		
		mTvTitle.setText("精彩恒口");
		
		maLayouts[INDEX_0] = (RelativeLayout) findViewById(R.id.wonderful_rl_summary);
		maLayouts[INDEX_1] = (RelativeLayout) findViewById(R.id.wonderful_rl_organization);
		maLayouts[INDEX_2] = (RelativeLayout) findViewById(R.id.wonderful_rl_Investment);
		maLayouts[INDEX_3] = (RelativeLayout) findViewById(R.id.wonderful_rl_City_planning);
		maLayouts[INDEX_4] = (RelativeLayout) findViewById(R.id.wonderful_rl_Major_projects);
		
		maTv[INDEX_0] = (TextView) findViewById(R.id.wonderful_tv_summary);
		maTv[INDEX_1] = (TextView) findViewById(R.id.wonderful_tv_organization);
		maTv[INDEX_2] = (TextView) findViewById(R.id.wonderful_tv_Investment);
		maTv[INDEX_3] = (TextView) findViewById(R.id.wonderful_tv_City_planning);
		maTv[INDEX_4] = (TextView) findViewById(R.id.wonderful_tv_Major_projects);
		
		maView[INDEX_0] = findViewById(R.id.wonderful_view_summary);
		maView[INDEX_1] = findViewById(R.id.wonderful_view_organization);
		maView[INDEX_2] = findViewById(R.id.wonderful_view_Investment);
		maView[INDEX_3] = findViewById(R.id.wonderful_view_City_planning);
		maView[INDEX_4] = findViewById(R.id.wonderful_view_Major_projects);
		
		mVpager = (ViewPager) findViewById(R.id.wonderful_vp_content);
		
		//用户添加Fragment对象，模块标题按钮：恒口简介、组织机构、招商引资、城市规划、重大项目
		//将Fragment对象添加到List集合中
		mFragmentList.add(new WonderfulHengKouFragment(INDEX_0));
		mFragmentList.add(new WonderfulHengKouFragment(INDEX_1));
		mFragmentList.add(new WonderfulHengKouFragment(INDEX_2));
		mFragmentList.add(new WonderfulHengKouFragment(INDEX_3));
		mFragmentList.add(new WonderfulHengKouFragment(INDEX_4));
		
		// Page position equals list position, so fragment i shows module i and lines up with tab
		// i.
		mAdapter = new MainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
		
		mVpager.setAdapter(mAdapter);
		
		miCurrentIndex = INDEX_0;
		updateColor();
	}
	
	/**
	 * 添加监听
	 * @return void
	 */
	public void setListener() {
		
		// Every tab shares this activity as listener, and onClick maps its id to an index. A null
		// entry from a view id missing in the layout would throw here.
		for(RelativeLayout moLayout : maLayouts){
			moLayout.setOnClickListener(this);
		}
		
		mIbBack.setOnClickListener(new  View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		//切换viewpager事件监听
		mVpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				miCurrentIndex = index;
				// The index is stored first so updateColor highlights the page now showing; false
				// moves the pager without animation.
				mVpager.setCurrentItem(miCurrentIndex, false);
				updateColor();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			
			@Override
			public void onPageScrollStateChanged(int arg0) { }
		});
	}

	/**
	 * 点击模块标题，切换页面并更新标题栏颜色
	 * @return void
	 */
	public void onClick(View v) {
		// An id not listed keeps the previous index, so the pager position and colors are simply
		// reapplied for the current module.
		switch(v.getId()){
		case R.id.wonderful_rl_summary:
			miCurrentIndex = INDEX_0;
			break;
		case R.id.wonderful_rl_organization:
			miCurrentIndex = INDEX_1;
			break;
		case R.id.wonderful_rl_Investment:
			miCurrentIndex = INDEX_2;
			break;
		case R.id.wonderful_rl_City_planning:
			miCurrentIndex = INDEX_3;
			break;
		case R.id.wonderful_rl_Major_projects:
			miCurrentIndex = INDEX_4;
			break;
		}
		mVpager.setCurrentItem(miCurrentIndex, false);
		updateColor();
	}
		
	private void updateColor() {
		// Walks all five slots. For example, with index 2 only maView[2] is visible and maTv[2]
		// gets the selected color, while the other four are GONE and get the unselected color.
		for(int i=0;i<maTv.length;i++) {                     
			if(miCurrentIndex == i) {
				maView[i].setVisibility(View.VISIBLE);                
				setColor(maTv[i], this.getResources().getColor(R.color.wonderful_column_select));
			} else {
				maView[i].setVisibility(View.GONE);
				setColor(maTv[i], this.getResources().getColor(R.color.wonderful_column_no_select));
			}
		}
	}
	private void setColor(TextView pTv, int piColor) {
		pTv.setTextColor(piColor);
	}
}
