/*
 * Serves a pager's pages from the list passed in: FragmentPagerAdapter asks getItem for a page's
 * position and getCount for the total, both read straight from that list, which is kept and not
 * copied.
 */
package cn.caltatro.hengkou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面即列表中的 Fragment
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;

	public MainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
