package com.beltezo.biz.main.templateguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.data.kv.StatisticData;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BookMarketApi;
import unnamed.RecommendRequester;
import unnamed.RxCacheManager;
import unnamed.WidgetManager;

/**
 * The consent of a first launch starts the new-install init tasks and the load of the bundled templates
 * (LoadSuiteWorker). The tasks record the new install for the main page, and their config fetch brings the setting
 * the template page waits for; the page also waits for the templates' load. It lists the recommended templates by
 * group, the first of each picked, and hands the picked ones to home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewGuideCreateTemplateActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static final String CONFIG = "{\"novice_guidance_select_template\":{\"selected_scene\":\"日常\"}}";
    private static final String TEMPLATES = "{\"group_module\":["
            + "{\"title\":\"日常\",\"template_list\":[{\"template_id\":\"11\",\"template_name\":\"a\",\"type\":\"1\"},"
            + "{\"template_id\":\"12\",\"template_name\":\"b\",\"type\":\"1\"}]},"
            + "{\"title\":\"场景\",\"template_list\":[{\"template_id\":\"21\",\"template_name\":\"c\",\"type\":\"2\"}]}],"
            + "\"guide_story\":[]}";

    @After
    public void tearDown() {
        JobStart.realServers();
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        AppPreferences.setCurrentLocalTemplateVersion(0);
        AppPreferences.setClientVersionCode(-1);
        AppPreferences.setNewInstalledShowFinance(false);
    }

    @Test
    public void picksFirstTemplateOfEachGroupForHome() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the main module's start does
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) { // the manifest's start-up provider starts WorkManager on a device
            Robolectric.setupContentProvider(InitializationProvider.class, "com.beltezo.pro.huawei.androidx-startup");
        }
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            return path.endsWith("/configs/client/configs") ? CONFIG : path.endsWith("/guide/templates") ? TEMPLATES : null;
        });
        SplashScreenActivity splash = pages.keep(Robolectric.buildActivity(SplashScreenActivity.class)).setup().get();
        Intent consent = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null);
        assertTrue(JobStart.await(() -> !WidgetManager.getInstance().getConfig("novice_guidance_select_template").isEmpty()));
        assertTrue(AppPreferences.isNewInstalledShowFinance()); // the new install recorded for the main page (InitNewInstallStateTask)
        // what the recommend page asks before it opens this one
        RecommendRequester.getInstance().requestAll(BookMarketApi.Companion.createApi().requestRecommedTemplateData("u"));
        assertTrue(JobStart.await(() -> RecommendRequester.getInstance().getRecommendation() != null));

        NewGuideCreateTemplateActivity page = pages.keep(Robolectric.buildActivity(NewGuideCreateTemplateActivity.class)).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(page.getWindow().getDecorView()).contains("场景")));
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.ok_btn).performClick();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.beltezo.biz.home.HomeActivity", home.getComponent().getClassName());
        List<TemplateVo> picked = home.getParcelableArrayListExtra("createingTemplates");
        assertEquals("11", picked.get(0).templateId);
        assertEquals("21", picked.get(1).templateId);
        assertEquals(2, picked.size());
    }
}
