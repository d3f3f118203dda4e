/*
 * Shows the signed-in user's forum posts and replies as two swipeable web pages under toolbar
 * tabs, and logs a tracking event when the user switches between them. onCreate reads the start
 * page and forum user id from the intent extras. If the id is usable it calls buildFragments and
 * then setupViewPager at once. Otherwise it first runs the forum login and only builds the pages
 * after a successful result. Both pages are PersonalCenterDetailFragment instances, and each loads
 * the URL passed to it in its "url" argument.
 */
package com.beltezo.biz.personalcenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.R;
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
 * 我的发帖和回帖
 * <p/>
 */
public class MyThreadsActivity extends BaseToolBarActivity {
    /**
     * Assigned in styleToolbar from the toolbar; setupViewPager calls setupWithViewPager on it, so
     * styleToolbar must have run before the pager is set up.
     */
    public SuiTabLayout tabLayout;

    /**
     * Page to open first; 0 is the posts page. ViewPager clamps other values into range, so with
     * two pages anything above 1 opens the replies page.
     */
    public int startPage = 0;
    /**
     * Stays null when the intent has no extras; when extras exist but lack "bbsUid", getLong
     * yields 0. Either case sends onCreate into the login branch.
     */
    public Long bbsUid = null;
    /**
     * Null until buildFragments runs; the adapter reads this list directly, so it must be filled
     * before setupViewPager creates the adapter.
     */
    public List<Fragment> fragments = null;
    public PersonalCenterDetailFragment myPostsFragment = null;
    public PersonalCenterDetailFragment myRepliesFragment = null;
    public ViewPager viewPager = null;
    public MyThreadsPagerAdapter pagerAdapter = null;

    public class MyThreadsPagerAdapter extends FragmentStatePagerAdapter {
        public MyThreadsPagerAdapter(FragmentManager fm) {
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
            // Every position other than 0 gets the second title; the order must match the
            // fragments list and the titles added in styleToolbar.
            if (position == 0) {
                return getString(com.beltezo.R.string.my_threads_activity_custom_action_bar_res_id_1);
            } else {
                return getString(com.beltezo.R.string.my_threads_activity_custom_action_bar_res_id_2);
            }
        }
    }

    /**
     * Each fragment gets a "url" argument built by CurrentUser from bbsUid, which it loads once it
     * is attached. Posts are added at index 0 and replies at index 1, matching the titles and the
     * tracking events.
     */
    public final void buildFragments() {
        //我的发帖
        Bundle bundleMyThreads = new Bundle();
        bundleMyThreads.putString("url", CurrentUser.getInstance().getThreadsUrl(bbsUid));
        myPostsFragment = new PersonalCenterDetailFragment();
        myPostsFragment.setArguments(bundleMyThreads);

        //我的回帖
        Bundle bundleMyAnswer = new Bundle();
        bundleMyAnswer.putString("url", CurrentUser.getInstance().getRepliesUrl(bbsUid));
        myRepliesFragment = new PersonalCenterDetailFragment();
        myRepliesFragment.setArguments(bundleMyAnswer);

        fragments = new ArrayList<Fragment>();
        fragments.add(myPostsFragment);
        fragments.add(myRepliesFragment);
    }

    public final void setupViewPager() {
        pagerAdapter = new MyThreadsPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still created and
        // kept.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);

        // 页面切换统计
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventTracker6.logClickEvent("我的帖子_我的发帖");
                } else {
                    EventTracker6.logClickEvent("我的帖子_我的回帖");
                }
            }
        });

        viewPager.setCurrentItem(startPage, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.my_threads_activity);
        setBackTitleRes(com.zenlanix.lib.base.R.string.threads_text);

        EventTracker6.logView("个人中心_我的帖子");

        // The extra key is "startPager", and it falls back to 0 when absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startPage = bundle.getInt("startPager", 0);
            bbsUid = (Long) bundle.getLong("bbsUid");
        }

        // Only a positive id skips login. For example, no extras gives null and "bbsUid" = 0 gives
        // 0, and both trigger doBbsLogin.
        if (bbsUid != null && bbsUid > 0) {
            buildFragments();
            setupViewPager();
        } else {
            // On a true result, the uid is reread from the account preferences for the current
            // account name and the pages are built. On false, nothing is built and the screen
            // stays without pages.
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
        // Tab titles use the same strings and order as getPageTitle, so that tab index and page
        // index stay aligned.
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getString(com.beltezo.R.string.my_threads_activity_custom_action_bar_res_id_1));
        stringArrayList.add(getString(com.beltezo.R.string.my_threads_activity_custom_action_bar_res_id_2));
        tabLayout.addTabTitles(stringArrayList);
    }
}
