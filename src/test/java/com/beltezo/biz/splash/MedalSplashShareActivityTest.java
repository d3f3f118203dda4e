package com.beltezo.biz.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "splashmedalshare" link (as message type 65 opens it) reaches the medal-share screen
 * (/main/splash_share), which has nothing to share while no medal splash is enabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedalSplashShareActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void closesWhenNoMedalIsEnabled() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("medal_share_book"); // an everyday book: the router refuses this page in a shop book
        MRouter.autoRouter("https://link.app.example/splashmedalshare");
        JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MedalSplashShareActivity.class.getName(), open.getComponent().getClassName());
        MedalSplashShareActivity screen = pages.keep(Robolectric.buildActivity(MedalSplashShareActivity.class, open)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
