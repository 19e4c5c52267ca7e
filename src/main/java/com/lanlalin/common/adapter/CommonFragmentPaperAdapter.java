/*
 * Backs a ViewPager with a caller-supplied list of fragments: getItem returns the fragment at the
 * position and getCount the list size. Only the list reference is kept, so a change in its size
 * needs notifyDataSetChanged on the adapter.
 */
package com.lanlalin.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanlalin.common.base.BaseFragment;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class CommonFragmentPaperAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public CommonFragmentPaperAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
