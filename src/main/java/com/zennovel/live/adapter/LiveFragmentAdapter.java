/*
 * Holds the live room's pages in a growing list. Each addItem call appends a page and tells the
 * pager that the page count has changed.
 */
package com.zennovel.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the live room, in the order they are added.
 */
public class LiveFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public LiveFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends only; pages keep the positions they were given when added.
     */
    public void addItem(Fragment fragment) {
        mFragments.add(fragment);
        // Without this call the attached pager would keep the old page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position not yet added.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
