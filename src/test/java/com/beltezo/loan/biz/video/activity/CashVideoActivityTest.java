package com.beltezo.loan.biz.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.loan.R;
import com.beltezo.vendor.router.MRouter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loan's video check (/my_cash_now/video) shows the text to read; permissions granted but no camera
 * to record with, "record" shows the camera tip, whose button opens this app's settings page. A finished take (the
 * recording itself needs a device camera) is uploaded from the result dialog and the page shows its success panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashVideoActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void noCameraLeadsToTheAppSettingsAndATakeIsUploaded() throws Exception {
        Application app = JobStart.withRouter();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // but no camera
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/my_cash_now/video").withString("cash_video_read", "我自愿借款")
                .withString("cash_video_duration", "5").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(from).getNextStartedActivity();
        CashVideoActivity page = pages.keep(Robolectric.buildActivity(CashVideoActivity.class, open)).setup().get();
        assertEquals("我自愿借款", ((TextView) page.findViewById(R.id.read_tv)).getText().toString());

        page.findViewById(R.id.video_recorder_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertNotNull(JobStart.find(tip.getWindow().getDecorView(), app.getString(R.string.cash_video_camera_tips)));
        JobStart.find(tip.getWindow().getDecorView(), app.getString(R.string.cash_video_yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        List<String> sent = new ArrayList<>();
        JobStart.servers(r -> { sent.add(r.url().encodedPath() + " " + r.body().contentType().type()); return "{\"resultCode\":\"0\"}"; });
        try {
            File take = File.createTempFile("take", ".mp4");
            page.showResultDialog(take); // as the record timer's end hands over the take
            JobStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.cash_video_upload)).performClick();
            assertTrue(JobStart.await(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK));
            assertFalse(take.exists());
        } finally {
            JobStart.realServers();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).endsWith("realName/saveUserVideo.do multipart"));
        assertEquals(View.VISIBLE, page.successView.getVisibility());
    }
}
