package com.beltezo.biz.investment.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AccountBookManager;
import unnamed.DaoManager;

/**
 * A new fund purchase opens on the amount keypad; 100 typed and OK'd closes it once and shows the amount (the
 * keypad's finish and the page's hide must not keep calling each other); the bonus page's keypad alike.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseFragmentTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void keypadOkClosesOnce() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("purchase_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first();

        FragmentActivity host = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        PurchaseFragment purchase = new PurchaseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, purchase).commitNow();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50 && !purchase.panelShown; i++) { // the accounts load on an io thread, then the keypad opens
            Thread.sleep(100);
            looper.idleFor(Duration.ofMillis(100));
        }
        assertTrue(purchase.panelShown);
        purchase.digitPanel.findViewById(R.id.one).performClick();
        purchase.digitPanel.findViewById(R.id.zero).performClick();
        purchase.digitPanel.findViewById(R.id.zero).performClick();
        purchase.digitPanel.findViewById(R.id.ok).performClick();
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("keypad and page keep closing each other", looper.isIdle());
        assertFalse(purchase.panelShown);
        assertEquals(100, Double.parseDouble(purchase.fundAmountButton.getText().toString()), 0);
    }

    @Test
    public void bonusKeypadOkClosesOnce() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("bonus_book");
        FragmentActivity host = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        BonusFragment bonus = new BonusFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bonus).commitNow();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        assertTrue(JobStart.await(() -> bonus.isPanelShowing)); // a new bonus opens on the keypad once loaded
        bonus.digitInputPanel.findViewById(R.id.eight).performClick();
        bonus.digitInputPanel.findViewById(R.id.ok).performClick();
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("keypad and page keep closing each other", looper.isIdle());
        assertFalse(bonus.isPanelShowing);
        assertEquals(8, Double.parseDouble(bonus.bonusBtn.getText().toString()), 0);
    }
}
