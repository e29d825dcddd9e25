/*
 * Reuses LeftPopupWindow's menu with three entries; the first two open the same CommonActivity and
 * differ only in their "type" extra, while the third sends none.
 */
package cn.caltatro.hengkou.widget;

import android.app.Activity;
import android.view.View;

import cn.caltatro.hengkou.activity.CommonActivity;
import cn.caltatro.hengkou.activity.WonderfulListActivity;

/**
 * 首页右侧弹出菜单
 */
public class RightPopupWindow extends LeftPopupWindow {

	public RightPopupWindow(Activity context, View.OnClickListener listener) {
		super(context, listener,
				new String[] { "旅游景点", "休闲住宿", "精彩恒口列表" },
				new Class<?>[] { CommonActivity.class, CommonActivity.class,
						WonderfulListActivity.class },
				new String[] { "旅游景点", "休闲住宿", null });
	}
}
