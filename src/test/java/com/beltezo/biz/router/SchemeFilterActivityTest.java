package com.beltezo.biz.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.beltezo.vendor.router.RouterLinkHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/**
 * A link of the app's router protocol, opened from outside the app, is resolved by the system to
 * SchemeFilterActivity, which keeps it and opens the splash; the splash opens the home, which hands the link on to the
 * main page, and the main page's router opens the screen the link names. Each scheme/host pair that
 * ProtocolV1Compat accepts is tried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class) // the splash's and the pages' ad requests encrypt their queries
public class SchemeFilterActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void forgetConsent() { // the preferences and the held link outlive the test in this JVM
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        RouterLinkHolder.getInstance().clearRouterLink();
    }

    @Test
    public void launchLinkOpensTheLoanPage() throws Exception {
        Intent shown = openFromOutside("fdmoneyall://launch.router.example/LoanMarket?url=https%3A%2F%2Floan.example%2F1",
                LoanDetailActivity.class);
        assertEquals("https://loan.example/1", shown.getStringExtra("url"));
    }

    @Test
    public void forumLinkOpensTheForumPage() throws Exception {
        Intent shown = openFromOutside("fdmoneyany://forumWeb.router.example/FinanceForum?url=https%3A%2F%2Fbbs.example%2Ft%2F1",
                ForumDetailActivity.class);
        assertEquals("https://bbs.example/t/1", shown.getStringExtra("url"));
    }

    /** Opens {@code link} as a browser or another app does, follows the app's start; the intent that opens {@code screen}. */
    private Intent openFromOutside(String link, Class<? extends Activity> screen) throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app); // as AppInitHelper.initApp
        StatisticData.INSTANCE.setAgreeUserPrivacy(true); // what the consent screen records
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) { // the manifest's start-up provider starts WorkManager on a device
            Robolectric.setupContentProvider(InitializationProvider.class, "com.beltezo.pro.huawei.androidx-startup");
        }
        unnamed.GuestAccountStore.setGuestId("Z3Vlc3QtaWQ="); // the guest id a first start stored (made by a native library)
        JobStart.openBook("scheme_link_book");

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolved = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull(link, resolved);
        assertEquals(SchemeFilterActivity.class.getName(), resolved.activityInfo.name);
        assertTrue(resolved.activityInfo.exported); // other apps may start it
        view.setComponent(new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name));
        pages.keep(Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), view)).setup();

        Intent splash = next(app, SplashScreenActivity.class);
        pages.keep(Robolectric.buildActivity(SplashScreenActivity.class, splash)).setup(); // no ad comes: it asks for the home
        Intent home = next(app, HomeActivity.class);
        pages.keep(Robolectric.buildActivity(HomeActivity.class, home)).setup();
        Intent main = next(app, MainActivityV12.class);
        pages.keep(Robolectric.buildActivity(MainActivityV12.class, main)).setup();
        return next(app, screen);
    }

    /** Waits for the next started page of class {@code page} (the router starts pages from its own thread). */
    private static Intent next(Application app, Class<? extends Activity> page) throws InterruptedException {
        List<String> others = new ArrayList<>();
        Intent[] found = new Intent[1];
        JobStart.await(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && page.getName().equals(started.getComponent().getClassName())) {
                    found[0] = started;
                    return true;
                }
                others.add(String.valueOf(started.getComponent()));
            }
            return false;
        });
        assertNotNull(page.getName() + " not opened; opened: " + others, found[0]);
        return found[0];
    }
}
