package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.biz.setting.activity.SettingEditCommonActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.DaoManager;
import unnamed.ToastParams;

/** Job 144: the reimbursement centre of a new book is empty; its menu's "add" opens the reimbursement editor (mode 9). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReimburseCenterActivityV12Test {
    @Test
    public void emptyBookThenAdd() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("reimburse_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first();

        ReimburseCenterActivityV12 page = Robolectric.buildActivity(ReimburseCenterActivityV12.class).setup().get();
        View empty = page.findViewById(R.id.emptyView);
        for (int i = 0; i < 50 && empty.getVisibility() != View.VISIBLE; i++) { // read on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, empty.getVisibility());

        ArrayList<ToastParams> menu = new ArrayList<>();
        page.fillToolbarMenu(menu);
        assertEquals(2, menu.size()); // edit, add
        page.onMenuItemSelect(menu.get(1));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingEditCommonActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(9, opened.getIntExtra("mode", 0));
    }
}
