package com.beltezo.cloud.ui.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.manager.ConfigManager;
import com.beltezo.cloud.data.TagTypeForPicker;
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM;
import com.beltezo.vendor.router.MRouter;
import java.time.Duration;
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
import unnamed.EventBus;

/** A payout typed on the cloud book's bookkeeping page (/cloudbook/addTrans) and saved is sent to the book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class BookKeepingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void typedPayoutIsSent() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v2/account-book/categories")) {
                return "{\"data\":[{\"id\":\"c1\",\"name\":\"Food\",\"type\":\"Expense\",\"sub_categories\":[{\"id\":\"c11\",\"name\":\"Lunch\",\"type\":\"Expense\"}]}]}";
            }
            if (path.endsWith("/v2/account-book/accounts")) {
                return "{\"data\":[{\"id\":\"g1\",\"name\":\"现金\",\"accounts\":[{\"id\":\"a1\",\"name\":\"Wallet\",\"type\":\"Cash\",\"currency\":{\"code\":\"CNY\"}}]}]}";
            }
            if (path.endsWith("/recently-use")) return "[]";
            if (path.endsWith("/transaction/expense")) {
                Buffer body = new Buffer();
                try {
                    request.body().writeTo(body);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                sent.add(body.readUtf8());
                return "{\"id\":\"t1\"}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-bookkeeping-book-001", "Home");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/cloudbook/addTrans").navigation(home);
        JobStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        BookKeepingActivity page = pages.keep(Robolectric.buildActivity(BookKeepingActivity.class,
                shadowOf(home).getNextStartedActivity())).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(content)).contains("5"))); // the keypad is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (String key : new String[] {"2", "5"}) {
            assertTrue(ComposeTexts.touch(content, key)); // the keys answer raw touches only
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(JobStart.await(() -> JobStart.texts(content).contains("25.00")));
        page.findViewById(com.beltezo.cloud.R.id.saveBtn).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.contains("\"business_type\":\"Expense\"")
                && s.contains("\"amount\":25.0,") && s.contains("\"account\":{\"id\":\"a1\"}") && s.contains("\"category\":{\"id\":\"c11\"}")));
    }

    @Test
    public void transferReloadsWhenItsFromAccountIsDeleted() throws Exception {
        JobStart.withRouter();
        String card = "{\"id\":\"a2\",\"name\":\"Card\",\"type\":\"Cash\",\"currency\":{\"code\":\"CNY\"}}";
        String[] accounts = {"{\"id\":\"a1\",\"name\":\"Wallet\",\"type\":\"Cash\",\"currency\":{\"code\":\"CNY\"}}," + card};
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v2/account-book/accounts")) {
                return "{\"data\":[{\"id\":\"g1\",\"name\":\"现金\",\"accounts\":[" + accounts[0] + "]}]}";
            }
            if (path.endsWith("/recently-use")) return "[]";
            return "{}";
        });
        JobStart.cloudBook("cb-bookkeeping-book-002", "Home");
        ViewModelStore page = new ViewModelStore(); // the transfer page's models
        try {
            CloudBookKeepingVM vm = new ViewModelProvider(page, new ViewModelProvider.NewInstanceFactory()).get(CloudBookKeepingVM.class);
            vm.setCurrentTradeType("Transfer"); // as BookKeepingFragment opens the transfer page
            vm.loadAccounts(null, "Transfer", TagTypeForPicker.Account, true, null); // Wallet to Card
            assertTrue(JobStart.await(() -> vm.getPickerGroup().getToAccount().getValue() != null));
            assertEquals("a1", vm.getPickerGroup().getFromAccount().getValue().getId());
            accounts[0] = card; // Wallet is deleted
            EventBus.post("account_delete"); // as BasicDataMultiEditViewModel posts it
            assertTrue(JobStart.await(() -> vm.getPickerGroup().getFromAccount().getValue() == null));
            assertEquals(1, vm.getAccountPanel().getValue().getMainData().size());
            assertEquals("a2", vm.getPickerGroup().getToAccount().getValue().getId());
        } finally {
            page.clear();
        }
    }

    @Test
    public void bookWithOnlyTemplatePageOpensAgain() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            if (request.url().encodedPath().startsWith("/cab-config-ws/v2/preference")) {
                // the book's add-trans setting: only the template page is on
                return "{\"data\":[{\"key\":\"addtrans.setting\",\"value\":\"{\\\"data\\\":[{\\\"key\\\":"
                        + "\\\"addtrans.setting.type\\\",\\\"value\\\":[{\\\"title\\\":\\\"Template\\\",\\\"status\\\":1}]}]}\"}]}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-bookkeeping-template-only-01", "Home");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 2; i++) { // the first visit loads the book's setting, the second starts from it
            MRouter.get().build("/cloudbook/addTrans").navigation(home);
            JobStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
            BookKeepingActivity page = pages.keep(Robolectric.buildActivity(BookKeepingActivity.class,
                    shadowOf(home).getNextStartedActivity())).setup().get();
            assertTrue(JobStart.await(() -> !ConfigManager.INSTANCE.getBookConfig("addtrans.setting").isEmpty()));
            page.finish();
        }
    }
}
