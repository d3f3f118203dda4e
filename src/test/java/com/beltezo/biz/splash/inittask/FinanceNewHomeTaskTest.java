package com.beltezo.biz.splash.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.finance.FinanceMockApplication;
import com.beltezo.finance.activity.FinanceNewActivity;
import com.beltezo.finance.model.FinanceBottomTabItems;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.http.Networker;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import unnamed.ApiClient;
import unnamed.AppInitHelper;
import unnamed.AppPreferences;
import unnamed.FinanceBottomTabHelper;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/**
 * The launch's init tasks preload the finance home (FinanceNewHomeTask): the server's bottom tabs are stored
 * for the finance home (FinanceNewActivity), which shows the stored tabs instead of the built-in three, the wallet tab
 * with the red dot its server asks for; a tapped tab opens its page, the headline (native) tab with the headline
 * server's channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class FinanceNewHomeTaskTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end
    private Retrofit own; // the headline client's own OkHttp client

    @After
    public void restore() {
        if (own != null) {
            ApiClient.getInstance().retrofit = own;
        }
        JobStart.realServers();
        AppPreferences.setLastFinanceBottomTabConfig("");
    }

    @Test
    public void launchStoresTheFinanceHomeTabsTheFinancePageShows() throws Exception {
        Application app = JobStart.withRouter();
        AppInitHelper.initRxErrorHandler();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        new FinanceMockApplication().onCreate(); // the finance module's page functions, as the app starts them
        JobStart.servers(request -> request.url().encodedPath().endsWith("/homePageTags")
                ? "{\"data\":{\"tags\":[{\"hrefUrl\":\"https://m.example/fund.html\",\"openWay\":\"1\","
                        + "\"tagName\":\"理财\",\"tagType\":\"\"},{\"hrefUrl\":\"https://m.example/headline\","
                        + "\"openWay\":\"2\",\"tagName\":\"头条\",\"tagType\":\"\"},{\"hrefUrl\":"
                        + "\"https://m.example/financeWallet\",\"openWay\":\"2\",\"tagName\":\"钱包\"}]}}"
                : request.url().encodedPath().endsWith("/redDot/wallet") ? "{\"data\":{\"ifShow\":\"1\"}}"
                : request.url().encodedPath().endsWith("/toutiao/api/category")
                ? "{\"data\":[{\"cid\":7,\"name\":\"要闻\"},{\"cid\":8,\"name\":\"保险\"}]}"
                : null);

        AppPreferences.setCurrentAccount("wallet_user"); // signed in: the wallet's red dot is for a user
        own = ApiClient.getInstance().retrofit; // the headline client's own OkHttp client, answered here too
        ApiClient.getInstance().retrofit = own.newBuilder().client(Networker.getHttpClient()).build();
        InitTaskManager.startTask(SchemeTime.ENTRY_SPLASH_EXCLUDE_NEW_INSTALL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertTrue(JobStart.await(() -> !AppPreferences.getLastFinanceBottomTabConfig().isEmpty()));
        List<FinanceBottomTabItems> tabs = FinanceBottomTabHelper.loadCachedTabItems();
        assertEquals(3, tabs.size());
        assertEquals("理财", tabs.get(0).getTagName());

        FinanceNewActivity finance = pages.keep(Robolectric.buildActivity(FinanceNewActivity.class,
                ActivityNavHelper.buildFinanceIntent(app))).setup().get();
        View root = finance.getWindow().getDecorView();
        assertTrue(JobStart.await(() -> JobStart.texts(finance.bottomTabView).contains("钱包")));
        assertEquals(3, finance.bottomTabView.getChildCount());
        // the red dot (the wallet tab's onDraw reads the mark), whether its answer came before the tabs or after
        assertTrue(JobStart.await(() -> finance.bottomTabView.isHrefMarked("https://m.example/financeWallet")));
        finance.bottomTabView.getChildAt(1).performClick(); // the headline tab
        assertEquals(1, finance.viewPager.getCurrentItem());
        assertTrue(JobStart.await(() -> JobStart.texts(root).contains("保险")));
        assertTrue(JobStart.texts(root).contains("要闻"));
    }
}
