package com.beltezo.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.biz.main.templateguide.NewGuideCreateTemplateActivity;
import com.beltezo.biz.splash.PrivacyDialogActivity;
import com.beltezo.biz.splash.newguide.NewGuideRecommendActivity;
import com.beltezo.core.helper.GuestIDHelper;
import java.io.FileOutputStream;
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
 * turn. A first launch stops at the privacy consent: its texts are printed and 同意 is tapped, as a user does, and
 * the answer goes back to the launcher. The first launch then goes on to the first-launch guide, which is passed as
 * a user does: its welcome page's button, then its template page's default pick (the bundled standard suite),
 * confirmed. The guide's pages re-post their read of the config server's texts until these arrive, and no server
 * here gives them, so the main looper is never idle: it is stepped task by task (JobStart.step), and screens are
 * opened without the idling of setup(). The last screen (home, with the book the guide made) has its texts printed
 * and its picture written to FILE.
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
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 12; hop++) {
            System.out.println("Screen: " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opener = shown;
            shown = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().postResume().get();
            if (shown instanceof PrivacyDialogActivity) {
                print(shown.getWindow().getDecorView(), "");
                tap(shown.findViewById(com.beltezo.R.id.confirmBtn));
                shadowOf(opener).receiveResult(intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
            } else if (shown instanceof NewGuideRecommendActivity) {
                tap(shown.findViewById(com.beltezo.R.id.select_template_btn));
            } else if (shown instanceof NewGuideCreateTemplateActivity) {
                RecyclerView list = shown.findViewById(com.beltezo.R.id.recycler);
                JobStart.step(() -> list.getAdapter().getItemCount() > 0); // the templates, the first of each group picked
                tap(shown.findViewById(com.beltezo.R.id.ok_btn));
            }
            JobStart.step(() -> hasNext(app)); // the screen's own work may run on other threads
            intent = shadowOf(app).getNextStartedActivity();
        }
        // shown as ActivityController.visible() does, without its idling of the main looper
        View root = shown.getWindow().getDecorView();
        shown.getWindowManager().addView(root, shown.getWindow().getAttributes());
        JobStart.step(() -> false);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    /** Taps a button as a user does; printed by its text, or by its id when it shows none. */
    private static void tap(View button) {
        CharSequence text = button instanceof TextView ? ((TextView) button).getText() : "";
        System.out.println("Tap: " + (text.length() > 0 ? text : button.getResources().getResourceEntryName(button.getId())));
        button.performClick();
    }

    /** Whether a screen waits to be started (starts without a component are dropped). */
    private static boolean hasNext(Application app) {
        while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null) {
            shadowOf(app).getNextStartedActivity();
        }
        return shadowOf(app).peekNextStartedActivity() != null;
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
