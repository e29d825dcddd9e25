package cn.caltatro.hengkou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 侧滑菜单: its first child is the menu, shown beside the content that follows it. The menu starts
 * closed.
 */
public class SlidingMenu extends LinearLayout {

	private boolean mIsOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		closeMenu();
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		if (mIsOpen) {
			closeMenu();
		} else {
			getChildAt(0).setVisibility(VISIBLE);
			mIsOpen = true;
		}
	}

	public void closeMenu() {
		getChildAt(0).setVisibility(GONE);
		mIsOpen = false;
	}
}
