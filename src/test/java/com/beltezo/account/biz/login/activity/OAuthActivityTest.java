package com.beltezo.account.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.account.R;
import com.beltezo.application.OpenPages;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;

/**
 * The SMS app asks this one to authorise it. A logged-in user sees who is being authorised and for
 * which app; the code is given only to a caller signed with a whitelisted key (none can be had here): an SMS app
 * signed otherwise is refused with its message and nothing is asked of the auth server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAuthActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests in this JVM start without an account
    }

    @Test
    public void showsTheUserForTheCallingAppAnUntrustedSignatureIsRefused() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("lilei");
        AccountInfoPrefs.setNickName("lilei", "Lei");

        ActivityController<OAuthActivity> controller = pages.keep(Robolectric.buildActivity(OAuthActivity.class));
        shadowOf(controller.get()).setCallingPackage("com.beltezo.sms"); // started for result by the SMS app
        OAuthActivity page = controller.setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.oauth_ly).getVisibility());
        assertEquals("Lei", ((TextView) page.findViewById(R.id.oauth_name_tv)).getText().toString());
        assertEquals(app.getString(R.string.OAuthActivity_res_id_1) + app.getString(R.string.OAuthActivity_res_id_6),
                ((TextView) page.findViewById(R.id.oauth_title_tv)).getText().toString());

        PackageInfo sms = new PackageInfo(); // installed, but signed with a key off the whitelist
        sms.packageName = "com.beltezo.sms";
        sms.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(sms);
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            sent.add(request.url().encodedPath());
            return null;
        });
        try {
            page.findViewById(R.id.oauth_btn).performClick();
            assertEquals(app.getString(com.zenlanix.lib.base.R.string.msg_third_part_login_source_error), JobStart.toast());
            assertTrue(sent.isEmpty());
            assertFalse(page.isFinishing());
        } finally {
            JobStart.realServers();
        }
    }

    @Test
    public void opensForACallerThatAsksNoResult() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("lilei");
        AccountInfoPrefs.setNickName("lilei", "Lei");

        // started with startActivity, so there is no calling package
        OAuthActivity page = pages.keep(Robolectric.buildActivity(OAuthActivity.class)).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.oauth_ly).getVisibility());
        assertEquals("Lei", ((TextView) page.findViewById(R.id.oauth_name_tv)).getText().toString());
    }
}
