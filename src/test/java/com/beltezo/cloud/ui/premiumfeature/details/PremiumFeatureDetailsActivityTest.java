package com.beltezo.cloud.ui.premiumfeature.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.cloud.ui.recharge.RechargeActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 99: a personal premium feature's details: with a balance under its daily price the feature is not opened;
 * the button offers a recharge, and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class PremiumFeatureDetailsActivityTest {
    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void tooLittleBalanceStaysUnpaid() throws Exception {
        Application app = JobStart.withRouter();
        List<String> asked = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            asked.add(path);
            if (path.endsWith("/premium-features/F1/intro")) return "{\"feature_name\":\"Multi books\",\"feature_code\":\"F1\"}";
            if (path.endsWith("/terminal/premium-features/F1")) return "{\"price\":\"5\",\"code\":\"F1\"}";
            if (path.endsWith("/F1/subscribe-status")) return "{\"subscribe_status\":\"0\"}"; // not subscribed
            if (path.endsWith("/cloud-user/summary")) return "{\"accounts_balance\":[{\"source_type\":\"total\",\"total_available_balance\":\"2\"}]}";
            return "{}";
        });
        JobStart.cloudBook("cb-premium-feature-01", "Home");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PremiumFeatureDetailsActivity.Companion.startPage(caller, true, "F1", null);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        PremiumFeatureDetailsActivity page = Robolectric.buildActivity(PremiumFeatureDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("余额不足")));

        assertTrue(ComposeTexts.touch(content, "去充值"));
        JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("user_recharge", recharge.getStringExtra("payMode"));
        assertTrue(asked.toString(), asked.stream().noneMatch(path -> path.contains("pay-for-assign")));
    }
}
