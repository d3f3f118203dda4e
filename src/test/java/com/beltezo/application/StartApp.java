package com.beltezo.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.biz.splash.PrivacyDialogActivity;
import com.beltezo.core.helper.GuestIDHelper;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The README's start command, not a test: it runs only when -Dstart.png=FILE is given. Robolectric starts the
 * Application that the manifest names, then the launcher activity; each screen that one opens is started in
 * turn. A first launch stops at the privacy consent: its texts are printed and 同意 is tapped, as a user does.
 * The first launch then goes on to the first-launch guide, whose pages wait on the main looper for the config
 * server's guide texts, which no server here gives; so the app is started again, as after the guide, and that
 * start's last screen (home) has its texts printed and its picture written to FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class StartApp {
    /** The guest id is made by the app's own native library, which the JVM can't load: here none is made. */
    @Implements(GuestIDHelper.class)
    public static class ShadowGuestIDHelper {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static byte[] gg(android.content.Context context, boolean debug, String deviceId) {
            return null;
        }
    }

    @Test
    public void start() throws Exception {
        String png = System.getProperty("start.png");
        Assume.assumeTrue(png != null && !png.isEmpty());
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("Application: " + app.getClass().getName());
        // A device's process start creates the manifest's content providers; Robolectric leaves that to the caller.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Activity shown = launch(app);
        if (shown instanceof PrivacyDialogActivity) {
            print(shown.getWindow().getDecorView(), "");
            System.out.println("Tap: 同意");
            shown.findViewById(com.beltezo.R.id.confirmBtn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("Start again");
            shadowOf(app).clearNextStartedActivities();
            shown = launch(app);
        }
        View root = shown.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    /** Starts the launcher activity and each screen that opens after it; answers the last. */
    private static Activity launch(Application app) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            System.out.println("Screen: " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            for (int second = 0; intent == null && second < 10; second++) { // the screen's own work may run on other threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(200);
                intent = shadowOf(app).getNextStartedActivity();
                while (intent != null && intent.getComponent() == null) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        }
        return shown;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
