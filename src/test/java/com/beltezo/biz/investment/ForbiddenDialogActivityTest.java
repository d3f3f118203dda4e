package com.beltezo.biz.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.investment.newer.v12ui.InvestmentCenterActivityV12;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ApkInstallHelper;

/**
 * A downloaded apk is installed through ApkInstallHelper; when unknown sources are not allowed its
 * /trans/forbidden_dialog screen holds the path and its button hands the apk to the system installer. The
 * investment centre, opened by its route, is pulled down on its list as a user pulls to refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForbiddenDialogActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static final String APK = "/sdcard/Download/upgrade.apk";
    private Application app;

    @Before
    public void start() throws Exception {
        app = JobStart.withRouter();
    }

    @Test
    public void dialogHandsApkToInstaller() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0); // unknown sources blocked
        ApkInstallHelper.installApk(from, APK); // opens /trans/forbidden_dialog
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(APK, opened.getStringExtra("install_path"));
        ForbiddenDialogActivity dialog = pages.keep(Robolectric.buildActivity(ForbiddenDialogActivity.class, opened)).setup().get();
        dialog.findViewById(R.id.ensure_btn).performClick();
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new java.io.File(APK)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void unknownSourcesAllowedStartsInstallerDirectly() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        ApkInstallHelper.installApk(from, APK);
        Intent install = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void centreIsPulledDown() throws Exception {
        JobStart.openBook("invest_centre_book");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/investment/v12_main_new").navigation(from);
        InvestmentCenterActivityV12 centre = pages.keep(Robolectric.buildActivity(InvestmentCenterActivityV12.class, JobStart.next(from))).setup().get();
        View list = centre.findViewById(R.id.investment_elv);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        assertTrue(JobStart.await(() -> list.getHeight() > 0)); // the holdings, read on an io thread
        long t = SystemClock.uptimeMillis();
        int y = list.getTop() + 5;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + 300, 0)); // the header follows the pull
        assertEquals(RefreshState.PullDownToRefresh, refresh.getState());
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + 300, 0));
        assertTrue(JobStart.await(() -> refresh.getState() == RefreshState.None));
    }
}
