package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.setting.activity.SettingEditCommonActivity;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12;
import com.beltezo.trans.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.ToastParams;

/**
 * The reimbursement centre of a new book is empty; its menu's "add" opens the party editor (mode 9). A party
 * saved there has no reimbursements yet: the list leaves it out, its edit mode (where a party without rows can be
 * deleted) lists it. Second case: 50 paid for the party through the reimbursement page, as the centre opens it: the
 * party's page and the centre show it, the debt centre (creditors only) does not list the party.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReimburseCenterActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    @Test
    public void emptyBookThenAdd() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("reimburse_book");

        ReimburseCenterActivityV12 page = open(Robolectric.buildActivity(ReimburseCenterActivityV12.class));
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

        SettingEditCommonActivity add = open(Robolectric.buildActivity(SettingEditCommonActivity.class, opened));
        ((EditText) add.findViewById(R.id.name_et)).setText("Bob");
        add.saveEdit();
        assertTrue(add.isFinishing());
        page.onMenuItemSelect(menu.get(0)); // edit
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("Bob")));
    }

    /** Bob's page (a party added here), its "add" menu's first entry (scene 2): 50 paid for him from cash. */
    @Test
    public void reimburseThroughCentre() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("reimburse_pay_book");
        JobStart.account("Cash", 3);
        JobStart.account("Claim", 16); // the detail page opens the reimbursement page only with a claim account
        ReimburseCenterActivityV12 centre = open(Robolectric.buildActivity(ReimburseCenterActivityV12.class));
        ArrayList<ToastParams> menu = new ArrayList<>();
        centre.fillToolbarMenu(menu);
        centre.onMenuItemSelect(menu.get(1));
        SettingEditCommonActivity add = open(Robolectric.buildActivity(SettingEditCommonActivity.class,
                shadowOf(centre).getNextStartedActivity()));
        ((EditText) add.findViewById(R.id.name_et)).setText("Bob");
        add.saveEdit();
        centre.onMenuItemSelect(menu.get(0)); // edit mode lists Bob
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("Bob")));
        centre.setIndex(1); // row 0 is the header

        ReimburseDetailActivity detail = open(Robolectric.buildActivity(ReimburseDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()));
        JobStart.await(() -> false); // its load (on an io thread) decides whether the page may open
        assertFalse(detail.isFinishing()); // a party added on the phone (negative id) is found by its name
        menu.clear();
        detail.fillToolbarMenu(menu);
        detail.onMenuItemSelect(menu.get(1));
        PopupWindow popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
        click(popup.getContentView(), detail.getString(R.string.lend_common_res_id_104));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("scene", 0));

        ReimburseActivityV12 page = open(Robolectric.buildActivity(ReimburseActivityV12.class, opened));
        JobStart.await(() -> false);
        ((android.widget.Button) page.findViewById(R.id.cost_btn)).setText("50.00");
        page.findViewById(R.id.transfer_save_btn).performClick();
        assertTrue(JobStart.await(page::isFinishing));

        ReimburseDetailActivity bob = open(Robolectric.buildActivity(ReimburseDetailActivity.class,
                detail.getIntent()));
        RecyclerView rows = bob.findViewById(R.id.recyclerView);
        String paidFor = bob.getString(R.string.lend_common_res_id_104); // the row of scene 2
        assertTrue(JobStart.await(() -> JobStart.texts(rows).contains(paidFor)));
        assertEquals("50.00", JobStart.texts(rows).get(JobStart.texts(rows).indexOf(paidFor) + 2));
        ReimburseCenterActivityV12 again = open(Robolectric.buildActivity(ReimburseCenterActivityV12.class));
        RecyclerView shown = again.findViewById(R.id.recyclerView);
        assertTrue(JobStart.await(() -> JobStart.texts(shown).contains("Bob")));
        assertEquals("50.00", JobStart.texts(shown).get(JobStart.texts(shown).indexOf("Bob") + 1));
        LoanCenterActivityV12 loans = open(Robolectric.buildActivity(LoanCenterActivityV12.class));
        View loading = loans.findViewById(R.id.loading_tv);
        assertTrue(JobStart.await(() -> loading.getVisibility() == View.GONE));
        assertFalse(JobStart.texts(loans.findViewById(R.id.recycler_view)).contains("Bob")); // no creditor
    }

    /** A new reimbursement: the ask-debt tab, tapped before the amount keypad was ever opened, is chosen. */
    @Test
    public void tabBeforeKeypad() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("reimburse_tab_book");
        ReimburseActivityV12 page = open(Robolectric.buildActivity(ReimburseActivityV12.class));
        page.findViewById(R.id.loan_ask_debt_tv).performClick();
        assertTrue(page.findViewById(R.id.loan_ask_debt_tv).isSelected());
    }

    private static boolean click(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
