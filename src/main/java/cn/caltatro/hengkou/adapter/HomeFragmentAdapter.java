/*
 * Binds home-page list items to rows with an optional picture, a title, a view count and a time
 * string derived from updateDate. Rows are reused through a ViewHolder held in the tag. The
 * picture view is hidden or shown again on every bind, so a recycled row never keeps another
 * item's visibility.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.common.TimeUtils;

import java.util.Map;

/**
 * 首页列表适配器 不含轮播图
 * 
 * 
 */
public class HomeFragmentAdapter extends BaseAdapter<Map<String, Object>> {

	public HomeFragmentAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_home_item, null);
			holder = new ViewHolder();

			holder.mIvHomeImage = (ImageView) convertView
					.findViewById(R.id.id_home_image);
			holder.mIvHomeIcon = (ImageView) convertView
					.findViewById(R.id.id_home_icon);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mTvSeeNumber = (TextView) convertView
					.findViewById(R.id.id_see_number);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.id_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = mList.get(position);
		// String.valueOf gives "null" for a missing image. That is not "", so only an explicit
		// empty string hides the picture, and "null" is passed on to showImg.
		String url = String.valueOf(item.get("image"));
		if ("".equals(url)) {
			holder.mIvHomeImage.setVisibility(View.GONE);
		} else {
			holder.mIvHomeImage.setVisibility(View.VISIBLE);
			showImg(url, holder.mIvHomeImage, null);
		}

		// These casts throw ClassCastException if title, clickNumber or updateDate hold something
		// other than a String, such as a number.
		holder.mTvTitle.setText((String) item.get("title"));

		holder.mTvSeeNumber.setText((String) item.get("clickNumber"));

		holder.mTvTime.setText(getShowTime((String) item.get("updateDate")));

		return convertView;
	}
	/**
	 * 获得最新版本
	 * 
	 * @return
	 */
	public String getMaxUpdate() {

		// These are the same first and last updateDate readers as in the other list adapters,
		// returning "" when the list is empty.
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

	/**
	 * 获取显示的时间
	 * 
	 * @param givenTime
	 * @return
	 */
	private String getShowTime(String givenTime) {
		// How the shown time is worded is left entirely to TimeUtils.getDatebefore.
		return TimeUtils.getDatebefore(givenTime);
	}

	class ViewHolder {
		ImageView mIvHomeIcon, mIvHomeImage;
		TextView mTvTitle, mTvSeeNumber, mTvTime;

	}
}
