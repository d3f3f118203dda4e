package com.beltezo.biz.billrecognize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import java.util.ArrayList;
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
 * Job 156: a reimbursement form's preview is mailed like the invoices it holds; a form with no invoices is not
 * sent at all ("send failed" at once, screen stays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReimbursementPreviewActivityTest {
    @Test
    public void formWithoutInvoicesIsNotSent() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts (the mail service needs it)
        MRouter.initApplication(app);
        MRouter.init();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReimbursementPreviewActivity.Companion.startActivity(host, new ArrayList<>()); // the form's "preview"
        ReimbursementPreviewActivity screen = Robolectric.buildActivity(ReimbursementPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.email_dt)).setText("claims@mail.example");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("发送失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(screen.isFinishing());
    }
}
