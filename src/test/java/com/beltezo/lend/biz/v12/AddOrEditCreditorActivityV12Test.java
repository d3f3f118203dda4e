package com.beltezo.lend.biz.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.BookServiceHolder;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;

/** Add a creditor. A name typed with the book's lend account pre-picked is saved; the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditCreditorActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    @Test
    public void newCreditorIsStored() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("creditor_book");
        JobStart.account("Lent", 16);

        Intent intent = new Intent(app, AddOrEditCreditorActivityV12.class).putExtra("keyMode", 1);
        AddOrEditCreditorActivityV12 page = open(Robolectric.buildActivity(AddOrEditCreditorActivityV12.class, intent));
        for (int i = 0; i < 20; i++) { // the accounts load on io threads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ((EditText) page.findViewById(R.id.name_et)).setText("Alice");
        page.findViewById(R.id.save_tv).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(page.isFinishing());
        assertTrue(ServiceRegistry.getDefault().getCorporationService().existsByCode("Alice"));
        assertFalse(ServiceRegistry.getDefault().getCorporationService().existsByCode("Bob"));
    }

    /** The account search comes back without an account id: the pick is ignored, the page stays open. */
    @Test
    public void pickWithoutAccountIsIgnored() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("creditor_pick_book");
        Intent intent = new Intent(app, AddOrEditCreditorActivityV12.class).putExtra("keyMode", 1);
        AddOrEditCreditorActivityV12 page = open(Robolectric.buildActivity(AddOrEditCreditorActivityV12.class, intent));
        page.onActivityResult(6, Activity.RESULT_OK, new Intent());
        assertFalse(page.isFinishing());
    }

    /** Alice's page opens her editor; saving it keeps her loan, one lent out of a liability account too. */
    @Test
    public void editedCreditorKeepsLoan() throws Exception {
        Application app = JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("creditor_edit_book", 13);
        CreditorTransListActivityV12 list = open(Robolectric.buildActivity(CreditorTransListActivityV12.class, new Intent(app,
                CreditorTransListActivityV12.class).putExtra("keyCreditorId", aliceId).putExtra("keyCreditorName", "Alice")));
        ArrayList<ToastParams> menu = new ArrayList<>();
        list.fillToolbarMenu(menu);
        list.onMenuItemSelect(menu.get(0)); // edit
        AddOrEditCreditorActivityV12 page = open(Robolectric.buildActivity(AddOrEditCreditorActivityV12.class,
                shadowOf(list).getNextStartedActivity()));
        JobStart.await(() -> false); // the accounts load on io threads
        page.findViewById(R.id.save_tv).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        assertEquals(1, BookServiceHolder.getDefault().getLoanService().queryTradesByParams(aliceId, null).size());
    }
}
