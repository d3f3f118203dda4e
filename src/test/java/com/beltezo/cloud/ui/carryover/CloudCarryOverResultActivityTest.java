package com.beltezo.cloud.ui.carryover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.vendor.router.MRouter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The carry-over page (/cloudbook/cloud_carry_over) lists the cloud's options and submits the new book's
 * name with the chosen options; once the cloud reports it done, the result page names the new book; "view the new
 * book" asks the app to switch to it and waits; when no switch happens within 4 s the wait ends with "switch failed".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudCarryOverResultActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void namesTheNewBookAndGivesUpSwitchingAfterFourSeconds() throws Exception {
        Application app = JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            Buffer body = new Buffer();
            try {
                if (request.body() != null) {
                    request.body().writeTo(body);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(request.method() + " " + path + " " + body.readUtf8());
            return path.endsWith("v2/account-book/carry-over") ? "{\"data\":[{\"item_code\":\"acc\",\"item_name\":\"Accounts\",\"need_flag\":\"1\"},"
                    + "{\"item_code\":\"bud\",\"item_name\":\"Budgets\",\"default_flag\":\"1\"},{\"item_code\":\"tag\",\"item_name\":\"Tags\"}]}"
                    : path.endsWith("v5/account-book/carry-over") ? "{\"new_book_id\":\"b-2027\",\"old_book_id\":\"b-2026\",\"old_book_name\":\"Family 2026\"}"
                    : path.endsWith("carry-over/status") ? "{\"status\":1}" : null;
        });
        try {
            JobStart.cloudBook("cb-family-2026-000001", "Family 2026");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MRouter.get().build("/cloudbook/cloud_carry_over").navigation(host);
            CloudCarryOverActivity page = pages.keep(Robolectric.buildActivity(CloudCarryOverActivity.class, shadowOf(host).getNextStartedActivity())).setup().get();
            assertTrue(JobStart.await(() -> JobStart.texts(page.findViewById(R.id.carryOverRv)).contains("Tags")));
            ((EditText) page.findViewById(R.id.bookNewNameEt)).setText("Family 2027");
            page.findViewById(R.id.startCarryOverBtn).performClick();
            assertTrue(JobStart.await(page::isFinishing));
            assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.startsWith("POST /cab-config-ws/v5/account-book/carry-over {")
                    && s.endsWith("\"new_book_name\":\"Family 2027\",\"item_code\":[\"acc\",\"bud\"]}")));
            CloudCarryOverResultActivity result = pages.keep(Robolectric.buildActivity(CloudCarryOverResultActivity.class,
                    shadowOf(page).getNextStartedActivity())).setup().get();
            String tip = ((TextView) result.findViewById(R.id.newBookNameTipTv)).getText().toString();
            assertEquals("将为您生成新账本《Family 2027》", tip);

            result.findViewById(R.id.switchBookBtn).performClick();
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
            assertTrue(waiting.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertFalse(waiting.isShowing());
            assertEquals("账本切换失败", JobStart.toast());
        } finally {
            JobStart.realServers();
        }
    }
}
