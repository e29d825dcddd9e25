/*
 * Builds a focusable popup whose content is a vertical column of text entries; entry i uses
 * names[i], screens[i] and types[i], so screens and types must be at least as long as names. A
 * click on an entry goes through Utils.gotoActivity with "type" as the extra key.
 */
package cn.caltatro.hengkou.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.caltatro.hengkou.activity.ConvenienceActivity;
import cn.caltatro.hengkou.activity.MainActivity;
import cn.caltatro.hengkou.activity.NewsActivity;
import cn.caltatro.hengkou.activity.WonderfulHengKouActivity;
import cn.caltatro.hengkou.common.Utils;

/**
 * 首页左侧弹出菜单. Each entry opens its screen, then the menu closes; the listener, where one is
 * given, hears the click too.
 */
public class LeftPopupWindow extends PopupWindow {

	public LeftPopupWindow(Activity context, View.OnClickListener listener) {
		this(context, listener,
				new String[] { "恒口示范区", "精彩恒口", "阳光政务", "便民" },
				new Class<?>[] { MainActivity.class, WonderfulHengKouActivity.class,
						NewsActivity.class, ConvenienceActivity.class },
				new String[] { null, null, "阳光政务", null });
	}

	/**
	 * @param types
	 *            the "type" extra of each entry's screen, or null for none
	 */
	protected LeftPopupWindow(final Activity context, final View.OnClickListener listener,
			String[] names, final Class<?>[] screens, final String[] types) {
		// The layout is created in the super call and fetched back through getContentView, because
		// super must come first; focusable true lets the popup take key events such as back.
		super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout loMenu = (LinearLayout) getContentView();
		loMenu.setOrientation(LinearLayout.VERTICAL);
		loMenu.setBackgroundColor(0xFF263238);
		for (int i = 0; i < names.length; i++) {
			// A fixed copy of i for the click listener to read, since the loop variable keeps
			// changing.
			final int liIndex = i;
			TextView loEntry = new TextView(context);
			loEntry.setText(names[i]);
			loEntry.setTextColor(0xFFFFFFFF);
			// The padding is in pixels, not dp, so it takes up less space on denser screens.
			loEntry.setPadding(40, 30, 40, 30);
			loEntry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// finish is false, so the screen that shows the popup stays beneath the new
					// one; a null type adds no extra.
					Utils.gotoActivity(context, screens[liIndex], false, "type", types[liIndex]);
					dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
			loMenu.addView(loEntry);
		}
	}
}
