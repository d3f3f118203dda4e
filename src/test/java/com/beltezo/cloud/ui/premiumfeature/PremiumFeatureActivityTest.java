package com.beltezo.cloud.ui.premiumfeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.ui.recharge.RechargeActivity;
import com.beltezo.helper.ActivityNavHelper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A personal premium feature opened through its route (the page's router extras name the feature): with a
 * balance under its daily price the feature is not opened; the button offers a recharge, and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class PremiumFeatureActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    /** Opens the feature's page through its route, as a caller does, and keeps it for the test. */
    private ActivityController<PremiumFeatureActivity> open(String code, boolean personal) throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityNavHelper.INSTANCE.navToCommonPremiumFeature(caller, code, "test", personal, data -> Unit.INSTANCE, null);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        return pages.keep(Robolectric.buildActivity(PremiumFeatureActivity.class, shadowOf(caller).getNextStartedActivity())).setup();
    }

    private static boolean shows(ActivityController<PremiumFeatureActivity> controller, String text) {
        return ComposeTexts.of(controller.get().findViewById(android.R.id.content)).contains(text);
    }

    @Test
    public void tooLittleBalanceStaysUnpaid() throws Exception {
        Application app = JobStart.withRouter();
        List<String> asked = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            asked.add(path);
            if (path.endsWith("/premium-features/resources/F1")) return "{\"name\":\"Multi books\",\"code\":\"F1\"}";
            if (path.endsWith("/premium-features/F1/intro")) return "{\"feature_name\":\"Multi books\",\"feature_code\":\"F1\"}";
            if (path.endsWith("/terminal/premium-features/F1")) return "{\"price\":\"5\",\"code\":\"F1\"}";
            if (path.endsWith("/F1/subscribe-status")) return "{\"feature_code\":\"F1\",\"subscribe_status\":\"0\"}"; // not subscribed
            if (path.endsWith("/F1/discounts")) return "{\"discount_amount\":\"0\"}";
            if (path.endsWith("/cloud-user/summary")) return "{\"features_of_available_svc\":[],"
                    + "\"accounts_balance\":[{\"source_type\":\"total\",\"total_available_balance\":\"2\"}]}";
            return "{}";
        });
        JobStart.cloudBook("cb-premium-feature-01", "Home");
        PremiumFeatureActivity page = open("F1", true).get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("余额不足")));

        assertTrue(ComposeTexts.touch(content, "去充值"));
        JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("user_recharge", recharge.getStringExtra("payMode"));
        assertTrue(asked.toString(), asked.stream().noneMatch(path -> path.contains("pay-for-assign")));
    }

    @Test
    public void personalFeatureStaysOnRotation() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/premium-features/resources/F1")) return "{\"name\":\"Multi books\",\"code\":\"F1\"}";
            if (path.endsWith("/premium-features/F1/intro")) return "{\"feature_name\":\"Multi books\",\"feature_code\":\"F1\"}";
            if (path.endsWith("/terminal/premium-features/F1")) return "{\"price\":\"5\",\"code\":\"F1\"}";
            if (path.endsWith("/F1/subscribe-status")) return "{\"feature_code\":\"F1\",\"subscribe_status\":\"0\"}";
            if (path.endsWith("/F1/discounts")) return "{\"discount_amount\":\"0\"}";
            if (path.endsWith("/cloud-user/summary")) return "{\"features_of_available_svc\":[],"
                    + "\"accounts_balance\":[{\"source_type\":\"total\",\"total_available_balance\":\"2\"}]}";
            return "{}";
        });
        JobStart.cloudBook("cb-premium-feature-02", "Home");
        ActivityController<PremiumFeatureActivity> controller = open("F1", true);
        assertTrue(JobStart.await(() -> shows(controller, "余额不足")));

        controller.recreate(); // the phone is turned while the feature is shown
        assertTrue(JobStart.await(() -> shows(controller, "余额不足")));
    }

    @Test
    public void merchantFeatureStaysOnRotation() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/user/premium-features/M1")) return "{\"id\":\"mf1\",\"name\":\"Shops\",\"code\":\"M1\",\"scope\":2}";
            if (path.endsWith("/function-applies/2/mf1")) return "{\"title\":\"Shop records\",\"role_scope\":1}";
            return "{}";
        });
        JobStart.cloudBook("cb-premium-feature-03", "Home");
        ActivityController<PremiumFeatureActivity> controller = open("M1", false);
        assertTrue(JobStart.await(() -> shows(controller, "Shop records")));

        controller.recreate(); // the phone is turned while the feature is shown
        assertTrue(JobStart.await(() -> shows(controller, "Shop records")));
    }

    @Test
    public void personalArrearsStaysOnRotation() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/premium-features/resources/F1")) return "{\"name\":\"Multi books\",\"code\":\"F1\"}";
            if (path.endsWith("/F1/subscribe-status")) return "{\"feature_code\":\"F1\",\"subscribe_status\":\"2\"}"; // in arrears
            if (path.endsWith("/cloud-user/summary")) return "{\"features_of_available_svc\":[],\"owe_amount\":\"3\","
                    + "\"accounts_balance\":[{\"source_type\":\"total\",\"balance\":\"30\",\"total_available_balance\":\"30\"}]}";
            return "{}";
        });
        JobStart.cloudBook("cb-premium-feature-04", "Home");
        ActivityController<PremiumFeatureActivity> controller = open("F1", true);
        assertTrue(JobStart.await(() -> JobStart.find(controller.get().findViewById(android.R.id.content), "30贝") != null));

        controller.recreate(); // the phone is turned while the arrears sheet is shown
        assertTrue(JobStart.await(() -> JobStart.find(controller.get().findViewById(android.R.id.content), "30贝") != null));
    }

    @Test
    public void bookArrearsSheetsStayOnRotation() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/user/premium-features/B1")) return "{\"id\":\"bf1\",\"name\":\"Shops\",\"code\":\"B1\",\"scope\":2}";
            if (path.endsWith("/bill-status")) return "[{\"book_id\":\"cb-premium-feature-05\",\"bill_status\":0}]";
            if (path.endsWith("/premium-features/bf1/status")) return "{\"feature_switch\":1}";
            if (path.endsWith("/bf1/consumption-trial")) return "{\"expend_daily_amount\":\"3\"}";
            if (path.endsWith("/pending-bill")) return "{\"account_balance\":50,\"pay_amount\":3}";
            return "{}";
        });
        JobStart.cloudBook("cb-premium-feature-05", "Home").setBillStatus("arrears");
        ActivityController<PremiumFeatureActivity> controller = open("B1", false);
        assertTrue(JobStart.await(() -> shows(controller, "扣贝失败")));

        controller.recreate(); // the phone is turned while the failed charge is shown
        assertTrue(JobStart.await(() -> shows(controller, "扣贝失败")));

        assertTrue(ComposeTexts.click(controller.get().findViewById(android.R.id.content), "3贝/天，仅恢复Shops")); // restore at the daily price
        assertTrue(JobStart.await(() -> shows(controller, "恢复成功")));
        controller.recreate(); // turned again while the result is shown
        assertTrue(JobStart.await(() -> shows(controller, "恢复成功")));
    }
}
