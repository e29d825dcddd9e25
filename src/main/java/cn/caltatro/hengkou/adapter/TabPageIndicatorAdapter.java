/*
 * Supplies a ViewPager with a tab indicator with one fragment per column map. Each fragment
 * receives its position and the full column list as arguments, and each tab title comes from that
 * column's name.
 */
package cn.caltatro.hengkou.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.caltatro.hengkou.fragment.CommonFragment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/*
 * 为ViewPager提供数据
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	private List<Map<String, Object>> columnsList;
	private int fragmentIndex;
	
	public TabPageIndicatorAdapter(FragmentManager fm,List<Map<String ,Object>> columnsList,int fragmentIndex) {
		super(fm);
		this.columnsList=columnsList;
		this.fragmentIndex = fragmentIndex;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
		// the arguments are fixed when the fragment is created.
		Fragment fragment = newFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		// The cast throws ClassCastException unless the list implementation is Serializable.
		args.putSerializable("columnsList", (Serializable)columnsList);
		fragment.setArguments(args);
		return fragment;
	}

	/** The page of one column; CommonFragment unless a subclass says otherwise. */
	protected Fragment newFragment() {
		return new CommonFragment();
	}

	@Override
	public int getCount() {
		return columnsList==null?0:columnsList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return columnsList.get(position).get("name")+"";
	}
	
}
