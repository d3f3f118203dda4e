/*
 * Pager adapter that serves a fixed list of fragments, with each page title read by index from an
 * array of string resource ids. Both arrays must be at least as long as the page count, since each
 * position indexes both.
 */
package com.beltezo.biz.personalcenter.cardcoupons.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import unnamed.BaseApplication;

/**
 * Fragment多页切换专用adapter
 */
public class CommonViewPagerAdapter extends FragmentStatePagerAdapter {


    public List<Fragment> fragments;
    public int[] titleResIds;

    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, int[] titleResIds) {
        super(fm);
        this.fragments = fragments;
        this.titleResIds = titleResIds;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are resolved through the application context, so no activity reference is needed
        // here.
        return BaseApplication.application.getString(titleResIds[position]);
    }

}
