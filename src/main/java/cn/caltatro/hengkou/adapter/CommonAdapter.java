/*
 * Binds maps with image, title and updateDate keys to a list row of one image and two text views,
 * reusing rows through a ViewHolder held in the view's tag. Its two getters read updateDate from
 * the two ends of the list.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltatro.hengkou.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class CommonAdapter extends BaseAdapter<Map<String, Object>> {
	public CommonAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.item_fragment_list, null);
			holder.mTvTitle = (TextView) convertView
					.findViewById(R.id.item_fragment_tv_title);
			holder.mTvDate = (TextView) convertView
					.findViewById(R.id.item_fragment_tv_date);
			holder.mIvImage = (ImageView) convertView
					.findViewById(R.id.item_fragment_iv_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = mList.get(position);
		
		// Loads the image through the Universal Image Loader singleton instead of the inherited
		// showImg, so that loader must already be initialised with a configuration.
		ImageLoader.getInstance().displayImage(map.get("image")+"", holder.mIvImage);
		holder.mTvTitle.setText(map.get("title")+"");
		holder.mTvDate.setText(map.get("updateDate")+"");

		return convertView;
	}
	/**
	 * 获得最新版本
	 * 
	 * @return
	 */
	public String getMaxUpdate() {

		// Returns the first item's updateDate, or "" for an empty list. It is the newest value
		// only if the list is sorted by updateDate, newest first.
		return mList.size() != 0 ? (String) mList.get(0).get("updateDate")
				: "";

	}

	/**
	 * 获得最小版本
	 * 
	 * @return
	 */
	public String getMinUpdate() {

		// Works like getMaxUpdate on the last item. The cast throws ClassCastException if
		// updateDate is not a String.
		return mList.size() != 0 ? (String) mList.get(mList.size() - 1).get(
				"updateDate") : "";

	}
	
	class ViewHolder {
		private ImageView mIvImage;
		private TextView mTvTitle,mTvDate;
	}
}
