package com.beltezo.biz.billrecognize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.trans.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * Job 155: sending chosen invoices to a mail box. A blank address and one that is no address are refused, each
 * with its message; a good one goes to the invoice server, and when that can't be reached the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillExportActivityTest {
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void addressIsCheckedBeforeSendingFailedSendKeepsTheScreen() throws Exception {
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
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("billexport_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillExportActivity.Companion.startActivity(host, "", new ArrayList<>(Arrays.asList(11L, 12L))); // the invoice list's export
        BillExportActivity screen = Robolectric.buildActivity(BillExportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText address = screen.findViewById(R.id.email_dt);

        address.setText("  ");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("邮箱不能为空", toast());
        address.setText("bills@");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入正确的邮箱", toast());

        address.setText("bills@mail.example");
        screen.findViewById(R.id.send_btn).performClick();
        for (int i = 0; i < 50 && "请输入正确的邮箱".equals(toast()); i++) {
            Thread.sleep(100); // the request runs on an io thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("发送失败", toast()); // no invoice server here
        assertFalse(screen.isFinishing());
    }
}
