/*
 * Convenience screen with four tab headers and a ViewPager that holds four fragments in the same
 * order. Each header is stored as a layout, a text view and an underline view, in parallel arrays
 * indexed 0–3. miCurrentIndex is the one selected position. Header taps and page swipes both set
 * it, and updateColor redraws every header from it. initMember must run before setListener, since
 * setListener uses the arrays and the pager that initMember fills.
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
import cn.caltatro.hengkou.common.ColumnConstants;
import cn.caltatro.hengkou.fragment.CadreFragment;
import cn.caltatro.hengkou.fragment.DepartmentTelephoneFragment;
import cn.caltatro.hengkou.fragment.WorkProcessFragment;

import java.util.ArrayList;

/**
 * 便民
 */

public class ConvenienceActivity extends FragmentActivity implements View.OnClickListener{

	//控件
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private ViewPager mVpager;
	
	//Adapter变量
	private MainFragmentAdapter mAdapter;
	
	//数据变量
	private final int MODULE_NUMBER = 4;//模块个数4
	/**
	 * The INDEX constants are both header slots and page positions in mFragmentList. Reordering
	 * one side without the other makes a tap open the wrong page.
	 */
	private final int INDEX_0 = 0;
	private final int INDEX_1 = 1;
	private final int INDEX_2 = 2;
	private final int INDEX_3 = 3;
	/**
	 * setListener calls setOnClickListener on each element of maLayouts, so initMember has to fill
	 * every slot.
	 */
	private RelativeLayout maLayouts[] = new RelativeLayout[MODULE_NUMBER];
	private TextView maTv[] = new TextView[MODULE_NUMBER];
	private View maView[] = new View[MODULE_NUMBER];
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * Stays -1 until initMember sets 0. With -1, updateColor would highlight no header.
	 */
	private int miCurrentIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience);
		initMember();
		setListener();
	}
	public void initMember(){
		mIbBack = (ImageButton)findViewById(R.id.left);
		mTvTitle = (TextView)findViewById(R.id.title);
		mTvTitle.setText("便 民");
		maLayouts[INDEX_0] = (RelativeLayout)findViewById(R.id.convenience_rl_xiangguanbumen);
		maLayouts[INDEX_1] = (RelativeLayout)findViewById(R.id.convenience_rl_baoliancun);
		maLayouts[INDEX_2] = (RelativeLayout)findViewById(R.id.convenience_rl_ganbu);
		maLayouts[INDEX_3] = (RelativeLayout)findViewById(R.id.convenience_rl_banshiliucheng);
		maTv[INDEX_0] = (TextView)findViewById(R.id.convenience_tv_xiangguanbumen);
		maTv[INDEX_1] = (TextView)findViewById(R.id.convenience_tv_baoliancun);
		maTv[INDEX_2] = (TextView)findViewById(R.id.convenience_tv_ganbu);
		maTv[INDEX_3] = (TextView)findViewById(R.id.convenience_tv_banshiliucheng);
		maView[INDEX_0] = findViewById(R.id.convenience_view_xiangguanbumen);
		maView[INDEX_1] = findViewById(R.id.convenience_view_baoliancun);
		maView[INDEX_2] = findViewById(R.id.convenience_view_ganbu);
		maView[INDEX_3] = findViewById(R.id.convenience_view_banshiliucheng);
		mVpager = (ViewPager)findViewById(R.id.convenience_vp_content);
		
		// The first two tabs use the same fragment class; only the column constant passed in tells
		// them apart.
		DepartmentTelephoneFragment departmentTelephoneFragment = new DepartmentTelephoneFragment(
				ColumnConstants.DEPARTMENT_PHONE);
		DepartmentTelephoneFragment baolianCunFragment = new DepartmentTelephoneFragment(
				ColumnConstants.DEPARTMENT_OF_VILLAGE);
		CadreFragment cadreFragment = new CadreFragment();
		WorkProcessFragment workProcessFragment = new WorkProcessFragment(
				ColumnConstants.SERVICE_PROCESS);
		
		// The order of these adds fixes the page positions 0–3 that the INDEX constants and the
		// header taps rely on.
		mFragmentList.add(departmentTelephoneFragment);
		mFragmentList.add(baolianCunFragment);
		mFragmentList.add(cadreFragment);
		mFragmentList.add(workProcessFragment);
		
		mAdapter = new MainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mVpager.setAdapter(mAdapter);
		// Set before updateColor so the first header shows as selected when the screen opens.
		miCurrentIndex = 0;
		updateColor();
	}
	public void setListener(){
		mIbBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		for(RelativeLayout moLayout:maLayouts){
			moLayout.setOnClickListener(this);
		}
		mVpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				miCurrentIndex = position;
				// Here position is already the page being selected, so this call only keeps
				// miCurrentIndex and the pager in step before the headers are recoloured.
				mVpager.setCurrentItem(miCurrentIndex, false);
				updateColor();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convenience_rl_xiangguanbumen:
			miCurrentIndex = INDEX_0;
			break;
		case R.id.convenience_rl_baoliancun:
			miCurrentIndex = INDEX_1;
			break;
		case R.id.convenience_rl_ganbu:
			miCurrentIndex = INDEX_2;
			break;
		case R.id.convenience_rl_banshiliucheng:
			miCurrentIndex = INDEX_3;
			break;
		// A view id not listed leaves miCurrentIndex as it was, so the two lines below just
		// reapply the current page and colours.
		default:
			break;
		}
		mVpager.setCurrentItem(miCurrentIndex, false);
		updateColor();
	}
	private void updateColor() {
		// Exactly one header is highlighted while miCurrentIndex is 0–3. Example: index 2 shows
		// the ganbu underline in the select colour, and the other three underlines are GONE in the
		// no-select colour.
		for (int i = 0; i < maTv.length; i++) {
			if (miCurrentIndex == i) {
				maView[i].setVisibility(View.VISIBLE);
				setColor(maTv[i], getResources().getColor(
						R.color.wonderful_column_select));
			} else {
				maView[i].setVisibility(View.GONE);
				setColor(maTv[i], getResources().getColor(
						R.color.wonderful_column_no_select));
			}
		}
	}
	private void setColor(TextView pTv, int piColor) {
		pTv.setTextColor(piColor);
	}
}
