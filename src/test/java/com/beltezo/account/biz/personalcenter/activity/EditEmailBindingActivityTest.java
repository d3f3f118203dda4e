package com.beltezo.account.biz.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.account.R;
import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.vendor.router.MRouter;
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
import unnamed.CipherUtils;

/**
 * Binding an e-mail (the account list's "邮箱" row, no mode given). "Bind" is enabled only for a valid
 * address; a signed-in user whose phone is bound has it sent to the user server (POST v1/email), is told it is bound
 * and sees the page again in its show mode. Binding a phone: an account signed in by e-mail, with no phone, sees
 * "未绑定" on the account page (/user/account_info), whose phone row opens the phone page in its bind mode.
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

    @Test
    public void accountWithoutPhoneIsOfferedTheBinding() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("lilei"); // as the e-mail login stores an account without a phone
        AccountManager.setEmail(CipherUtils.encryptDefault("lilei@example.com"));
        AccountManager.setPhone("");
        AccountManager.setLoggedIn(true);
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MRouter.get().build("/user/account_info").navigation(caller);
            assertTrue(JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null)); // started from the router's thread
            AccountInfoActivity info = pages.keep(Robolectric.buildActivity(AccountInfoActivity.class,
                    shadowOf(caller).getNextStartedActivity())).setup().get();
            assertEquals(app.getString(com.zenlanix.lib.base.R.string.unbind_text),
                    ((TextView) info.findViewById(R.id.phone_tv)).getText().toString());

            info.findViewById(R.id.phone_ll).performClick();
            Intent open = shadowOf(info).getNextStartedActivity();
            assertEquals(EditPhoneBindingNewActivity.class.getName(), open.getComponent().getClassName());
            EditPhoneBindingNewActivity phone = pages.keep(Robolectric.buildActivity(EditPhoneBindingNewActivity.class, open)).setup().get();
            View shown = phone.getWindow().getDecorView();
            JobStart.await(() -> !ComposeTexts.of(shown).isEmpty());
            List<String> texts = ComposeTexts.of(shown);
            assertTrue(texts.toString(), texts.contains("请输入手机号")); // the bind form, not the bound phone's page
            assertFalse(texts.toString(), texts.contains("您的账号已绑定手机号"));
        } finally {
            AppPreferences.setCurrentAccount("");
            AccountManager.setEmail("");
            AccountManager.setLoggedIn(false);
        }
    }
}
