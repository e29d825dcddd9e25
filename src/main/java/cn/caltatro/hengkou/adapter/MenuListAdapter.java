/*
 * Binds menu entries with icon and name keys to rows holding an icon, a title and a divider line,
 * reusing rows through a ViewHolder kept in the view's tag.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltatro.hengkou.R;

import java.util.Map;

/**
 * 菜单列表适配器
 * 
 * 
 */
public class MenuListAdapter extends BaseAdapter<Map<String, Object>> {

	public MenuListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.menu_list_item, null);

			holder.mMenuIcon = (ImageView) convertView.findViewById(R.id.id_menu_icon);

			holder.mMenuTitle = (TextView) convertView.findViewById(R.id.id_menu_title);

			holder.mDividerLine = convertView.findViewById(R.id.id_divider_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> item = mList.get(position);
		String icon = String.valueOf(item.get("icon"));
		// String.valueOf turns a missing icon into "null", so both that value and "" fall back to
		// the bundled ic_more drawable.
		if(!"".equals(icon) && !"null".equals(icon)){
			showImg(icon, holder.mMenuIcon, null);
		}else{
			holder.mMenuIcon.setImageResource(R.drawable.ic_more);
		}
		holder.mMenuTitle.setText((String)item.get("name"));

		// The last row hides its divider. The else branch shows it again because a recycled view
		// may have been the last row before.
		if (position == mList.size() - 1) {
			holder.mDividerLine.setVisibility(View.GONE);
		} else {
			holder.mDividerLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView mMenuIcon;//图标

		TextView mMenuTitle;//标题

		View mDividerLine;//分割线
	}
}
