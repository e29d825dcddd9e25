/*
 * Binds work-process items to rows showing the title, the view count and the raw updateDate text,
 * reusing rows through a ViewHolder held in the view's tag.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.caltatro.hengkou.R;

import java.util.Map;

/**
 * 工作流程适配器
 * 
 * 
 */
public class WorkProcessAdapter extends BaseAdapter<Map<String, Object>> {
	public WorkProcessAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_work_process, null);
			holder.mTvShowTitle = (TextView) convertView
					.findViewById(R.id.item_work_process_tv_showTitle);
			holder.mTvShowLiulan = (TextView) convertView
					.findViewById(R.id.item_work_process_tv_show_liulan);
			holder.mTvShowTime = (TextView) convertView
					.findViewById(R.id.item_work_process_tv_show_time);
			
			convertView.setTag(holder);//给view添加一个标签
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = mList.get(position);
		// Appending "" means a missing value is shown as "null" instead of failing, and a number
		// in clickNumber is shown as its text.
		holder.mTvShowTitle.setText(map.get("title")+"");
		holder.mTvShowLiulan.setText(map.get("clickNumber")+"");
		holder.mTvShowTime.setText(map.get("updateDate")+"");

		return convertView;
	}
	/**
	 * 获得最新版本
	 * 
	 * @return
	 */
	public String getMaxUpdate() {

		// These return the first and last updateDate, or "" when the list is empty. They are the
		// newest and oldest only if the list is ordered by updateDate, newest first.
		return mList.size() != 0 ? (String) mList.get(0).get("updateDate")
				: "";

	}

	/**
	 * 获得最小版本
	 * 
	 * @return
	 */
	public String getMinUpdate() {

		return mList.size() != 0 ? (String) mList.get(mList.size() - 1).get(
				"updateDate") : "";

	}
	class ViewHolder {
		private TextView mTvShowTitle,mTvShowLiulan,mTvShowTime;
	}
}
