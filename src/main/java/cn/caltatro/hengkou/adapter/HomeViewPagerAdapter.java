/*
 * Feeds a ViewPager carousel. setData stores the item maps and inflates one page view per item
 * into mViewList. instantiateItem then attaches the view at that position, fills in its picture
 * and title, and makes a tap open InfoDetailsActivity. notifyDataSetChanged and getItemPosition
 * work together to make the pager rebuild its pages after new data, because the page views
 * themselves are replaced. The column id set from outside only picks the title passed to the
 * detail screen.
 */
package cn.caltatro.hengkou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.activity.InfoDetailsActivity;
import cn.caltatro.hengkou.common.ColumnConstants;
import cn.caltatro.hengkou.common.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页顶部轮播图
 * 
 * 
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	/** 视图列表 **/
	private List<View> mViewList;
	/** 数据列表 **/
	private List<Map<String, Object>> mListData;
	/** Layout基层 **/
	private LayoutInflater mInflater;
	/**
	 * This picks the detail page title on click. Only ZH_SH_SHI_INFO and HENGKOU_DYNAMIC have
	 * titles; any other id sends "".
	 */
	private int columnId;//栏目id
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	/**
	 * Every display uses the same landscape placeholder while loading, for an empty URI and on
	 * failure, and caches images both in memory and on disc.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_common_default_landscape)
			.showImageOnLoading(R.drawable.img_common_default_landscape)
			.showImageOnFail(R.drawable.img_common_default_landscape)
			.cacheInMemory(true).cacheOnDisc(true).build();
	/** 子视图的个数 **/
	private int mChildCount = 0;

	public HomeViewPagerAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mViewList = new ArrayList<View>();
	}

	/**
	 * Stores the list but inflates no page views. setData must run before the pager asks for
	 * pages, because instantiateItem reads mViewList by position.
	 */
	public HomeViewPagerAdapter(Context context, List<Map<String, Object>> list) {
		this(context);
		this.mListData = list;
	}

	public List<Map<String, Object>> getList() {
		return mListData;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view comes from mViewList rather than being inflated here, so position must be below
		// the number of views setData built.
		View lItemView = mViewList.get(position);
		container.addView(lItemView);

		ImageView lIvShowImg = (ImageView) lItemView
				.findViewById(R.id.item_wiki_iv_showppt);// 显示轮播的图
		TextView lTvTitle = (TextView) lItemView
				.findViewById(R.id.item_wiki_tv_showPptTitle);//显示轮播的标题	
		
		final Map<String,Object> map=mListData.get(position);
		String url=(String) map.get("image");
		lTvTitle.setText((String)map.get("title"));
		Utils.showImg(mContext, url, lIvShowImg, mOptions);
		lItemView.setOnClickListener(new View.OnClickListener() {// 点击轮播图事件

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,InfoDetailsActivity.class);
						// Appending "" means a missing url or id is sent as the text "null".
						intent.putExtra("url", map.get("url")+"");
						intent.putExtra("id", map.get("id")+"");
						String title="";
						if(columnId==ColumnConstants.ZH_SH_SHI_INFO){//中省信息栏目
							title="中省市信息";
						}else if(columnId==ColumnConstants.HENGKOU_DYNAMIC){//恒口动态
							title="恒口动态";
						}
						intent.putExtra("title", title);
						mContext.startActivity(intent);
					}
				});
		return lItemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page's own view goes: after setData, mViewList holds the new pages' views.
		container.removeView((View) object);
	}

	/**
	 * 设置数据
	 * 
	 * @param pList
	 *            - 数据列表
	 */
	public void setData(List<Map<String, Object>> pList) {
		if (pList != null) {
			this.mListData = pList;
		} else {
			this.mListData = new ArrayList<Map<String, Object>>();
		}

		// Old views are dropped and one new item_wiki_ppt view is inflated per item, which keeps
		// mViewList the same size as mListData. A null list becomes an empty one, giving zero
		// pages.
		mViewList.clear();
		for (int i = 0; i < this.mListData.size(); i++) {
			View lView = mInflater.inflate(R.layout.item_wiki_ppt, null);
			mViewList.add(lView);
		}

		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Records the new page count before super.notifyDataSetChanged makes the pager query
		// positions again.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// The first mChildCount calls answer POSITION_NONE, so the pager destroys those pages and
		// instantiates them again with the new views. For example, after setData with 3 items, the
		// next three calls return NONE and any later call falls back to the default,
		// POSITION_UNCHANGED.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
}
