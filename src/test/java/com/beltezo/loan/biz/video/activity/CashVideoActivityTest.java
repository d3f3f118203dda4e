package com.beltezo.loan.biz.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.loan.R;
import com.beltezo.vendor.router.MRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 146: the loan's video check (/my_cash_now/video) shows the text to read; permissions granted but no camera
 * to record with, "record" shows the camera tip, whose button opens this app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashVideoActivityTest {
    @Test
    public void noCameraLeadsToTheAppSettings() throws Exception {
        Application app = JobStart.withRouter();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // but no camera
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/my_cash_now/video").withString("cash_video_read", "我自愿借款")
                .withString("cash_video_duration", "5").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(from).getNextStartedActivity();
        CashVideoActivity page = Robolectric.buildActivity(CashVideoActivity.class, open).setup().get();
        assertEquals("我自愿借款", ((TextView) page.findViewById(R.id.read_tv)).getText().toString());

        page.findViewById(R.id.video_recorder_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertNotNull(find(tip.getWindow().getDecorView(), app.getString(R.string.cash_video_camera_tips)));
        find(tip.getWindow().getDecorView(), app.getString(R.string.cash_video_yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
