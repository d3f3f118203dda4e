package com.beltezo.account.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.account.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 108: e-mail login. "Log in" is enabled once both fields hold something; an account of spaces only or one that
 * is no e-mail address is refused with its message before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailLoginActivityTest {
    @Test
    public void loginNeedsBothFieldsAndAnEmailAddress() {
        Application app = JobStart.app();
        EmailLoginActivity screen = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        View login = screen.findViewById(R.id.login_btn);
        EditText account = screen.findViewById(R.id.username_eact);
        EditText password = screen.findViewById(R.id.password_et);
        assertFalse(login.isEnabled());
        account.setText("   ");
        assertFalse(login.isEnabled());
        password.setText("secret1");
        assertTrue(login.isEnabled());

        login.performClick();
        assertEquals(app.getString(R.string.input_email_hint), JobStart.toast());
        account.setText("lilei.example.com");
        login.performClick();
        assertEquals(app.getString(R.string.FillEmailFragment_res_id_2), JobStart.toast());
        assertTrue(account.hasFocus());
        assertFalse(screen.isFinishing());
    }
}
