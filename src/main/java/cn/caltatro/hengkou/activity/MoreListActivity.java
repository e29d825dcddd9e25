/*
 * Shows the "更多" menu screen. setLayout inflates activity_more_list, initMember finds the title
 * bar and eight option rows and sets the title, and addListener makes this activity the click
 * listener for those rows and the back button. Every click then reaches onClick, which tells the
 * views apart by id.
 */
package cn.caltatro.hengkou.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.common.BaseActivity;

/**
 * 更多
 */
public class MoreListActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton   mIbBack;			//标题栏 返回按钮
	private TextView      mTvTitle;         //当前标题栏中,标题
	
	private LinearLayout mVipLayout;          //vip
	private LinearLayout mContactLayout;      //电话本
	private LinearLayout mUpdateLayout;       //版本更新
	private LinearLayout mRemindLayout;       //安全提醒
	private LinearLayout mFeedbackLayout;     //意见反馈
	private LinearLayout mHelpLayout;         //帮助
	private LinearLayout mStealthLayout;      //批量隐身
	private LinearLayout mCopyRightLayout;    //版权
	
	@Override
	public void setLayout() {
		
		setContentView(R.layout.activity_more_list);
	}

	@Override
	public void setHandler() {
		
	}

	@Override
	public void initMember() {
		
		// The title bar views use the shared ids left and title, so activity_more_list must
		// contain them or mTvTitle.setText below throws.
		mIbBack = (ImageButton) findViewById(R.id.left);
		mTvTitle = (TextView) findViewById(R.id.title);
		
		mTvTitle.setText("更多");
		
		mVipLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_vip);
		mContactLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_contact);
		mUpdateLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_update);
		mRemindLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_remind);
		mFeedbackLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_feedback);
		mHelpLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_help);
		mStealthLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_stealth);
		mCopyRightLayout = (LinearLayout) findViewById(R.id.activity_more_list_ll_copyright);
	}

	@Override
	public void addListener() {
		
		// This relies on initMember having run first. All rows and the back button share this one
		// listener, so onClick has to tell them apart by view id.
		mVipLayout.setOnClickListener(this);
		mContactLayout.setOnClickListener(this);
		mUpdateLayout.setOnClickListener(this);
		mRemindLayout.setOnClickListener(this);
		mFeedbackLayout.setOnClickListener(this);
		mHelpLayout.setOnClickListener(this);
		mStealthLayout.setOnClickListener(this);
		mCopyRightLayout.setOnClickListener(this);
		
		mIbBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			// The back button closes this screen.
			case R.id.left:
				finish();
				break;
		}
	}
}
