package com.beltezo.loan.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.CardholderItem;
import unnamed.EventBus;
import unnamed.GroupedEventReceiver;

/**
 * The bank import's card-holder step: the holders a card lookup found are kept, so the page lists them
 * again when opened from the loan page (mode 1); picking one hands the name on and closes the page. The
 * import's finish event closes the bank list too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardHolderActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void foundHoldersAreKeptAndOneIsPicked() throws Exception {
        Application app = JobStart.app();
        CardHolderActivity lookup = pages.keep(Robolectric.buildActivity(CardHolderActivity.class)).setup().get();
        lookup.bankCode = "ICBC";
        lookup.bankAccount = "6222";
        lookup.new RequestCardHolderListTask(1).onPostExecute(Arrays.asList(new CardholderItem("Li Lei", false)));

        Intent cached = new Intent(app, CardHolderActivity.class).putExtra("mode", 1);
        CardHolderActivity page = pages.keep(Robolectric.buildActivity(CardHolderActivity.class, cached)).setup().get();
        assertEquals("Li Lei", page.cardHolders.get(0).name);

        List<String> picked = new ArrayList<>();
        EventBus.register(new GroupedEventReceiver() {
            public void onReceive2(String event, Bundle extras) { picked.add(extras.getString("cardholder_name")); }
            public String getGroup() { return ""; }
            public String[] getSupportedKeys() { return new String[]{"loan.login.select.cardHolder"}; }
        });
        page.onSelected("Li Lei");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Li Lei"), picked);
        assertTrue(page.isFinishing());

        int toasts = ShadowToast.shownToastCount();
        LoanCreditCardListActivity banks = pages.keep(Robolectric.buildActivity(LoanCreditCardListActivity.class)).setup().get();
        // The bank list's request (no server answers it) ends with a toast; waiting for it keeps its answer in this test.
        JobStart.await(() -> ShadowToast.shownToastCount() > toasts);
        EventBus.postToGroup("", "loan.login.finish");
        ShadowLooper.idleMainLooper();
        assertTrue(banks.isFinishing());
    }
}
