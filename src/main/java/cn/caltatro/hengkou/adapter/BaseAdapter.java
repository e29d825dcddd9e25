/*
 * Base list adapter that copies each list it is given into its own mList, so getCount and getItem
 * read that copy, and each change calls notifyDataSetChanged so the list view redraws. Subclasses
 * inflate rows with mInflater and load row images through showImg.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.caltatro.hengkou.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类. The adapter keeps its own list: callers go on changing the lists they pass.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList = new ArrayList<T>();

	public BaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** 重置数据 */
	public void resetData(List<T> list) {
		// Clearing first makes this a replacement rather than an append; an empty list leaves the
		// adapter with no rows.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/** 追加数据 */
	public void appendToList(List<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so the same id points at a different item after
		// resetData.
		return position;
	}

	/** 显示图片 */
	protected void showImg(String url, ImageView iv, Object options) {
		Utils.showImg(mContext, url, iv, options);
	}
}
