/*
 * Binds news items to card rows with a picture, title, summary and a time string from updateDate,
 * reusing rows through a ViewHolder held in the tag. Each bind also resets the card's top margin
 * by position. The two getters expose the first and last updateDate to the caller.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.common.TimeUtils;
import cn.caltatro.hengkou.common.Utils;

import java.util.Map;

/**
 * 首页列表适配器 不含轮播图
 * 
 */
public class NewsListAdapter extends BaseAdapter<Map<String, Object>> {

	public NewsListAdapter(Context ctx) {
		super(ctx);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_list_item, null);
			holder = new ViewHolder();

			// 通过findViewById获取布局中的控件对象
			holder.mNewsItemImg = (ImageView) convertView
					.findViewById(R.id.news_item__Image);// 获取图片对象
			holder.mTitleTv = (TextView) convertView
					.findViewById(R.id.news_item__title);// 获取标题对象
			holder.mContentTv = (TextView) convertView
					.findViewById(R.id.news_item__content);// 获取内容对象
			holder.mTimeTv = (TextView) convertView
					.findViewById(R.id.news_item_time);// 获取时间对象
			holder.mLayout = (LinearLayout)convertView.findViewById(R.id.news_item__layout);//获取布局对象
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
//		设置listView的item之间的距离
		LinearLayout.LayoutParams rllp=(LinearLayout.LayoutParams)holder.mLayout.getLayoutParams();
		if(position==0){//第一个item的topMargin需要设置为3dp边距
			rllp.topMargin=Utils.dip2px(mContext, 3);
			holder.mLayout.setLayoutParams(rllp);
		}else{//其余item的topMargin设置为7dp边距
			rllp.topMargin=Utils.dip2px(mContext, 7);
			holder.mLayout.setLayoutParams(rllp);
		}
		
		Map<String, Object> item = mList.get(position);// 列表中单条获取
		String url = String.valueOf(item.get("image"));// 拼接图片url
		// A missing image reaches showImg as the text "null".
		showImg(url, holder.mNewsItemImg, null);// 显示每条记录的图片
		holder.mTitleTv.setText((String) item.get("title"));//显示每条记录的标题
		holder.mContentTv.setText((String) item.get("summary"));//显示每条记录的内容
		holder.mTimeTv.setText(getShowTime((String) item.get("updateDate")));//显示每条记录的更新 时间

		return convertView;
	}

	/**
	 * 获得最新版本
	 * 
	 * @return
	 */
	public String getMaxUpdate() {
		// Returns "" for an empty list, otherwise the first item's updateDate. That is the newest
		// value only if the list is sorted by it, newest first.
		return mList.size() != 0 ? (String) mList.get(0).get("updateDate") : "";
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
		// The wording of the time is left entirely to TimeUtils.getDatebefore.
		return TimeUtils.getDatebefore(givenTime);
	}

	class ViewHolder {
		ImageView mNewsItemImg;// 图片对象
		TextView mTitleTv, mContentTv, mTimeTv;// 标题对象，内容对象，时间对象
		LinearLayout mLayout;//布局对象
	}
}
