package com.beltezo.account.biz.guestaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.account.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 116: a guest's appeal to get their data back. The form asks for name, ID number, a mainland mobile number,
 * its SMS code and an ID photo, in that order, one message at a time, and sends nothing until all are there; the
 * "accepted" page names the phone with its middle digits hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyIdentityActivityTest {
    @Test
    public void formAsksForEachFieldInTurnAcceptedPageMasksThePhone() {
        Application app = JobStart.app();
        VerifyIdentityActivity form = Robolectric.buildActivity(VerifyIdentityActivity.class).setup().get();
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
        assertFalse(form.isFinishing());

        Intent accepted = new Intent(app, AcceptedAppealActivity.class).putExtra("phone_no", "13812345678");
        AcceptedAppealActivity page = Robolectric.buildActivity(AcceptedAppealActivity.class, accepted).setup().get();
        assertEquals(app.getString(R.string.accepted_tips) + "138****5678", page.tipsTv.getText().toString());
        page.backBtn.performClick();
        assertTrue(page.isFinishing());
    }
}
