/*
 * Shows two settings pages, summary info and trend, as fragments in a ViewPager whose tabs sit in
 * the toolbar. The template source, template id and cross-book flag come from intent extras and go
 * to both fragments, and showTrendPage opens on the second page. styleToolbar fetches the tab
 * layout and adds its titles, and onCreate later binds it to the pager, so styleToolbar has to run
 * first.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeManager;

/**
 * 编辑汇总信息与趋势设置的页面
 */
public class SuperEditTopActivityV12 extends BaseToolBarActivity {
    public String transType;
    public boolean showTrendPage;
    public SuiTabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public boolean crossBook = false;
    public int templateSourceType = -1;
    public long templateId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            transType = intent.getStringExtra("transType");
            showTrendPage = intent.getBooleanExtra("showTrendPage", false);
            // Missing extras leave -1 and false, which are passed unchanged to both fragments.
            templateSourceType = intent.getIntExtra("template_source_type", -1);
            templateId = intent.getLongExtra("template_id", -1);
            crossBook = intent.getBooleanExtra("is_cross_book", false);
        }

        setContentView(R.layout.activity_super_edit_top);
        setBackTitleRes(R.string.SuperTransactionMainActivity_res_id_134);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // The order fixes the pages: index 0 is summary and index 1 is trend, matching the tab
        // titles added in styleToolbar.
        fragments.add(SuperTransSummaryInfoSettingFragmentV12.newInstance(templateSourceType, templateId, crossBook));
        fragments.add(SuperTransTrendSettingFragmentV12.newInstance(templateSourceType, templateId, crossBook));

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // Relies on tabLayout having been assigned in styleToolbar before this point.
        tabLayout.setupWithViewPager(viewPager);
        if (showTrendPage) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setDividerVisible(false);
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setToolbarType(2);
        tabLayout = toolbar.getTabLayout();
        // Tab colors follow the current skin here and are reapplied in onToggled whenever the
        // status bar style changes.
        onTabLayoutStateChanged(ThemeManager.getInstance().isDefaultSkin(), tabLayout);

        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.SuperEditTopActivity_res_id_5));
        tabTitles.add(getString(R.string.SuperEditTopActivity_res_id_6));
        tabLayout.addTabTitles(tabTitles);
    }

    @Override
    public void onToggled(boolean isLightStatusBar) {
        super.onToggled(isLightStatusBar);
        onTabLayoutStateChanged(isLightStatusBar, tabLayout);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whatever was changed on either page.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Serves the outer fragments list, which must be filled before setAdapter. getPageTitle
     * returns the same two strings styleToolbar adds, and every position past 0 gets the second
     * title.
     */
    public class PageAdapter extends FragmentPagerAdapter{

        public PageAdapter(FragmentManager fm) {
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
            if (position == 0) {
                return getString(R.string.SuperEditTopActivity_res_id_5);
            } else {
                return getString(R.string.SuperEditTopActivity_res_id_6);
            }
        }
    }
}
