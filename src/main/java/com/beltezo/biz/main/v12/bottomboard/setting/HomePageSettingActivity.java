/*
 * Hosts two settings pages, flow settings and navigation settings, in a ViewPager whose tabs live
 * in the toolbar. AccountBookUtils.isCurrentBookFlag chooses the navigation page: the cloud
 * fragment when true, the local one otherwise. When the shared HomePageFlowSettingVM reports
 * changes, pressing back saves through it and shows a progress dialog. The activity then closes
 * only once the save result event arrives.
 */
package com.beltezo.biz.main.v12.bottomboard.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.cloud.ui.navigation.CloudNavigationSettingFragment;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookUtils;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;
import unnamed.EventTracker6;

public class HomePageSettingActivity extends BaseToolBarActivity {
    public ArrayList<String> titles;
    public List<Fragment> fragments;
    public HomePageFlowSettingVM flowSettingVM;
    public SettingPagerAdapter pagerAdapter;

    public ViewPager viewPager;
    public SuiTabLayout tabLayout;

    public ProgressDialog2 loadingDialog;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // flowSettingVM is created in onCreate, so back presses are expected only after it exists;
        // when there are changes, the activity stays open until handleSaveResult finishes it.
        if (flowSettingVM.getModified()) {
            if (loadingDialog == null) {
                // The dialog is created lazily once and reused on later back presses.
                loadingDialog = new ProgressDialog2(this);
            }
            loadingDialog.setMessage("正在保存...");
            loadingDialog.show();

            flowSettingVM.doSave();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_setting);

        setBackTitle2(getString(R.string.home_page_setting));
        fragments = new ArrayList<>();
        fragments.add(new HomePageFlowSettingFragment());
        titles = new ArrayList<>();
        titles.add(getString(R.string.home_page_flow_setting));
        // Both branches add exactly one fragment, so fragments and titles stay index-aligned as
        // the adapter requires.
        if (!AccountBookUtils.isCurrentBookFlag()){
            fragments.add(new HomePageNavigationSettingFragment());
        } else {
            fragments.add(new CloudNavigationSettingFragment());
        }
        titles.add(getString(R.string.home_page_navigation_setting));

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        // Relies on styleToolbar having assigned tabLayout before this point.
        tabLayout.addTabTitles(titles);
        tabLayout.setupWithViewPager(viewPager);

        // The ViewModel is scoped to this activity; its save-result observer drives the close
        // after a save.
        flowSettingVM = new ViewModelProvider(this).get(HomePageFlowSettingVM.class);
        flowSettingVM.getSaveResultEvent().observe(this, result -> {
            handleSaveResult(result);
        });

        EventTracker6.logView("首页_自定义首页");
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setToolbarType(2);
        tabLayout = toolbar.getTabLayout();
    }

    /**
     * Finishes on success and failure alike; a false result only adds a failure toast first, and
     * the dialog is dismissed when one was shown.
     */
    private void handleSaveResult(Boolean result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (!result) {
            ToastUtils.show("配置保存失败");
        }

        finish();
    }

    /**
     * Serves pages straight from the fragments and titles lists built in onCreate, which must have
     * equal length.
     */
    public class SettingPagerAdapter extends FragmentPagerAdapter {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
