package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.data.kv.AppKv;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The about page asks the product server for the latest version of this product and keeps a newer one it
 * is told of (the upgrade dialog and the page's upgrade button read it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityUpgradeCheckTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void reset() {
        JobStart.realServers();
        AppKv.instance.setLatestApkVersionCode(0); // later pages would offer the upgrade
        AppKv.instance.setLatestApkVersionName("");
    }

    @Test
    public void newerVersionKept() throws Exception {
        JobStart.withRouter();
        List<String> asked = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/products/versions/last_version")) {
                return null;
            }
            asked.add(request.url().queryParameter("client"));
            return "{\"version_code\":99999999,\"version_name\":\"99.0.0\",\"download_url\":\"https://d.example/a.apk\"}";
        });
        pages.keep(Robolectric.buildActivity(AboutActivity.class)).setup();
        assertTrue(JobStart.await(() -> AppKv.instance.getLatestApkVersionCode() == 99999999));
        assertEquals("99.0.0", AppKv.instance.getLatestApkVersionName());
        assertEquals("android_pro_huawei", asked.get(0));
    }
}
