package com.beltezo.beautybook.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.LabelCell;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new member-recharge rule (pay X, get Y free). Both amounts must be above zero, the recharge amount is
 * asked for first; a complete rule goes to the shop server, and once stored there the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeSettingEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void bothAmountsAreRequiredThenTheRuleIsStored() throws Exception {
        Application app = JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/store/vip/recharges")) {
                return null;
            }
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(body.readUtf8());
            return "{}";
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeSettingEditActivity.Launcher.launch(host, null); // the list's "add" button
        RechargeSettingEditActivity screen = pages.keep(Robolectric.buildActivity(RechargeSettingEditActivity.class,
                shadowOf(host).getNextStartedActivity())).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.deleteTv).getVisibility());
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView(); // the toolbar's "save"
        LabelCell condition = screen.findViewById(R.id.conditionCell);
        LabelCell gift = screen.findViewById(R.id.giftCell);

        save.performClick();
        assertEquals("请输入充值金额", JobStart.toast());
        condition.setMainText("500");
        save.performClick();
        assertEquals("请输入赠送金额", JobStart.toast());

        gift.setMainText("50");
        save.performClick();
        assertEquals("保存成功", JobStart.awaitToast("保存成功"));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"recharge_amount\":500") && sent.get(0).contains("\"donation_amount\":50"));
        assertTrue(screen.isFinishing());
    }
}
