package com.beltezo.biz.splash.inittask;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.application.ShadowAESEncryptUtil;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppInitHelper;
import unnamed.AppPreferences;
import unnamed.ChannelManager;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/**
 * The launch's init tasks (the splash's stage) report a Toutiao ad channel's activation once
 * (ToutiaoStatisticTask): the Toutiao report is marked sent; the GDT report (type 1) is not for this channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class ToutiaoStatisticTaskTest {
    private final String channel = ChannelManager.channel;

    @After
    public void restore() {
        ChannelManager.channel = channel;
        AppPreferences.setUploadToutiaoActiveInfo(false);
    }

    @Test
    public void launchReportsToutiaoActivationOnce() throws Exception {
        Application app = JobStart.withRouter();
        AppInitHelper.initRxErrorHandler(); // as the start does: the report's failed request is only logged
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        ChannelManager.channel = "toutiao";

        InitTaskManager.startTask(SchemeTime.ENTRY_SPLASH_EXCLUDE_NEW_INSTALL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertTrue(AppPreferences.isUploadToutiaoActiveInfo());
        assertFalse(AppPreferences.isUploadGdtActiveInfo());
    }
}
