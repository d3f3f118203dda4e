package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.biz.supertransactiontemplate.activity.SuperTransTrendTimeSelectActivity;
import com.beltezo.trans.R;
import com.beltezo.vendor.http.Networker;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.Networker2;
import unnamed.SuperTransNavHelper;

/**
 * In the book a first launch makes, the week list's more -> 编辑上面板 opens the header editor on the list's
 * own template, and the trend tab's time row opens the period picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class SuperEditTopFromWeekListTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.forgetStart(client);
    }

    @Test
    public void weekListHeaderEditorOpensItsTimePicker() throws Exception {
        Activity home = JobStart.guideBook(pages);
        SuperTransNavHelper.toSuperTransMain(home); // the week list
        Intent intent = JobStart.next(home, SuperTransMainActivityV12.class); // past the book's main page (the tap on home)
        SuperTransMainActivityV12 week = pages.keep(Robolectric.buildActivity(SuperTransMainActivityV12.class, intent)).setup().get();
        assertTrue(JobStart.await(() -> week.getTemplateId() != 0)); // the list's own template is loaded
        Menu menu = week.toolbar.actionMenuView.getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0); // more
        JobStart.tap(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(),
                week.getString(R.string.SuperTransactionMainActivity_res_id_134)); // 编辑上面板

        SuperEditTopActivityV12 editor = pages.keep(Robolectric.buildActivity(SuperEditTopActivityV12.class, JobStart.next(week))).setup().get();
        editor.viewPager.setCurrentItem(1); // the trend tab
        View trend = editor.fragments.get(1).getView();
        TextView time = trend.findViewById(R.id.time_tv);
        assertFalse(editor.isFinishing()); // a template id of -1 reads as none given, and the trend tab closes the page
        assertTrue(JobStart.await(() -> time.getText().length() > 0)); // the list's template is loaded
        trend.findViewById(R.id.time_ly).performClick();
        assertEquals(SuperTransTrendTimeSelectActivity.class.getName(), JobStart.next(editor).getComponent().getClassName());
    }
}
