package com.beltezo.biz.splash.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.finance.model.FinanceBottomTabItems;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppInitHelper;
import unnamed.AppPreferences;
import unnamed.FinanceBottomTabHelper;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/**
 * The launch's init tasks preload the finance home (FinanceNewHomeTask): the server's bottom tabs are stored for the
 * finance home (FinanceNewActivity), which shows the stored tabs instead of the built-in three.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class FinanceNewHomeTaskTest {
    @After
    public void restore() {
        JobStart.realServers();
        AppPreferences.setLastFinanceBottomTabConfig("");
    }

    @Test
    public void launchStoresTheFinanceHomeTabs() throws Exception {
        Application app = JobStart.withRouter();
        AppInitHelper.initRxErrorHandler();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        JobStart.servers(request -> request.url().encodedPath().endsWith("/homePageTags")
                ? "{\"data\":{\"tags\":[{\"hrefUrl\":\"https://m.example/fund.html\",\"openWay\":\"1\","
                        + "\"tagName\":\"基金\",\"tagType\":\"\"}]}}"
                : null);

        InitTaskManager.startTask(SchemeTime.ENTRY_SPLASH_EXCLUDE_NEW_INSTALL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertTrue(JobStart.await(() -> !AppPreferences.getLastFinanceBottomTabConfig().isEmpty()));
        List<FinanceBottomTabItems> tabs = FinanceBottomTabHelper.loadCachedTabItems();
        assertEquals(1, tabs.size());
        assertEquals("基金", tabs.get(0).getTagName());
    }
}
