package com.beltezo.bizbook.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import java.time.Duration;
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
 * Job 165: renaming the shop. The field opens with the current name; an empty name is refused with the field's
 * hint; a new name goes to the shop server, and when that fails the screen stays with the name typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditShopNameActivityTest {
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void emptyNameRefusedFailedSaveKeepsTheScreen() throws Exception {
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
        book.setAccountBookFolder("editshopname_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditShopNameActivity.Companion.start(host, "Corner Shop"); // the shop settings' name row
        EditShopNameActivity screen = Robolectric.buildActivity(EditShopNameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText name = screen.findViewById(R.id.shopNameEt);
        assertEquals("Corner Shop", name.getText().toString());
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView(); // the toolbar's "save"

        name.setText("");
        save.performClick();
        assertEquals(String.valueOf(name.getHint()), toast()); // the field's hint says what is missing

        name.setText("Corner Shop 2");
        save.performClick();
        for (int i = 0; i < 50 && !"保存失败".equals(toast()); i++) {
            Thread.sleep(100); // the request runs on an io thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("保存失败", toast()); // no shop server here
        assertFalse(screen.isFinishing());
        assertEquals("Corner Shop 2", name.getText().toString());
    }
}
