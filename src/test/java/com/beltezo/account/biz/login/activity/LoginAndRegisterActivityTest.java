package com.beltezo.account.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login page (/user/login) asked for a QQ login starts it; a QQ sign-in that fails (no QQ here: the SDK
 * answers "not signed in") says why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginAndRegisterActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void failedQqSignInSaysWhy() throws Exception {
        JobStart.withRouter();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/user/login").navigation(caller); // as the app asks for the login
        assertTrue(JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null)); // started from the router's thread
        Intent login = shadowOf(caller).getNextStartedActivity().putExtra("request_auto_qq_login", true);
        pages.keep(Robolectric.buildActivity(LoginAndRegisterActivity.class, login)).setup();
        assertEquals("qq: not signed in", JobStart.awaitToast("qq: not signed in"));
    }
}
