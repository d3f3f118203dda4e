package com.beltezo.biz.precisionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AdCacheManager;
import unnamed.PrecisionAdRegistry;
import unnamed.RecommendAdConfig;
import unnamed.RxCacheManager;
import unnamed.TriggerManager;
import unnamed.WidgetManager;

/**
 * An added account reaches the precision-ad provider (as the account copy notifies it); of its action's
 * triggers as the server lists them, one whose condition fails and one whose time is still ahead request no style,
 * the one whose condition holds requests its style.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrecisionAdProviderImplTest {
    @Test
    public void onlyADueTriggerWhoseConditionHoldsRequestsAStyle() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the start (SplashSdk.init2) does: the saved triggers live there
        JobStart.openBook("precision-ad");
        List<String> asked = new CopyOnWriteArrayList<>();
        String list = "{\"errCode\":0,\"items\":{\"config\":{\"recommend_today_ad_show_max\":5},\"list\":[" + task(11, "Alipay", 1)
                + "," + task(12, "Cash", System.currentTimeMillis() + 86_400_000L) + "," + task(13, "Cash", 1) + "]}}";
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("accurat/v2/tasks")) {
                return list;
            }
            if (path.endsWith("accurat/recommend")) {
                asked.add(request.url().queryParameter("taskid"));
            }
            return null;
        });
        try {
            PrecisionAdRegistry.registerProcessors(); // as TransMockApplication.onCreate
            TriggerManager.getInstance().loadTriggers();
            assertTrue(JobStart.await(() -> TriggerManager.getInstance().hasTriggers(10007)));
            AccountVo cash = JobStart.account("Cash", 3);
            WidgetManager.getPrecisionAdProvider().notifyAction(10007, cash); // as AccountBookBatchManager.addAccount
            assertTrue(JobStart.await(() -> !asked.isEmpty()));
            assertEquals(Collections.singletonList("13"), asked);
        } finally {
            TriggerManager.getInstance().saveTriggers(new ArrayList<>());
            JobStart.await(() -> !TriggerManager.getInstance().hasTriggers(10007));
            AdCacheManager.applyConfig(new RecommendAdConfig());
            JobStart.realServers();
        }
    }

    @Test
    public void aKeywordWithBracketsMatchesTheAccountOfThatName() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app);
        JobStart.openBook("precision-ad-brackets");
        List<String> asked = new CopyOnWriteArrayList<>();
        String list = "{\"errCode\":0,\"items\":{\"config\":{\"recommend_today_ad_show_max\":5},\"list\":["
                + task(21, "Cash(HK)", 1) + "]}}";
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("accurat/v2/tasks")) {
                return list;
            }
            if (path.endsWith("accurat/recommend")) {
                asked.add(request.url().queryParameter("taskid"));
            }
            return null;
        });
        try {
            PrecisionAdRegistry.registerProcessors();
            TriggerManager.getInstance().loadTriggers();
            assertTrue(JobStart.await(() -> TriggerManager.getInstance().hasTriggers(10007)));
            AccountVo account = JobStart.account("Cash(HK)", 3);
            WidgetManager.getPrecisionAdProvider().notifyAction(10007, account);
            assertTrue(JobStart.await(() -> !asked.isEmpty()));
            assertEquals(Collections.singletonList("21"), asked);
        } finally {
            TriggerManager.getInstance().saveTriggers(new ArrayList<>());
            JobStart.await(() -> !TriggerManager.getInstance().hasTriggers(10007));
            AdCacheManager.applyConfig(new RecommendAdConfig());
            JobStart.realServers();
        }
    }

    private static String task(int id, String keyword, long time) {
        return "{\"id\":" + id + ",\"action\":10007,\"trigger_time\":" + time
                + ",\"conditions\":\"{\\\"keywords\\\":[\\\"" + keyword + "\\\"]}\"}";
    }
}
