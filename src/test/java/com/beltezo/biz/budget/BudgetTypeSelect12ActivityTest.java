package com.beltezo.biz.budget;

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
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.SelectCell;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import unnamed.CategoryDao;
import unnamed.ServiceRegistry;

/**
 * A total budget typed on the budget page is stored and shown against this month's payouts. The page's
 * type row opens the type picker with the book's budget type (here 2, payout); the picker marks that row, and a
 * tap on the income row of type 4 hands {4, income} back to the budget page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BudgetTypeSelect12ActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void currentTypeIsMarkedAndPickedTypeIsReturned() {
        Application app = JobStart.app();
        // the extras BudgetMainV12Activity's type row sends to /trans/budget_type
        Intent open = new Intent(app, BudgetTypeSelect12Activity.class)
                .putExtra("budget_type", 2).putExtra("budget_transaction_type", 1);
        BudgetTypeSelect12Activity picker = pages.keep(Robolectric.buildActivity(BudgetTypeSelect12Activity.class, open)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(picker.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(12, list.getAdapter().getItemCount()); // payout title + 5 periods, income title + 5 periods
        assertTrue(cell(list, 2).getSelectedStatus());
        assertFalse(cell(list, 1).getSelectedStatus());

        cell(list, 9).performClick(); // income, third period (type 4)
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(4, shadow.getResultIntent().getIntExtra("budget_type", -1));
        assertEquals(2, shadow.getResultIntent().getIntExtra("budget_transaction_type", -1));
    }

    @Test
    public void totalBudgetIsSavedAndSpendingCountedAgainstIt() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("budget_book");
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        long lunch = categories.insertWithNames(categories.insertByCode("Food", "icon_a"), "Lunch", "icon_b");
        JobStart.payout(JobStart.account("Wallet", 3), lunch, 25, "noodles", System.currentTimeMillis());
        ActivityController<BudgetMainV12Activity> controller = Robolectric.buildActivity(BudgetMainV12Activity.class).setup();
        BudgetMainV12Activity page = controller.get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> JobStart.texts(content).contains("Food")));
        page.findViewById(R.id.edit_iv).performClick(); // the total's pencil opens the keypad
        for (int key : new int[] {R.id.three, R.id.zero, R.id.zero, R.id.ok}) {
            page.findViewById(key).performClick();
        }
        JobStart.await(() -> JobStart.texts(content).contains("275.00")); // saved and reloaded in the background
        List<String> shown = JobStart.texts(content);
        assertEquals(shown.toString(), Arrays.asList("支出总预算", "300.00", "已用", "25.00", "可用", "275.00"),
                shown.subList(shown.indexOf("支出总预算"), shown.indexOf("支出总预算") + 6));
        assertEquals("25.00", shown.get(shown.indexOf("Food") + 3)); // spent in Food and its child
        controller.destroy(); // an open page would take later tests' "syncFinish" events
    }

    @Test
    public void rotatedPickerListsEachTypeOnce() throws Exception {
        Application app = JobStart.withRouter(); // the recreated page's resume asks the router
        Intent open = new Intent(app, BudgetTypeSelect12Activity.class)
                .putExtra("budget_type", 2).putExtra("budget_transaction_type", 1);
        ActivityController<BudgetTypeSelect12Activity> picker = pages.keep(Robolectric.buildActivity(BudgetTypeSelect12Activity.class, open)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        picker.recreate(); // the phone is turned: the view model and its list stay
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, find(picker.get().getWindow().getDecorView()).getAdapter().getItemCount());
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static SelectCell cell(RecyclerView list, int position) {
        return (SelectCell) list.findViewHolderForAdapterPosition(position).itemView;
    }
}
