package com.beltezo.biz.splash;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 186: the medal-share screen (message type 65) has nothing to share while no medal splash is enabled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedalSplashShareActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void closesWhenNoMedalIsEnabled() {
        MedalSplashShareActivity screen = pages.keep(Robolectric.buildActivity(MedalSplashShareActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
