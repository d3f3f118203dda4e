package com.beltezo.account.biz.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.beltezo.account.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountManager;
import unnamed.AccountPrefs;
import unnamed.AppPreferences;

/**
 * Job 114: binding an e-mail (the account list's "邮箱" row, no mode given). "Bind" is enabled only for a valid
 * address; a signed-in user whose phone is bound has it sent to the user server (POST v1/email), is told it is bound
 * and sees the page again in its show mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class EditEmailBindingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void validAddressIsBound() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("lilei");
        AccountManager.setLoggedIn(true); // as the login sets them for an account with a phone
        AppPreferences.setPhoneOrEmailBound(true);
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            sent.add(request.method() + " " + request.url().encodedPath() + "?" + request.url().encodedQuery());
            return "{}";
        });
        try {
            EditEmailBindingActivity screen = pages.keep(Robolectric.buildActivity(EditEmailBindingActivity.class,
                    new Intent(app, EditEmailBindingActivity.class))).setup().get();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.binding_email_container).getVisibility());
            EditText address = screen.findViewById(R.id.binding_email_et);
            Button bind = screen.findViewById(R.id.binding_email_btn);
            address.setText("bob@example");
            assertFalse(bind.isEnabled());
            address.setText(" bob@example.com ");
            assertTrue(bind.isEnabled());

            bind.performClick();
            assertTrue(JobStart.await(screen::isFinishing));
            assertEquals(Arrays.asList("POST /v1/email?email=bob%40example.com"), sent);
            assertEquals(app.getString(com.zenlanix.lib.base.R.string.msg_bind_succeed), JobStart.toast());
            assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("email_mode", -1)); // OptMode.SHOW_EMAIL
        } finally {
            JobStart.realServers();
            AccountManager.setLoggedIn(false);
            AppPreferences.removeKey("key_is_bind_phone_or_email");
            AccountPrefs.editor.remove("key_is_bind_phone_or_email").commit();
        }
    }
}
