/*
 * Hosts two setting pages for a template's top area in a tabbed pager: a summary-info page and a
 * trend page, both built from the template source type and id in the intent. onCreate attaches the
 * tab layout from the toolbar to the pager, so styleToolbar must already have assigned tabLayout
 * by then. The trend page opens first when showTrendPage is set. Back always reports RESULT_OK
 * before finishing.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertransactiontemplate.fragment.SuperTransSummaryInfoSettingFragment;
import com.beltezo.biz.supertransactiontemplate.fragment.SuperTransTrendSettingFragment;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeManager;

/**
 * 编辑定制顶部信息
 */
public class SuperEditTopActivity extends BaseToolBarActivity {
    public String transType;
    public boolean showTrendPage;
    /**
     * Both keys stay -1 when the intent lacks them and are passed unchanged to both pages.
     */
    public int templateSourceType = -1;//模板分录类型
    public long templateId = -1l;//模板id
    public SuiTabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;


    /**
     * Restyles the tab layout each time the skin is toggled.
     */
    @Override
    public void onToggled(boolean isDefaultSkin) {
        super.onToggled(isDefaultSkin);
        onTabLayoutStateChanged(isDefaultSkin, tabLayout);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK whether or not any setting changed.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            transType = intent.getStringExtra("transType");
            showTrendPage = intent.getBooleanExtra("showTrendPage", false);
            //模板分录类型
            templateSourceType = intent.getIntExtra("template_source_type", -1);
            //模板Id
            templateId = intent.getLongExtra("template_id", -1l);
        }
        setContentView(R.layout.activity_super_edit_top);
        setBackTitleRes(R.string.SuperTransactionMainActivity_res_id_134);

        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // The order fixes the positions: 0 is the summary page and 1 the trend page; getPageTitle
        // and showTrendPage rely on it.
        fragments.add(SuperTransSummaryInfoSettingFragment.newInstance(templateSourceType, templateId));
        fragments.add(SuperTransTrendSettingFragment.newInstance(templateSourceType, templateId));
        viewPager.setAdapter(new TopPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        if (showTrendPage) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void styleToolbar(SuiToolbar suiToolbar) {
        super.styleToolbar(suiToolbar);
        suiToolbar.setToolbarType(2);
        // tabLayout is first assigned here and styled for the current skin.
        tabLayout = toolbar.getTabLayout();
        onTabLayoutStateChanged(ThemeManager.getInstance().isDefaultSkin(), tabLayout);
    }

    /**
     * Serves the prebuilt fragments list; any position other than 0 gets the second title.
     */
    public class TopPagerAdapter extends FragmentPagerAdapter {
        public TopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.SuperEditTopActivity_res_id_5);
            }
            return getString(R.string.SuperEditTopActivity_res_id_6);
        }
    }
}
