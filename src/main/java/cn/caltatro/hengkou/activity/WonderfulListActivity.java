/*
 * Lists the five 精彩恒口 modules as rows. Tapping a row opens InfoDetailsActivity with a details url
 * built from that module's column constant and the module name as title. setLayout, initMember and
 * addListener prepare the views, and onClick builds the url and starts the new screen.
 */
package cn.caltatro.hengkou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.common.BaseActivity;
import cn.caltatro.hengkou.common.ColumnConstants;
import cn.caltatro.hengkou.common.URLConstants;

/**
 * “精彩恒口-列表”主界面逻辑处理类
 */
public class WonderfulListActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton   mIbBack;			//标题栏 返回按钮
	private TextView      mTvTitle;         //当前标题栏中,标题
	
	private RelativeLayout mRlSummary;
	private RelativeLayout mRlOrganization;
	private RelativeLayout mRlInvestment;
	private RelativeLayout mRlCity_planning;
	private RelativeLayout mRlMajor_projects;
	private String detailsUrl;
	/**
	 * Prefix shared by all five rows: the id parameter is left empty and the column id is appended
	 * after columnsId=, so a column constant of 7 would give a url ending in id=&columnsId=7.
	 */
	private String baseurl=URLConstants.DETAILS_URL+"id=&columnsId=";
	@Override
	public void setLayout() {
		
		setContentView(R.layout.activity_wonderful_list);
	}

	@Override
	public void setHandler() {
		
	}

	@Override
	public void initMember() {
		
		mIbBack = (ImageButton) findViewById(R.id.left);
		mTvTitle = (TextView) findViewById(R.id.title);
		
		mTvTitle.setText("精彩恒口");
		
		mRlSummary = (RelativeLayout) findViewById(R.id.activity_wonderful_list_rl_summary);
		mRlOrganization = (RelativeLayout) findViewById(R.id.activity_wonderful_list_rl_organization);
		mRlInvestment = (RelativeLayout) findViewById(R.id.activity_wonderful_list_rl_Investment);
		mRlCity_planning = (RelativeLayout) findViewById(R.id.activity_wonderful_list_rl_City_planning);
		mRlMajor_projects = (RelativeLayout) findViewById(R.id.activity_wonderful_list_rl_Major_projects);
	}

	@Override
	public void addListener() {
		
		mRlSummary.setOnClickListener(this);
		mRlOrganization.setOnClickListener(this);
		mRlInvestment.setOnClickListener(this);
		mRlCity_planning.setOnClickListener(this);
		mRlMajor_projects.setOnClickListener(this);
		
		// The back button has its own listener, so onClick only ever sees the five rows.
		mIbBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each of the five registered rows has a case, so the url and the title are both set
		// before the Intent is built.
		String msgColumnType=null;
		switch(v.getId()) {
			case R.id.activity_wonderful_list_rl_summary:
				detailsUrl = baseurl+ColumnConstants.HENGKOU_INTRODUCTION;
				msgColumnType ="恒口简介";
				break;
			case R.id.activity_wonderful_list_rl_organization:
				detailsUrl = baseurl+ColumnConstants.ORGANIZATION;
				msgColumnType="组织机构";
				break;
			case R.id.activity_wonderful_list_rl_Investment:
				detailsUrl = baseurl+ColumnConstants.BUSSINESS_INVESTMENT;
				msgColumnType="招商引资";
				break;
			case R.id.activity_wonderful_list_rl_City_planning:
				detailsUrl = baseurl+ColumnConstants.CITY_PLAN;
				msgColumnType="城市规划";
				break;
			case R.id.activity_wonderful_list_rl_Major_projects:
				detailsUrl = baseurl+ColumnConstants.IMPORT_PROJECT;
				msgColumnType="重大项目";
				break;
		}
		// The details screen receives the url, an empty id and the module name for its title. This
		// activity is not finished, so it stays beneath the details screen.
		Intent intent =new Intent(this,InfoDetailsActivity.class);//跳转至下级界面
    	intent.putExtra("url", detailsUrl);
    	intent.putExtra("id", ""); 
    	intent.putExtra("title", msgColumnType); 
    	startActivity(intent);
	}
}
