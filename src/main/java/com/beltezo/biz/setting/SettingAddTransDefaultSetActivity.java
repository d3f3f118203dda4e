/*
 * A settings screen with two tabs, payout and income, each backed by its own fragment in a
 * ViewPager whose tabs sit in the toolbar. All the wiring happens in styleToolbar rather than
 * onCreate: it builds the fragments, the adapter and the tab titles, then links the tab layout to
 * the pager. Switching night mode restyles the same tab layout.
 */
package com.beltezo.biz.setting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;

import unnamed.AccessibilityEntrySettings;

/**
 * 设置-添加按钮默认类别 页面
 */
public class SettingAddTransDefaultSetActivity extends BaseToolBarActivity {
    public Fragment payoutFragment;
    public Fragment incomeFragment;
    public ArrayList<Fragment> fragments;
    public ViewPager viewPager;
    public SettingPagerAdapter pagerAdapter;
    public SuiTabLayout tabLayout;
    public BooleanLiveDataHolder holder;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onToggled(boolean isNightModel) {
        super.onToggled(isNightModel);
        // tabLayout is assigned in styleToolbar, so this depends on the toolbar having been styled
        // first.
        onTabLayoutStateChanged(isNightModel, tabLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_add_trans_default_set_activity);
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setToolbarType(2);
        setBackTitleRes(R.string.mymoney_common_res_id_89);
        tabLayout = toolbar.getTabLayout();

        holder = new BooleanLiveDataHolder();
        payoutFragment = new SettingDefaultPayoutFragment();
        incomeFragment = new SettingDefaultIncomeFragment();

        // List order fixes tab order: payout at index 0 and income at 1, matching getPageTitle.
        fragments = new ArrayList<>();
        fragments.add(payoutFragment);
        fragments.add(incomeFragment);

        pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept.
        viewPager.setOffscreenPageLimit(0);

        //设置支出收入tablayout
        ArrayList<String> datas = new ArrayList<>();
        datas.add(getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0));
        datas.add(getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1));
        tabLayout.addTabTitles(datas);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the same two fragment instances from the list rather than creating new ones for each
     * position.
     */
    public class SettingPagerAdapter extends FragmentStatePagerAdapter {
        public SettingPagerAdapter(FragmentManager fm) {
            super(fm);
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
            // Position 0 gets the first title; every other position gets the second.
            if (position == 0) {
                return getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
            } else {
                return getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
            }
        }
    }

    public static class BooleanLiveDataHolder {
        /**
         * setValue must run on the main thread, which holds here because the holder is built in
         * styleToolbar.
         */
        public MutableLiveData<Boolean> liveData;

        /**
         * The value is read from AccessibilityEntrySettings once, at construction.
         */
        public BooleanLiveDataHolder() {
            liveData = new MutableLiveData<>();
            liveData.setValue(AccessibilityEntrySettings.getInstance().getState());
        }
    }
}
