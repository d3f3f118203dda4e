package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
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

/**
 * Job 144: the reimbursement centre of a new book is empty; its menu's "add" opens the party editor (mode 9). A party
 * saved there has no reimbursements yet: the list leaves it out, its edit mode (where a party without rows can be
 * deleted) lists it.
 */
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

        SettingEditCommonActivity add = Robolectric.buildActivity(SettingEditCommonActivity.class, opened).setup().get();
        ((EditText) add.findViewById(R.id.name_et)).setText("Bob");
        add.saveEdit();
        assertTrue(add.isFinishing());
        page.onMenuItemSelect(menu.get(0)); // edit
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("Bob")));
    }
}
