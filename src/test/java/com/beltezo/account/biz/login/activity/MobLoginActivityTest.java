package com.beltezo.account.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.account.R;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * One-click carrier login. The page shows the number the carrier gave; "log in" needs the privacy box
 * ticked; the carrier's verification (no carrier here: the SDK answers "not signed in") ends the page as a failed
 * login, which the caller tells from a back press by its flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobLoginActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void loginNeedsConsentAndReportsTheCarrierFailure() throws Exception {
        Application app = JobStart.app();
        // the extras MobLoginActivity.launch puts
        Intent intent = new Intent(app, MobLoginActivity.class).putExtra("key_mob_phone", "138****5678")
                .putExtra("key_mob_privacy_name", "Carrier terms").putExtra("key_mob_privacy_url", "https://carrier.example/terms");
        MobLoginActivity page = pages.keep(Robolectric.buildActivity(MobLoginActivity.class, intent)).setup().get();
        assertEquals("138****5678", ((TextView) page.findViewById(R.id.one_click_login_auth_phone)).getText().toString());

        page.findViewById(R.id.one_click_login_auth_login).performClick();
        assertEquals("请勾选隐私协议", JobStart.toast());
        assertFalse(page.isFinishing());

        ((CheckBox) page.findViewById(R.id.one_click_login_auth_privacy_cb)).setChecked(true);
        Thread.sleep(1100); // the button takes one tap a second
        page.findViewById(R.id.one_click_login_auth_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("key_is_login_fail", false));

        Intent noPhone = new Intent(app, MobLoginActivity.class).putExtra("key_mob_privacy_name", "Carrier terms");
        assertTrue(pages.keep(Robolectric.buildActivity(MobLoginActivity.class, noPhone)).setup().get().isFinishing());
    }
}
