package com.beltezo.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.alibaba.android.arouter.facade.Postcard;
import com.beltezo.application.JobStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ActivityStack;

/** Job 175: a store invite link opened by a guest asks for login first and does not join. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoinStoreServiceTest {
    @Test
    public void guestIsSentToLoginWithoutJoining() throws Exception {
        Application app = JobStart.withRouter();
        ActivityStack.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();

        // what the router hands over for the invite link (its route group is not built yet)
        Uri link = Uri.parse("https://store.example/function/joinStore?code=AB12&roleId=3");
        Postcard invite = new Postcard("/function/joinStore", "function", link, null);
        assertFalse(new JoinStoreService().executeFunction(invite));
        JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.beltezo.account.biz.login.activity.LoginAndRegisterActivity", login.getComponent().getClassName());
    }
}
