package com.beltezo.cloud.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity;
import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * The guest check before a cloud book. Logged out: the login guide, whose button opens phone login (through
 * the router's /user/login); logged in without a phone: the bind guide, whose button opens phone binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudGuestCheckActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void loginGuideForGuestsNoneForBoundUsers() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        Intent open = new Intent(app, CloudGuestCheckActivity.class).putExtra("dfrom", "cloud_book");
        CloudGuestCheckActivity guest = pages.keep(Robolectric.buildActivity(CloudGuestCheckActivity.class, open)).setup().get();
        assertEquals("登录手机账号", ((TextView) guest.findViewById(R.id.action_title_tv)).getText().toString());
        assertEquals("暂不登录", ((TextView) guest.findViewById(R.id.no_action_btn)).getText().toString());
        guest.findViewById(R.id.guide_action_btn).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("force_phone_login", false));
        assertFalse(guest.isFinishing());

        AppPreferences.setCurrentAccount("cloud_user"); // logged in, no phone bound
        CloudGuestCheckActivity user = pages.keep(Robolectric.buildActivity(CloudGuestCheckActivity.class, open)).setup().get();
        assertEquals("绑定手机号", ((TextView) user.findViewById(R.id.action_title_tv)).getText().toString());
        user.findViewById(R.id.guide_action_btn).performClick();
        Intent bind = shadowOf(user).getNextStartedActivity();
        assertEquals(EditPhoneBindingNewActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isFromThirdPartLogin", false));
    }
}
