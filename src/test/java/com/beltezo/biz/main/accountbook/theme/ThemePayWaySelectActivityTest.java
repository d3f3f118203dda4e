package com.beltezo.biz.main.accountbook.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.model.ThemeVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 57: buying a theme: the pay page shows the theme and its price; "pay" asks the server for an order, which
 * fails here (server unreachable): the user is told and the theme is not handed back as bought. Offline, "pay"
 * only says there is no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemePayWaySelectActivityTest {
    @Test
    public void failedOrderBuysNothing() throws Exception {
        Application app = JobStart.withRouter();
        ThemeVo theme = new ThemeVo();
        theme.setId("301");
        theme.setName("Forest");
        theme.setCost(6);

        ThemePayWaySelectActivity page = Robolectric.buildActivity(ThemePayWaySelectActivity.class,
                new Intent(app, ThemePayWaySelectActivity.class).putExtra("extra.themeVo", theme)).setup().get();
        assertEquals("Forest", ((TextView) page.findViewById(com.beltezo.account.R.id.productNameTv)).getText().toString());
        assertEquals(theme.getShowCostWithoutUnit(), ((TextView) page.findViewById(com.beltezo.account.R.id.bottomPriceTv)).getText().toString());

        page.findViewById(com.beltezo.account.R.id.payBtn).performClick();
        assertEquals(app.getString(com.beltezo.R.string.getThemeOrderFail), JobStart.awaitToast(app.getString(com.beltezo.R.string.getThemeOrderFail)));
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Thread.sleep(1100); // the pay button takes one tap a second
        page.findViewById(com.beltezo.account.R.id.payBtn).performClick();
        assertEquals(app.getString(com.beltezo.R.string.no_network_tips), JobStart.toast());
        assertFalse(page.isFinishing());
    }
}
