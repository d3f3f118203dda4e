package com.beltezo.vendor.router.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity;
import com.beltezo.application.JobStart;
import com.beltezo.vendor.router.MRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The router's path service sends the old login path (no route of its own) to the registered login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PathReplaceServiceImplTest {

    @Test
    public void oldLoginPathOpensTheLoginScreen() throws Exception {
        JobStart.withRouter();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/user/login").navigation(caller); // as AccountProviderImpl asks for the login
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
