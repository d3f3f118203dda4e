package com.beltezo.account.biz.guestaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.account.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.GuestAccountStore;

/**
 * A guest's appeal to get their data back. The form asks for name, ID number, a mainland mobile number,
 * its SMS code and an ID photo, in that order, one message at a time, and sends nothing until all are there; then
 * the appeal goes to the server with the photo, the guest is marked "appealing" and the "accepted" page names the
 * phone with its middle digits hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class VerifyIdentityActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void formAsksForEachFieldInTurnAcceptedPageMasksThePhone() throws Exception {
        Application app = JobStart.withRouter();
        VerifyIdentityActivity form = pages.keep(Robolectric.buildActivity(VerifyIdentityActivity.class)).setup().get();
        assertEquals(View.GONE, form.verifyFailIcon.getVisibility()); // not sent here by a failed transaction quiz
        assertEquals(app.getString(R.string.VerifyIdentityActivity_res_id_0), form.verifyFailTipsTv.getText().toString());

        form.phoneNoEt.setText("1381234567"); // ten digits
        form.phoneVerifyButton.performClick();
        assertEquals(app.getString(R.string.msg_enter_correct_phone_no), JobStart.toast());
        assertTrue(form.phoneVerifyButton.isEnabled()); // no code asked for, no countdown

        form.phoneNoEt.setText("");
        Object[][] steps = {
                {form.nameEt, "Li Lei", R.string.VerifyIdentityActivity_res_id_4},
                {form.idNoEt, "110101199003071234", R.string.VerifyIdentityActivity_res_id_5},
                {form.phoneNoEt, "23812345678", R.string.VerifyIdentityActivity_res_id_6},
                {form.phoneNoEt, "13812345678", R.string.msg_enter_correct_phone_no},
                {form.phoneVerifyEt, "2468", R.string.VerifyIdentityActivity_res_id_8},
        };
        for (Object[] step : steps) {
            form.commitBtn.performClick();
            assertEquals(app.getString((Integer) step[2]), JobStart.toast());
            ((TextView) step[0]).setText((String) step[1]);
        }
        form.commitBtn.performClick();
        assertEquals(app.getString(R.string.VerifyIdentityActivity_res_id_9), JobStart.toast()); // the ID photo is missing

        File photo = new File(app.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.photoHelper.setPhotoUri(Uri.fromFile(photo)); // as the picker's camera option records it
        form.onActivityResult(1, Activity.RESULT_OK, null);
        GuestAccountStore.setGuestId("Z3Vlc3QtaWQ="); // the guest id a first start stored (made by a native library)
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            sent.add(request.method() + " " + request.url().encodedPath() + "?" + request.url().encodedQuery() + " " + request.body().contentType());
            return "{}";
        });
        try {
            form.commitBtn.performClick();
            assertTrue(JobStart.await(form::isFinishing));
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).startsWith("POST /v1/devices/") && sent.get(0).contains(
                    "/appeal?name=Li%20Lei&id_card_no=110101199003071234&phone_no=13812345678&code=2468 multipart/form-data"));
            assertEquals("appealing", GuestAccountStore.getAppealState());
            Intent accepted = shadowOf(form).getNextStartedActivity();
            AcceptedAppealActivity page = pages.keep(Robolectric.buildActivity(AcceptedAppealActivity.class, accepted)).setup().get();
            assertEquals(app.getString(R.string.accepted_tips) + "138****5678", page.tipsTv.getText().toString());
            page.backBtn.performClick();
            assertTrue(page.isFinishing());
        } finally {
            JobStart.realServers();
            GuestAccountStore.setAppealState("");
        }
    }
}
