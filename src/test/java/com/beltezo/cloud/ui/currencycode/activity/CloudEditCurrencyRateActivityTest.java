package com.beltezo.cloud.ui.currencycode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.cloud.data.CurrencyInfo;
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
 * A cloud book's rate for one currency. With the automatic rate kept, an edited figure is not a change:
 * "save" just closes. Switching to a manual rate shows the rate row and sends the new rate to the cloud, which
 * closes the screen once stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudEditCurrencyRateActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private CloudEditCurrencyRateActivity open(Application app) {
        CurrencyInfo usd = new CurrencyInfo();
        usd.setCurrencyCode("USD");
        usd.setRate("7.1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CloudEditCurrencyRateActivity.Companion.start(host, usd); // as the currency info page opens it
        return pages.keep(Robolectric.buildActivity(CloudEditCurrencyRateActivity.class, shadowOf(host).getNextStartedActivity())).setup().get();
    }

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void onlyAManualRateIsSent() throws Exception {
        Application app = JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v2/account-book/currency-code/rate")) {
                return "{}";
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
        JobStart.cloudBook("cb-currency-rate-book-1", "Trips");

        CloudEditCurrencyRateActivity automatic = open(app);
        assertEquals(View.INVISIBLE, automatic.findViewById(R.id.set_currency_rate_ly).getVisibility());
        ((EditText) automatic.findViewById(R.id.currency_rate_et)).setText("7.3");
        automatic.onCustomMenuClick(null); // the toolbar's "save"
        assertTrue(automatic.isFinishing());

        CloudEditCurrencyRateActivity manual = open(app);
        manual.findViewById(R.id.manual_sriv).performClick();
        assertEquals(View.VISIBLE, manual.findViewById(R.id.set_currency_rate_ly).getVisibility());
        ((EditText) manual.findViewById(R.id.currency_rate_et)).setText("7.3");
        manual.onCustomMenuClick(null);
        assertTrue(JobStart.await(manual::isFinishing));
        assertEquals(1, sent.size()); // the automatic rate's "save" sent nothing
        assertTrue(sent.get(0), sent.get(0).contains("\"rate\":\"7.3\"") && sent.get(0).contains("\"currency_code\":\"USD\""));
    }
}
