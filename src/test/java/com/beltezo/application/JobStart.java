package com.beltezo.application;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import sun.misc.Unsafe;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/** What the app's start sets up before a screen opens, for the job tests; and the text of the last toast. */
public final class JobStart {
    private JobStart() {
    }

    /**
     * The Application in the base fields (both BaseApplications, as ApplicationContext sets them), the context
     * holders, toasts. Each test is a new process start: AppContextHolder3 keeps the Application it first saw, so it
     * is pointed at this test's one.
     */
    public static Application app() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = BaseApplication.instance = app;
        com.beltezo.BaseApplication.init(app, false);
        AppContextHolder.application = AppContextHolder.context = AppContextHolder.appContext = AppContextHolder.APPLICATION = app;
        try {
            Field held = Class.forName("unnamed.AppContextHolder3").getDeclaredField("context");
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            unsafe.putObject(unsafe.staticFieldBase(held), unsafe.staticFieldOffset(held), app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ToastUtils.init(app);
        return app;
    }

    /** Also MMKV and the router, as ApplicationContext.initApp starts them (server calls and routes need them). */
    public static Application withRouter() throws Exception {
        Application app = app();
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app);
        MRouter.initApplication(app);
        MRouter.init();
        // the router is started once per JVM and keeps its first Application: point it at this test's, as a new start would
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        return app;
    }

    /** Waits (the request runs on an io thread) until the last toast says {@code text}, at most 5 s; returns it. */
    public static String awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 50 && (ShadowToast.getLatestToast() == null || !text.equals(toast())); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return ShadowToast.getLatestToast() == null ? null : toast();
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
