/*
 * Binds each contact map in the inherited list to a row showing a photo, name, position and phone
 * number, plus a dial button. getView inflates the row layout only when no view is passed in and
 * caches its widgets in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 * It reads the keys image, title, source and summary, and summary also supplies the number handed
 * to the dialer.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltatro.hengkou.R;

import java.util.Map;

/**
 * 政企通讯录适配器
 *
 */
public class CadraFragmentAdapter extends BaseAdapter<Map<String, Object>> {
	public CadraFragmentAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.item_cadra_fragment, null);

			holder.mIvPhoto = (ImageView) convertView
					.findViewById(R.id.item_cadra_iv_showImage);
			holder.mIvCallPhone = (ImageView) convertView
					.findViewById(R.id.item_cadra_iv_call_phone);
			holder.mTvShowName = (TextView) convertView
					.findViewById(R.id.item_cadra_tv_showName);
			holder.mTvShowPosition = (TextView) convertView
					.findViewById(R.id.item_cadra_tv_show_position);
			holder.mTvShowPhone = (TextView) convertView
					.findViewById(R.id.item_cadra_tv_showPhone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Map<String, Object> map = mList.get(position);
		// Appending "" means a missing value is shown as the text "null" rather than throwing.
		showImg(map.get("image")+"",holder.mIvPhoto,null);
		holder.mTvShowName.setText(map.get("title")+"");
		holder.mTvShowPosition.setText(map.get("source")+"");
		holder.mTvShowPhone.setText(map.get("summary")+"");
		// Each bind installs a new listener over the old one, so a recycled row dials the item it
		// now shows. ACTION_DIAL only opens the dialer with the number filled in, and a missing
		// summary gives the URI "tel:null".
		holder.mIvCallPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent loIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + map.get("summary")));
						mContext.startActivity(loIntent);
					}

				});

		return convertView;
	}

	class ViewHolder {
		private ImageView mIvPhoto;
		private ImageView mIvCallPhone;

		private TextView mTvShowName, mTvShowPosition, mTvShowPhone;
	}
}
