package com.beltezo.widget.orderdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.model.OrderModel;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.OrderDrawerMenuNames;
import unnamed.OrderDrawerSymbols;
import unnamed.OrderMenuLabels;

/**
 * The sort drawer of a cloud list, opened in account mode for a yearly list. Time comes first among the
 * group orders; the user sorts the groups by money out, ascending; back closes the group page first, then the
 * drawer hands the edited model back. Opened without a model it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderDrawerActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static Button child(View page, int layout, String label) {
        ViewGroup group = page.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            Button b = (Button) group.getChildAt(i);
            if (b.getText().toString().startsWith(label)) {
                return b;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void sortsGroupsAndHandsTheModelBack() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        com.beltezo.BaseApplication.init(app, false); // as ApplicationContext does on start (the drawer's labels read it)
        OrderModel model = new OrderModel(OrderDrawerSymbols.Companion.getYearSymbol());
        Intent intent = new Intent(app, OrderDrawerActivity.class) // as OrderDrawerActivity.start fills it
                .putExtra("extra_order_model_config", model).putExtra("extra_is_account_mode", true);
        OrderDrawerActivity drawer = pages.keep(Robolectric.buildActivity(OrderDrawerActivity.class, intent)).setup().get();

        drawer.findViewById(R.id.rl_classify_enter).performClick();
        View page = drawer.findViewById(R.id.classify_page_layout);
        ViewGroup names = page.findViewById(R.id.menuGroupSortOptionLayout);
        assertEquals(OrderDrawerMenuNames.Companion.getTimeLabel(), ((Button) names.getChildAt(0)).getText().toString());
        child(page, R.id.menuGroupSortOptionLayout, OrderDrawerMenuNames.Companion.getOutLabel()).performClick();
        child(page, R.id.menuGroupSortTypeLayout, OrderMenuLabels.Companion.getAscLabel()).performClick();

        drawer.onBackPressed(); // closes the group page only
        assertEquals(View.GONE, page.getVisibility());
        assertFalse(drawer.isFinishing());
        drawer.findViewById(R.id.menu_main_back_btn).performClick();
        assertTrue(drawer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(drawer).getResultCode());
        OrderModel back = (OrderModel) shadowOf(drawer).getResultIntent().getSerializableExtra("extra_order_model_config");
        assertEquals(OrderDrawerMenuNames.Companion.getOutLabel(), back.getClassifyOrderItem().getOrderName());
        assertEquals(OrderMenuLabels.Companion.getAscLabel(), back.getClassifyOrderItem().getOrderType());

        OrderDrawerActivity none = pages.keep(Robolectric.buildActivity(OrderDrawerActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }

    /** The direction hints follow the chosen order: letters when sorting by name, numbers otherwise (category list). */
    @Test
    public void directionHintsFollowTheOrderName() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        com.beltezo.BaseApplication.init(app, false);
        Intent intent = new Intent(app, OrderDrawerActivity.class)
                .putExtra("extra_order_model_config", new OrderModel(OrderDrawerSymbols.Companion.getKindSymbol()));
        View page = pages.keep(Robolectric.buildActivity(OrderDrawerActivity.class, intent)).setup().get().findViewById(R.id.classify_page_layout);
        String asc = OrderMenuLabels.Companion.getAscLabel();

        child(page, R.id.menuGroupSortOptionLayout, OrderDrawerMenuNames.Companion.getNameLabel()).performClick();
        assertEquals(asc + " (A-Z)", child(page, R.id.menuGroupSortTypeLayout, asc).getText().toString());
        child(page, R.id.menuGroupSortOptionLayout, OrderDrawerMenuNames.Companion.getPayoutLabel()).performClick();
        assertEquals(asc + " (1,2,3...)", child(page, R.id.menuGroupSortTypeLayout, asc).getText().toString());
    }
}
