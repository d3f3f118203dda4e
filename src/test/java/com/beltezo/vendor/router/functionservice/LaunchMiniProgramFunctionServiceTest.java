package com.beltezo.vendor.router.functionservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.vendor.router.MRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen routes to /base/launch_wx_mini_program with the mini program's name; the router runs the
 * function service, which asks the WeChat SDK to open it; WeChat is not installed here, so the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchMiniProgramFunctionServiceTest {
    @Test
    public void routeTriesWeChatAndToldItIsMissing() throws Exception {
        JobStart.withRouter();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/base/launch_wx_mini_program").withString("userName", "gh_0123456789ab")
                .withString("path", "pages/index").withString("miniProgramType", "0").navigation(from);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您尚未安装微信", JobStart.toast());
    }
}
