package com.beltezo.cloud.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import androidx.lifecycle.ViewModelProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.cloud.ui.report.vm.AnnualReportVM;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.cometengine.core.cache.CulCacheRepository;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The annual book report. Opened by its route with nothing cached, the page loads the book's annual store
 * from the server, hands it to its engine view model and caches it (encrypted) for the next opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class AnnualReportActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void annualStoreIsLoadedAndCached() throws Exception {
        JobStart.withRouter();
        CulInit.INSTANCE.init(); // as MainMockApplication.onCreate does
        String book = "100000000000000090";
        String store = "{\"body\":{}}";
        JobStart.servers(request -> request.url().encodedPath().equals("/cab-query-ws/v1/annual/store") ? store : null);
        try {
            JobStart.cloudBook(book, "Home");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MRouter.get().build("/cloudbook/report_annual").withString("bookId", book).withString("templateId", "t1")
                    .withString("bookType", "cloud").withString("bookName", "Home").withInt("bookSource", 1)
                    .withInt("isComet", 1).withInt("year", 2025).navigation(caller);
            JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
            AnnualReportActivity page = pages.keep(Robolectric.buildActivity(AnnualReportActivity.class,
                    shadowOf(caller).getNextStartedActivity())).setup().get();
            AnnualReportVM report = new ViewModelProvider(page).get(AnnualReportVM.class);

            assertTrue(JobStart.await(() -> report.getEventLiveData().getValue() != null));
            assertEquals(new AnnualReportVM.Event.SetCulConfig(store, false), report.getEventLiveData().getValue());
            String key = CulCacheRepository.INSTANCE.buildCacheKey(book, "/cab-query-ws/v1/annual/store", "t1_2025");
            assertEquals(store, CulCacheRepository.INSTANCE.get(key).getContent());
        } finally {
            JobStart.realServers();
        }
    }
}
