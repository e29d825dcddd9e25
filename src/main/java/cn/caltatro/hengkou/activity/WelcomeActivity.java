/*
 * Shows the welcome layout, sets up the global ImageLoader, and after a fixed delay opens
 * HengKouMainActivity through Utils.gotoActivity; onDestroy cancels that pending jump.
 */
package cn.caltatro.hengkou.activity;

import android.os.Handler;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.common.BaseActivity;
import cn.caltatro.hengkou.common.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity{

	/**
	 * Delay in milliseconds, as postDelayed expects, so the welcome screen stays up for 3 seconds.
	 */
	private static final int WELCOME_DISPLAY_LENGTH = 3000;

	private Handler mHandler;
	
	@Override
	public void setLayout() {
		
		setContentView(R.layout.activity_welcome);
		
		// ImageLoader is a process-wide singleton; it is configured here with default settings so
		// later image loads have a configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	public void setHandler() {
		
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				Utils.gotoActivity(WelcomeActivity.this, HengKouMainActivity.class, true, null, null);
			}
		}, WELCOME_DISPLAY_LENGTH);
	}

	@Override
	public void initMember() {
		
	}

	@Override
	public void addListener() {
		
	}

	@Override
	protected void onDestroy() {
		// Left within the 3 seconds, the main screen is not opened.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
