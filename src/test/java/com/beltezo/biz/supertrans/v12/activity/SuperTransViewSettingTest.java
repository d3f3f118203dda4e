package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.trans.R;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.v12.GenericSwitchCell;
import java.util.Calendar;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.Networker2;

/**
 * In the book a first launch makes, the year list's more -> 视图 stores complete mode, no bottom toolbar and
 * the target bar; back on the list, it shows them and keeps its year.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class SuperTransViewSettingTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.forgetStart(client);
    }

    @Test
    public void yearListKeepsItsYearAfterViewSettings() throws Exception {
        Activity home = JobStart.guideBook(pages);
        MRouter.get().build("/trans/v12_super_trans").withInt("system_own_template", 8).navigation(home); // the year list
        Intent intent = JobStart.next(home, SuperTransMainActivityV12.class); // past the book's main page (the tap on home)
        SuperTransMainActivityV12 year = pages.keep(Robolectric.buildActivity(SuperTransMainActivityV12.class, intent)).setup().get();
        View list = year.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> !range(list).isEmpty()));
        String dates = range(list);
        assertTrue(dates, dates.startsWith(Calendar.getInstance().get(Calendar.YEAR) + ".1.1 ~ ")); // the book's year
        Menu menu = year.toolbar.actionMenuView.getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0); // more
        JobStart.tap(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(),
                year.getString(R.string.trans_common_res_id_376)); // 视图

        Intent open = JobStart.next(year);
        SuperTransViewSettingActivityV12 settings = pages.keep(Robolectric.buildActivity(SuperTransViewSettingActivityV12.class, open)).setup().get();
        settings.findViewById(R.id.viewTypeCompleteCell).performClick();
        ((GenericSwitchCell) settings.findViewById(R.id.bottomTabCell)).setChecked(false, true);
        ((GenericSwitchCell) settings.findViewById(R.id.targetCell)).setChecked(true, true);
        settings.onBackPressed();
        shadowOf(year).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(JobStart.await(() -> !year.isBottomToolbarShown())); // the list reloaded with the saved settings
        assertTrue(year.isListViewMode()); // complete mode
        assertEquals(dates, range(list)); // a reload took the month's range of the template service's period codes
    }

    private static String range(View list) {
        return JobStart.texts(list).stream().filter(text -> text.contains(" ~ ")).findFirst().orElse("");
    }
}
