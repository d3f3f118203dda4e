package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import com.beltezo.application.JobStart;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ApiUrlConfig;

/**
 * Job 117: the "how to buy membership" guide. Online it shows the help page the server config names; without a
 * network it falls back to the page bundled with the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VIPBuyWizardActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static String shownUrl(VIPBuyWizardActivity screen) throws InterruptedException {
        WebView page = screen.findViewById(R.id.msg_content_wv);
        for (int i = 0; i < 50 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50); // the page is loaded from an io task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void offlineShowsTheBundledGuide() throws Exception {
        Application app = JobStart.app();
        VIPBuyWizardActivity online = pages.keep(Robolectric.buildActivity(VIPBuyWizardActivity.class)).setup().get();
        assertEquals(ApiUrlConfig.getInstance().getVipHelpUrl(), shownUrl(online));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VIPBuyWizardActivity offline = pages.keep(Robolectric.buildActivity(VIPBuyWizardActivity.class)).setup().get();
        assertEquals("file:///android_asset/vip_wizard/vip_wizard.html", shownUrl(offline));
    }
}
