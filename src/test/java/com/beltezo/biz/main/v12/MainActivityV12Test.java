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
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.router.MRouter;
import com.google.gson.Gson;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.CloudAccountBook;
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
        if (opened != null) { // its fragments observe the store's current book for as long as they live
            opened.destroy();
            opened = null;
        }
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

    /** A cloud book whose template has no components opens the card home, with the text of its tip bar in the bar. */
    @Test
    public void cloudBookWithoutComponentsOpensTheCardHome() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        StatisticData.INSTANCE.setAgreeUserPrivacy(true);
        JobStart.servers(request -> "{}");
        try {
            CulInit.INSTANCE.init(); // as the main module's start does
            JobStart.cloudBook("cb-main-page-000010", "Cloud home");
            CloudAccountBook book = new Gson().fromJson("{\"id\":\"cb-main-page-000010\",\"name\":\"Cloud home\",\"role_list\":[\"owner\"],"
                    + "\"bill_status\":\"normal\",\"auth_status\":\"normal\",\"cover\":{\"url\":\"\"},"
                    + "\"book_template_property\":{\"support_component\":false}}", CloudAccountBook.class); // as the server gives it
            StoreManager.INSTANCE.setBookList(Collections.singletonList(book));
            StoreManager.INSTANCE.switchBook(book.getBookId(), false);
            JobStart.await(() -> StoreManager.INSTANCE.getCurrentBook() != null); // posted to the main looper
            opened = Robolectric.buildActivity(MainActivityV12.class).setup();
            View tips = opened.get().findViewById(R.id.tip_container_ly);
            assertTrue(JobStart.await(() -> JobStart.texts(tips).size() == 1 && !JobStart.texts(tips).get(0).isEmpty()));
        } finally {
            JobStart.realServers();
        }
    }

    private static ActivityController<MainActivityV12> opened;
}
