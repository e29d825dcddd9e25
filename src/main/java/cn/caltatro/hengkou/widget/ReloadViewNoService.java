/*
 * The same hidden, click-to-reload view as ReloadViewNoNet, with only the text changed for a
 * server failure.
 */
package cn.caltatro.hengkou.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 服务出错时显示，点击重新打开页面
 */
public class ReloadViewNoService extends ReloadViewNoNet {

	public ReloadViewNoService(Context context, AttributeSet attrs) {
		super(context, attrs, "服务器异常，点击重新加载");
	}
}
