package com.beltezo.account.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.account.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;

/**
 * Job 111: the SMS app asks this one to authorise it. A logged-in user sees who is being authorised and for
 * which app; "authorise" without a network is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAuthActivityTest {
    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests in this JVM start without an account
    }

    @Test
    public void showsTheUserForTheCallingAppOfflineIsRefused() {
        Application app = JobStart.app();
        AppPreferences.setCurrentAccount("lilei");
        AccountInfoPrefs.setNickName("lilei", "Lei");

        ActivityController<OAuthActivity> controller = Robolectric.buildActivity(OAuthActivity.class);
        shadowOf(controller.get()).setCallingPackage("com.beltezo.sms"); // started for result by the SMS app
        OAuthActivity page = controller.setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.oauth_ly).getVisibility());
        assertEquals("Lei", ((TextView) page.findViewById(R.id.oauth_name_tv)).getText().toString());
        assertEquals(app.getString(R.string.OAuthActivity_res_id_1) + app.getString(R.string.OAuthActivity_res_id_6),
                ((TextView) page.findViewById(R.id.oauth_title_tv)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.findViewById(R.id.oauth_btn).performClick();
        assertEquals(app.getString(com.zenlanix.lib.base.R.string.msg_open_network),
                JobStart.toast());
        assertFalse(page.isFinishing());
    }
}
