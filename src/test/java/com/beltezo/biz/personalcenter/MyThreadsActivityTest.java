package com.beltezo.biz.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * My threads. For a forum user (bbsUid 42) opened on page 1: two pages, "my threads" and "my replies", each
 * the forum's page of that user; the replies page shown first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyThreadsActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void postsAndRepliesPagesOfTheForumUser() throws Exception {
        Application app = JobStart.withRouter();
        Intent open = new Intent(app, MyThreadsActivity.class).putExtra("bbsUid", 42L).putExtra("startPager", 1);
        MyThreadsActivity screen = pages.keep(Robolectric.buildActivity(MyThreadsActivity.class, open)).setup().get();
        assertEquals(2, screen.pagerAdapter.getCount());
        assertEquals(app.getString(com.beltezo.R.string.my_threads_activity_custom_action_bar_res_id_1), screen.pagerAdapter.getPageTitle(0));
        assertEquals(app.getString(com.beltezo.R.string.my_threads_activity_custom_action_bar_res_id_2), screen.pagerAdapter.getPageTitle(1));
        assertTrue(screen.myPostsFragment.getArguments().getString("url").endsWith("/m/u42/threads"));
        assertTrue(screen.myRepliesFragment.getArguments().getString("url").endsWith("/m/u42/replies"));
        assertEquals(1, screen.viewPager.getCurrentItem());
    }

    @Test
    public void cancelledLoginAnswersThePage() throws Exception {
        Application app = JobStart.withRouter();
        Intent open = new Intent(app, MyThreadsActivity.class).putExtra("bbsUid", 42L).putExtra("startPager", 1);
        MyThreadsActivity screen = pages.keep(Robolectric.buildActivity(MyThreadsActivity.class, open)).setup().get();
        screen.myRepliesFragment.handleRequestLogin("{\"type\":1}", "onLogin", "onLoginError"); // nobody logged in
        assertTrue(JobStart.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null)); // the router's thread
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_CANCELED, null); // the user backs out of the login
        assertTrue(shadowOf(screen.myRepliesFragment.webView).getLastLoadedUrl().startsWith("javascript:onLogin("));
    }
}
