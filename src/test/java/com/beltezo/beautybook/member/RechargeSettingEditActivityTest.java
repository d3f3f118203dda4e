package com.beltezo.beautybook.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.bizbook.R;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.v12.LabelCell;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import java.time.Duration;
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
 * Job 170: a new member-recharge rule (pay X, get Y free). Both amounts must be above zero, the recharge amount is
 * asked for first; a complete rule goes to the shop server, and when that fails the screen stays with the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeSettingEditActivityTest {
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void bothAmountsAreRequiredServerFailureKeepsTheRule() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeSettingEditActivity.Launcher.launch(host, null); // the list's "add" button
        RechargeSettingEditActivity screen = Robolectric.buildActivity(RechargeSettingEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.deleteTv).getVisibility());
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView(); // the toolbar's "save"
        LabelCell condition = screen.findViewById(R.id.conditionCell);
        LabelCell gift = screen.findViewById(R.id.giftCell);

        save.performClick();
        assertEquals("请输入充值金额", toast());
        condition.setMainText("500");
        save.performClick();
        assertEquals("请输入赠送金额", toast());

        gift.setMainText("50");
        save.performClick();
        for (int i = 0; i < 50 && "请输入赠送金额".equals(toast()); i++) {
            Thread.sleep(100); // the request runs on an io thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("保存失败", toast()); // no shop server here
        assertFalse(screen.isFinishing());
        assertEquals("500", condition.getMainText());
    }
}
