package com.beltezo.biz.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.CoreService;
import com.beltezo.biz.report.activity.ReportActivityV12;
import com.beltezo.biz.security.SecurityLoginActivity;
import unnamed.AppPreferences;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A widget's fast-navigation tap starts the background service and opens its target, marked as a fast start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastNavigationActivityTest {
    @Rule public final OpenPages pages = new OpenPages();

    @Test
    public void tapOpensTargetAndStartsCoreService() throws Exception {
        Application app = JobStart.withRouter();
        Intent tap = FastNavigationActivity.Companion.createLaunchIntent(app, new Intent(app, ReportActivityV12.class));
        FastNavigationActivity page = pages.keep(Robolectric.buildActivity(FastNavigationActivity.class, tap)).setup().get();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportActivityV12.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("extra_fast_nav_enabled", false));
        assertEquals("main", opened.getStringExtra("extra_fast_nav_redirect"));
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void lockedAppOpensTargetOnlyAfterTheLockScreen() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setSecurityLockPatternEnabled(true);
        try {
            Intent tap = FastNavigationActivity.Companion.createLaunchIntent(app, new Intent(app, ReportActivityV12.class));
            FastNavigationActivity page = pages.keep(Robolectric.buildActivity(FastNavigationActivity.class, tap)).setup().get();

            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(SecurityLoginActivity.class.getName(), opened.getComponent().getClassName());
            Intent next = opened.getParcelableExtra("next_intent");
            assertEquals(ReportActivityV12.class.getName(), next.getComponent().getClassName());
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            AppPreferences.setSecurityLockPatternEnabled(false);
        }
    }
}
