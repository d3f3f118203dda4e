package com.beltezo.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ActivityStack;
import unnamed.AppPreferences;

/**
 * A store invite link (/function/joinStore) opened by a guest asks for login first and does not join; opened
 * by a signed-in user, it sends the invite code and role to the shop server and says the store is joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoinStoreServiceTest {
    @Test
    public void guestIsSentToLoginUserJoins() throws Exception {
        Application app = JobStart.withRouter();
        ActivityStack.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();
        AppPreferences.setCurrentAccount("");
        String link = "https://link.app.example/function/joinStore?code=AB12&roleId=3";
        MRouter.autoRouter(link);
        JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.beltezo.account.biz.login.activity.LoginAndRegisterActivity", login.getComponent().getClassName());

        List<String> sent = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(request.url().encodedPath() + " " + request.header("Store-Param") + " " + body.readUtf8());
            return "{\"book_id\":88}";
        });
        try {
            AppPreferences.setCurrentAccount("staff@example.com");
            MRouter.autoRouter(link);
            assertEquals("店铺加入成功", JobStart.awaitToast("店铺加入成功"));
            assertEquals(List.of("/v1/store/retail/staffs/join_store AB12 role_id=3"), sent);
        } finally {
            JobStart.realServers();
            AppPreferences.setCurrentAccount("");
        }
    }
}
