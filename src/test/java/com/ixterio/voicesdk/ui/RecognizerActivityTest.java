package com.ixterio.voicesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A bookkeeping screen opens the voice input for a result; the speech dialog shows and, with no speech
 * engine on this device (iFlytek stand-in), ends at once: the screen returns OK with empty text and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognizerActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void noEngineReturnsEmptyText() {
        Activity memo = Robolectric.buildActivity(Activity.class).setup().get();
        memo.startActivityForResult(new Intent(memo, RecognizerActivity.class), 1); // as TransactionMemoEditActivity does
        Intent intent = shadowOf(memo).getNextStartedActivityForResult().intent;
        RecognizerActivity voice = pages.keep(Robolectric.buildActivity(RecognizerActivity.class, intent)).create().get();
        assertTrue(voice.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        assertEquals("", shadowOf(voice).getResultIntent().getStringExtra("data"));
    }
}
