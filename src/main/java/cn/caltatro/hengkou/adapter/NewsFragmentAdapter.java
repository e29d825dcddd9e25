package cn.caltatro.hengkou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The same pages as MainFragmentAdapter, under the name NewsActivity uses.
 */
public class NewsFragmentAdapter extends MainFragmentAdapter {

	public NewsFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
