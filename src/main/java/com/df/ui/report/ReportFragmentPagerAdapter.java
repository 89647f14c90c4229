/*
 * Supplies pages to a ViewPager from a list of fragments given by the caller. The page count
 * equals the list's size, and page i is element i.
 */
package com.df.ui.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 管理ViewPager
 */
public class ReportFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList fragments;
	private FragmentManager fragmentManager;

	public ReportFragmentPagerAdapter(FragmentManager fmgr, ArrayList fragments) {
		super(fmgr);
		this.fragmentManager = fmgr;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the ViewPager that no page keeps its position after
		// notifyDataSetChanged, so every such call destroys and re-creates all pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
