package com.beltezo.biz.budgetcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.v12.GenericCheckCell;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * The home budget card's settings: the main page's mode cell opens the mode page, where
 * "简易模式" is stored for the book; an unknown setting type closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BudgetCardSettingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void modePickedFromMainPageIsStored() {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("budget_card_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        assertEquals(1, BudgetCardController.INSTANCE.getSettings().getMode());

        BudgetCardSettingActivity main = pages.keep(Robolectric.buildActivity(BudgetCardSettingActivity.class,
                new Intent(app, BudgetCardSettingActivity.class).putExtra("extra_setting_type", 1))).setup().get();
        main.findViewById(R.id.budget_mode_gtc).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("extra_setting_type", 0));

        BudgetCardSettingActivity modes = pages.keep(Robolectric.buildActivity(BudgetCardSettingActivity.class, open)).setup().get();
        List<GenericCheckCell> rows = new ArrayList<>();
        collect(modes.findViewById(R.id.content_fl), rows);
        assertEquals(2, rows.size());
        rows.get(1).performClick();
        assertEquals(0, BudgetCardController.INSTANCE.getSettings().getMode());

        BudgetCardSettingActivity unknown = pages.keep(Robolectric.buildActivity(BudgetCardSettingActivity.class,
                new Intent(app, BudgetCardSettingActivity.class))).setup().get();
        assertTrue(unknown.isFinishing());
    }

    private static void collect(View view, List<GenericCheckCell> rows) {
        if (view instanceof GenericCheckCell) {
            rows.add((GenericCheckCell) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
