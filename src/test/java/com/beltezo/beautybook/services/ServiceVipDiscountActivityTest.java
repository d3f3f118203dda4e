package com.beltezo.beautybook.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.api.BizServicesApi;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.data.bean.VipDiscount;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A service's member discounts. Each level shows its rate in tenths ("8.5折", a whole rate without ".0",
 * none for full price, 100); a rate typed on the keypad (9.5) is kept as 95; "save" hands the levels back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceVipDiscountActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void ratesShowInTenthsAndGoBackOnSave() throws Exception {
        Application app = JobStart.withRouter();
        BizServicesApi.Service haircut = new BizServicesApi.Service();
        haircut.setVipDiscountList(Arrays.asList(new VipDiscount(85, 1, "Gold"), new VipDiscount(80, 2, "Silver"),
                new VipDiscount(100, 3, "Bronze")));
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceVipDiscountActivity.Companion.start(editor, haircut, 4); // as the service editor opens it
        ServiceVipDiscountActivity screen = pages.keep(Robolectric.buildActivity(ServiceVipDiscountActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(R.id.vipRv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            shown[i] = ((TextView) row.findViewById(R.id.nameTv)).getText() + " " + ((TextView) row.findViewById(R.id.discountTv)).getText();
        }
        assertEquals(Arrays.asList("Gold 8.5折", "Silver 8折", "Bronze "), Arrays.asList(shown));
        assertEquals(View.GONE, screen.findViewById(R.id.errorLayout).getVisibility());

        rows.getChildAt(1).performClick(); // Silver: the keypad opens for it, its entry in tenths
        View keypad = screen.getWindow().getDecorView();
        keypad.findViewById(com.beltezo.trans.R.id.nine).performClick();
        keypad.findViewById(com.beltezo.trans.R.id.dot).performClick();
        keypad.findViewById(com.beltezo.trans.R.id.five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("9.5折", ((TextView) rows.getChildAt(1).findViewById(R.id.discountTv)).getText().toString());

        screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView().performClick(); // "save"
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<VipDiscount> back = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("extra.vipDiscount");
        assertEquals(85, back.get(0).getDiscount());
        assertEquals(95, back.get(1).getDiscount());
        assertEquals(3, back.size());
    }
}
