package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * Job 120: the page shown after a password-reset message went to a phone: resending is locked for 60 seconds,
 * counting down on the button, then offered again. The button's countdown animation is stepped by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LookupMessageActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void resendWaitsSixtySeconds() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        String left = app.getString(R.string.LookupMessageActivity_res_id_1);

        Intent intent = new Intent(app, LookupMessageActivity.class).putExtra("mobile", "13800000000");
        LookupMessageActivity page = pages.keep(Robolectric.buildActivity(LookupMessageActivity.class, intent)).create().start().resume().get();
        Button resend = page.findViewById(R.id.resend_message_btn);
        assertFalse(resend.isEnabled());
        assertEquals(String.format(left, 60), resend.getText().toString());

        Animation countdown = resend.getAnimation();
        Transformation frame = new Transformation();
        assertTrue(countdown.getTransformation(1_000, frame)); // first frame
        assertTrue(countdown.getTransformation(16_000, frame));
        assertEquals(String.format(left, 45), resend.getText().toString());
        assertFalse(resend.isEnabled());
        countdown.getTransformation(61_000, frame); // 60 s on: over
        assertTrue(resend.isEnabled());
        assertEquals(app.getString(R.string.LookupMessageActivity_res_id_12), resend.getText().toString());
    }
}
