package com.beltezo.cloud.ui.carryover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.cloud.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 92: after a carry-over is submitted the result page names the new book; "view the new book" asks the app to
 * switch to it and waits; when no switch happens within 4 s the wait ends with "switch failed". Opened without
 * the new book it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudCarryOverResultActivityTest {
    @Test
    public void namesTheNewBookAndGivesUpSwitchingAfterFourSeconds() {
        Application app = JobStart.app();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CloudCarryOverResultActivity.Companion.start(host, "b-2027", "Family 2027", "b-2026", "Family 2026"); // as the carry-over page does
        CloudCarryOverResultActivity result = Robolectric.buildActivity(CloudCarryOverResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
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

        Intent noBook = new Intent(app, CloudCarryOverResultActivity.class).putExtra("extra_key_new_book_name", "Family 2027");
        assertTrue(Robolectric.buildActivity(CloudCarryOverResultActivity.class, noBook).setup().get().isFinishing());
    }
}
