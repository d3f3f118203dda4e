package com.beltezo.bms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltezo.base.provider.BMSConfigProvider;
import com.beltezo.common.url.URLConfig;
import com.beltezo.http.ApiError;
import java.io.IOException;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.RxCacheManager;
import com.beltezo.cache.RxCacheUniqueName;

/**
 * The module finds the BMS config service by its route (as WidgetManager.config() does) and reads the
 * config an earlier fetch cached; a fetch that gets no answer from the config server fails and keeps that config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BMSConfigProviderImplTest {
    @Test
    public void cachedConfigIsReadAndOutlivesAFailedFetch() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as SplashSdk.init2 does when the main module starts
        // What fetchConfig stores from the server's answer.
        RxCacheManager.put(RxCacheUniqueName.BMS_CONFIG_CACHE.getCacheName(), "{\"splashAd\":\"on\",\"limits\":{\"max\":3}}");
        com.beltezo.bms.BMSConfigManager.configNeedsReload = true; // as a fetched config does: an earlier test may have loaded another

        BMSConfigProvider config = (BMSConfigProvider) ARouter.getInstance().build("/PlatFormModule/bms_config_provider").navigation();
        assertEquals("on", config.getConfig("splashAd"));
        assertEquals("{\"max\":3}", config.getConfig("limits"));

        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        URLConfig.sSsjApiServerUrl = "http://localhost:" + port + "/"; // nothing listens there
        Throwable failure = config.fetchConfig().materialize().blockingFirst().getError();
        assertTrue(String.valueOf(failure), ((ApiError) failure).getRawError() instanceof IOException);
        assertEquals("on", config.getConfig("splashAd"));
    }
}
