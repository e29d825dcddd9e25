/*
 * Binds department entries to rows with a name (title), a phone number (summary) and an address
 * (source), plus a button that opens the dialer on that number. Rows are reused through a
 * ViewHolder kept in the view's tag. The two updateDate getters read the first and last items of
 * the list.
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
 * 部门电话适配器
 * 
 * 
 */
public class DepartmentPhoneAdapter extends BaseAdapter<Map<String, Object>> {
	public DepartmentPhoneAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_department_phone,
					null);
			holder.mTvShowName = (TextView) convertView
					.findViewById(R.id.item_department_phone_tv_showName);
			holder.mTvShowPhone = (TextView) convertView
					.findViewById(R.id.item_department_phone_tv_showPhone);
			holder.mTvShowAddress = (TextView) convertView
					.findViewById(R.id.item_department_phone_tv_showAddress);
			holder.mIvCallPhone = (ImageView) convertView
					.findViewById(R.id.item_department_phone_iv_call_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is final so the click listener can capture it. Each bind installs a new listener,
		// so a recycled row always dials the item it currently shows.
		final Map<String, Object> item = mList.get(position);
		holder.mTvShowName.setText(item.get("title") + "");
		holder.mTvShowPhone.setText(item.get("summary") + "");
		holder.mTvShowAddress.setText(item.get("source") + "");
		holder.mIvCallPhone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_DIAL only fills in the dialer and places no call. A missing
						// summary yields the URI "tel:null".
						Intent loIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + item.get("summary")));
						mContext.startActivity(loIntent);

					}

				});

		return convertView;
	}
	/**
	 * 获得最新版本
	 * 
	 * @return
	 */
	public String getMaxUpdate() {

		// These return the first and last updateDate values, or "" for an empty list. They are the
		// newest and oldest only when the items are ordered by updateDate, newest first.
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
		private TextView mTvShowName, mTvShowPhone, mTvShowAddress;
		private ImageView mIvCallPhone;
	}
}
