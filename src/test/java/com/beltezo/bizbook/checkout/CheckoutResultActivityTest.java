package com.beltezo.bizbook.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scan-to-collect result. A failure shows the reason the payment service gave, the amount, and stays
 * until "collect again" is tapped; a success closes itself after 1.5 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckoutResultActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private CheckoutResultActivity open(Application app, boolean success, double amount, String desc) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckoutResultActivity.Companion.startCheckoutResult(host, success, amount, desc); // as the checkout does
        Intent intent = shadowOf(host).getNextStartedActivity();
        return pages.keep(Robolectric.buildActivity(CheckoutResultActivity.class, intent)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void failureWaitsForTheUserSuccessClosesItself() {
        Application app = JobStart.app();

        CheckoutResultActivity failed = open(app, false, 1234.5, "card declined");
        assertEquals(app.getString(R.string.checkout_failure_with_desc, "card declined"), text(failed, R.id.tipsTv));
        assertEquals(app.getString(R.string.checkout_failure_go), text(failed, R.id.goBtn));
        assertEquals("1,234.50", text(failed, R.id.amountTv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(failed.isFinishing());
        failed.findViewById(R.id.goBtn).performClick();
        assertTrue(failed.isFinishing());

        CheckoutResultActivity noReason = open(app, false, 8, null);
        assertEquals(app.getString(R.string.checkout_failure), text(noReason, R.id.tipsTv));

        CheckoutResultActivity paid = open(app, true, 25, null);
        assertEquals(app.getString(R.string.checkout_success), text(paid, R.id.tipsTv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(paid.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(paid.isFinishing());
    }
}
