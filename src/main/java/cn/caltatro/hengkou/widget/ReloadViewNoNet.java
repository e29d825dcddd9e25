/*
 * A centred text view that starts GONE, so other code must make it visible; reload arms a click
 * that starts the given intent and finishes the activity, which reopens the page fresh.
 */
package cn.caltatro.hengkou.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 无网络时显示，点击重新打开页面
 */
public class ReloadViewNoNet extends TextView {

	public ReloadViewNoNet(Context context, AttributeSet attrs) {
		this(context, attrs, "网络不可用，点击重新加载");
	}

	/**
	 * Lets subclasses such as ReloadViewNoService supply their own message with the same look.
	 */
	protected ReloadViewNoNet(Context context, AttributeSet attrs, String text) {
		super(context, attrs);
		setText(text);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFF263238);
		setVisibility(GONE);
	}

	/**
	 * 点击后重新打开该页面并关闭旧页面
	 */
	public void reload(final Intent intent, final Activity activity) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}
}
