package com.beltezo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.util.AESEncryptUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.HotStartSplashHelper;

/**
 * Back in the foreground, the hot-start splash (/base/open_hot_sp) reads the splash config through the
 * router's config provider and asks the ad server for its ad (position RQDSP); the answer's code bit is kept for the
 * next hot start and handed to the ad network, whose stand-in has no fill, so the splash closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class HotSplashActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void closesWhenNoAdComes() throws Exception {
        JobStart.withRouter();
        AppPreferences.setLatestTimeFetchSplash(0); // no fetch yet on this start
        List<String> asked = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("online_ad/api/search.do")) {
                return null;
            }
            asked.add(request.url().queryParameter("data"));
            return "{\"ver\":\"1.2\",\"resCode\":\"0\",\"config\":[{\"requestId\":\"r-1\",\"adFrom\":\"TT\",\"codeBitId\":\"cb-77\"}]}";
        });
        try {
            HotSplashActivity screen = pages.keep(Robolectric.buildActivity(HotSplashActivity.class)).setup().get();
            assertTrue(JobStart.await(screen::isFinishing));
            assertEquals(1, asked.size());
            assertTrue(AESEncryptUtil.decryptAESStr(asked.get(0), 0).contains("RQDSP"));
            assertEquals("cb-77", HotStartSplashHelper.INSTANCE.getConfig().getCodeBitId());
        } finally {
            JobStart.realServers();
            HotStartSplashHelper.INSTANCE.setConfig(null);
        }
    }
}
