package com.beltezo.cloud.ui.bookcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.bms.BMSConfigManager;
import com.beltezo.cache.RxCacheUniqueName;
import com.beltezo.cloud.ui.cul.CustomizeMainActivity;
import com.beltezo.cloud.ui.report.UpgradeCulActivity;
import com.google.gson.Gson;
import java.time.Duration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookTemplateProperty;
import unnamed.CloudAccountBook;
import unnamed.RxCacheManager;

/**
 * A cloud book's custom page offers its home layout to the owner when the config enables it; the row opens
 * the CUL module editor, or the layout upgrade while the book's template is older than the engine's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class CloudBookCustomActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void homeRowOpensUpgradeOrModuleEditor() throws Exception {
        RxCacheManager.getInstance().init(JobStart.withRouter());
        RxCacheManager.put(RxCacheUniqueName.BMS_CONFIG_CACHE.getCacheName(), "{\"cloudbook_customize_config\":{\"enable\":1}}");
        BMSConfigManager.configNeedsReload = true; // as a fetched config does: an earlier test may have loaded another
        JobStart.servers(request -> request.url().encodedPath().endsWith("/account-book/user-type")
                ? "{\"user_id\":\"u1\",\"user_type\":1}" : "{}"); // the owner
        CulInit.INSTANCE.init(); // as the main module's start does
        CloudAccountBook book = JobStart.cloudBook("cb-book-custom-0001", "Home"); // template 1.0

        CloudBookCustomActivity page = pages.keep(Robolectric.buildActivity(CloudBookCustomActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("自定义导航栏或首页统计模块")));
        assertTrue(ComposeTexts.click(content, "首页"));
        JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(UpgradeCulActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        book.setBookTemplateProperty(new Gson().fromJson("{\"version\":\"2.5\"}", BookTemplateProperty.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row takes one tap in 500 ms
        assertTrue(ComposeTexts.click(content, "首页"));
        JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(CustomizeMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
