package com.beltezo.biz.main.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/**
 * Job 10: the current book's main page (/main/v12_main) opens on this month's payout; its 记一笔 button opens the
 * add-transaction page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityV12Test {
    @After
    public void forgetConsent() { // the preferences outlive the test in this JVM
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
    }

    @Test
    public void mainPageShowsTheMonthAndOpensTheAddPage() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app); // as AppInitHelper.initApp
        StatisticData.INSTANCE.setAgreeUserPrivacy(true); // what the consent screen records
        JobStart.openBook("main_page_book");
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/main/v12_main").navigation(home);
        JobStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivityV12.class.getName(), open.getComponent().getClassName());
        MainActivityV12 page = Robolectric.buildActivity(MainActivityV12.class, open).setup().get();
        View content = page.findViewById(android.R.id.content);
        JobStart.await(() -> { // the cards and the top board's figures load in the background, each on its own
            List<String> shown = JobStart.texts(content);
            return shown.contains("本月收入") && "25.00".equals(shown.get(shown.indexOf("支出") + 1));
        });
        List<String> board = JobStart.texts(content);
        assertTrue(board.toString(), board.contains("本月收入"));
        assertEquals(board.toString(), "25.00", board.get(board.indexOf("支出") + 1)); // this month's payout

        page.findViewById(R.id.add_trans_btn).performClick();
        JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(AddTransActivityV12.class.getName(), add.getComponent().getClassName());
        assertEquals("首页", add.getStringExtra("from"));
    }
}
