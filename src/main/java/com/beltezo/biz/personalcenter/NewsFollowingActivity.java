/*
 * Shows the user's forum activity feed and following list as two swipeable web pages under toolbar
 * tabs, and logs a tracking event on each page switch. onCreate takes the start page and forum
 * user id from the intent. When the id is positive it builds the fragments and then the pager.
 * Otherwise it waits for the forum login and reads the id from the account preferences. Each page
 * is a PersonalCenterDetailFragment that gets a "url" and the "bbsUid" in its arguments.
 */
package com.beltezo.biz.personalcenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.CurrentUser;
import unnamed.EventTracker6;
import unnamed.ThemeManager;
import unnamed.ThrowingConsumer;
import unnamed.WidgetManager;

/**
 * 关注动态和关注列表
 * <p/>
 */
public class NewsFollowingActivity extends BaseToolBarActivity {
    /**
     * Null until buildFragments runs; the adapter's getItem and getCount read it directly, so it
     * must be filled before setupViewPager.
     */
    public List<Fragment> fragments = null;
    public PersonalCenterDetailFragment dynamicsFragment = null;
    public PersonalCenterDetailFragment followFragment = null;
    public ViewPager viewPager = null;
    public NewsFollowingPagerAdapter pagerAdapter = null;
    /**
     * Index of the first page shown; 0 is the activity feed. ViewPager clamps values outside 0..1.
     */
    public int startPage = 0;
    /**
     * Null without extras and 0 when extras lack "bbsUid"; neither passes the positive check in
     * onCreate.
     */
    public Long bbsUid = null;
    /**
     * Set in styleToolbar and used by setupViewPager, which therefore depends on styleToolbar
     * having run.
     */
    public SuiTabLayout tabLayout;

    public class NewsFollowingPagerAdapter extends FragmentStatePagerAdapter {
        public NewsFollowingPagerAdapter(FragmentManager fm) {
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
            // Position 0 is the activity feed, and any other position is titled as the following
            // list, in the same order as the fragments list.
            if (position == 0) {
                return getString(R.string.dynamic_text);
            } else {
                return getString(com.beltezo.R.string.news_following_activity_custom_action_bar_res_id_2);
            }
        }
    }

    /**
     * Both argument bundles carry the same uid twice: once inside the URL built by CurrentUser and
     * once as the "bbsUid" long. putLong unboxes bbsUid, so it must be non-null here. The feed is
     * added at index 0 and the following list at index 1.
     */
    public final void buildFragments() {
        //动态
        Bundle bundleNews = new Bundle();
        bundleNews.putString("url", CurrentUser.getInstance().getNewsUrl(bbsUid));
        bundleNews.putLong("bbsUid", bbsUid);

        dynamicsFragment = new PersonalCenterDetailFragment();
        dynamicsFragment.setArguments(bundleNews);

        //关注
        Bundle bundleFollowing = new Bundle();
        bundleFollowing.putString("url", CurrentUser.getInstance().getFollowingUrl(bbsUid));
        bundleFollowing.putLong("bbsUid", bbsUid);

        followFragment = new PersonalCenterDetailFragment();
        followFragment.setArguments(bundleFollowing);

        fragments = new ArrayList<Fragment>();
        fragments.add(dynamicsFragment);
        fragments.add(followFragment);
    }

    public final void setupViewPager() {
        pagerAdapter = new NewsFollowingPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(com.beltezo.R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Values below 1 are raised to 1 by ViewPager, so the other page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        // The page is selected before the listener is attached, so the initial jump to startPage
        // is not logged; only later switches are.
        viewPager.setCurrentItem(startPage, true);

        tabLayout.setupWithViewPager(viewPager);

        // 页面切换统计
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventTracker6.logClickEvent("关注动态_关注动态");
                } else {
                    EventTracker6.logClickEvent("关注动态_关注");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.beltezo.R.layout.news_following_activity);
        setBackTitleRes(R.string.dynamic_text);
        EventTracker6.logView("个人中心_关注动态");

        // "startPager" defaults to 0 when missing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startPage = bundle.getInt("startPager", 0);
            bbsUid = (Long) bundle.getLong("bbsUid");
        }

        // For example, a "bbsUid" extra of 42 builds the pages at once, while a missing or zero id
        // starts doBbsLogin.
        if (bbsUid != null && bbsUid > 0) {
            buildFragments();
            setupViewPager();
        } else {
            // Only a true result reads the uid for the current account and builds the pages; on
            // false, the activity shows no pages.
            WidgetManager.getInstance().doBbsLogin()
                    .subscribe(new ThrowingConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) throws Exception {
                            if (success) {
                                bbsUid = AccountInfoPrefs.getBbsUserId(AccountManager.getAccountName());
                                buildFragments();
                                setupViewPager();
                            }
                        }
                    });
        }

    }

    @Override
    public void styleToolbar(@NonNull SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setToolbarType(2);
        tabLayout = toolbar.getTabLayout();
        onTabLayoutStateChanged(ThemeManager.getInstance().isDefaultSkin(), tabLayout);
        // These titles must stay in the same order as getPageTitle and the fragments list.
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.dynamic_text));
        titleList.add(getString(com.beltezo.R.string.news_following_activity_custom_action_bar_res_id_2));
        tabLayout.addTabTitles(titleList);
    }
}
