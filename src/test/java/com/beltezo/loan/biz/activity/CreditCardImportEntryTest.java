package com.beltezo.loan.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.loan.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppPreferences;

/**
 * The card import's way in: the loan page's card link offers, with no card bound, to import a card's bills (its OK opens
 * the supported banks); with a bound card it opens that card's holders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditCardImportEntryTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static final String CARD_LINK = "cardniu://api/applyloan/loan/isImportCreaditCard";

    @After
    public void unbind() {
        AppPreferences.setBindCard(false);
    }

    @Test
    public void cardLinkOffersImportThenOpensHolders() throws Exception {
        JobStart.withRouter();
        AppPreferences.setBindCard(false); // no card bound (an earlier test's import may have bound one)
        Intent open = new Intent().putExtra("url", "https://loan.example/product/7");
        LoanDetailActivity screen = pages.keep(Robolectric.buildActivity(LoanDetailActivity.class, open)).setup().get();
        WebView page = screen.findViewById(R.id.web_view);

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, CARD_LINK));
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.getWindow().getDecorView(), "LoanWebClientServer_res_id_9");
        assertEquals(LoanCreditCardListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        AppPreferences.setBindCard(true); // what the import's holder step saves (CardholderGroup.saveAll)
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, CARD_LINK);
        Intent holders = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardHolderActivity.class.getName(), holders.getComponent().getClassName());
        assertEquals(1, holders.getIntExtra("mode", 0));
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
