package com.beltezo.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.biz.home.main.MainRecommendAdapter;
import com.beltezo.vendor.router.MRouter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home shell (/main/home, as the splash asks for it) opens with its tabs; a tab switches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeActivityTest {
    @Test
    public void homeShellOpensWithItsTabs() throws Exception {
        JobStart.withRouter();
        unnamed.GuestAccountStore.setGuestId("Z3Vlc3QtaWQ="); // the guest id a first start stored (made by a native library)
        JobStart.openBook("home_shell_book");
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/main/home").navigation(splash);
        JobStart.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, open).setup();
        HomeActivity home = controller.get();
        JobStart.await(() -> false);
        List<String> texts = JobStart.texts(home.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "账本", "模板", "我的")));
        assertTrue(home.findViewById(com.beltezo.R.id.ll_home).isSelected()); // a new user lands on the home page
        assertEquals(View.GONE, home.findViewById(com.beltezo.R.id.ll_community).getVisibility()); // no community address
        home.findViewById(com.beltezo.R.id.ll_books).performClick(); // the books tab turns the pager to the book list
        assertTrue(home.findViewById(com.beltezo.R.id.ll_books).isSelected());
        assertTrue(!home.findViewById(com.beltezo.R.id.ll_home).isSelected());
        controller.destroy(); // an open page would take later tests' "syncFinish" events
    }

    @Test
    public void userCardStaysWhenNoRecommendIsLeft() throws Exception {
        JobStart.withRouter();
        MainRecommendAdapter feed = new MainRecommendAdapter(null);
        feed.updateUserInfo(new MainRecommendAdapter.HomeMainUserInfoMonthCard("3", "Coins", "12", "", ""));
        feed.updateRecommends(Collections.emptyList()); // e.g. every recommend was an ad that is left out
        assertEquals(1, feed.getData().size());
        assertTrue(feed.getData().get(0) instanceof MainRecommendAdapter.HomeMainUserInfo);
    }
}
