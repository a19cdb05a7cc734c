/*
 * Serves a ViewPager from two parallel arrays: the fragment at an index is the page, and the
 * string at the same index is its tab title.
 */
package com.zennovel.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of a fixed set of fragments, with the tab titles at the same indexes.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final Fragment[] mFragments;
    /**
     * Must have at least as many entries as mFragments, or getPageTitle throws for the positions
     * that have no title.
     */
    private final String[] mTitles;

    public FragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        // Only the array references are stored; the page count comes from the fragments array
        // alone.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        // Fixed at construction; for example, three fragments always give three pages.
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
