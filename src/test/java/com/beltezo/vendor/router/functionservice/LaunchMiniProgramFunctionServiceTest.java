package com.beltezo.vendor.router.functionservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * Job 183: a screen routes to /base/launch_wx_mini_program with the mini program's name; the router runs the
 * function service, which asks the WeChat SDK to open it; WeChat is not installed here, so the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchMiniProgramFunctionServiceTest {
    @Test
    public void routeTriesWeChatAndToldItIsMissing() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        ToastUtils.init(app); // as the app's start does
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", android.content.Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/base/launch_wx_mini_program").withString("userName", "gh_0123456789ab")
                .withString("path", "pages/index").withString("miniProgramType", "0").navigation(from);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您尚未安装微信", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
