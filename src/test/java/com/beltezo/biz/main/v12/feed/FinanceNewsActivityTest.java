package com.beltezo.biz.main.v12.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.bbs.card.HiddenBoardDataHelper;
import com.beltezo.biz.main.v12.bottomboard.widget.news.NewsWidget;
import com.beltezo.data.kv.AppKv;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.http.Networker;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import unnamed.ApiClient;
import unnamed.FinanceNewsCard;

/**
 * The home's finance news card (the home flow's NewsWidget) shows the server's rows, and its 查看更多 opens
 * the finance news page, which lists them too. Both show their rows through home_flow_list_item_news_layout: the card
 * inflates it into each row's HotNewsWidgetItem, the page's adapter as a list row of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class) // the card's ad request encrypts its query
public class FinanceNewsActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static final String NEWS = "{\"errCode\":1,\"items\":["
            + "{\"id\":\"n1\",\"tid\":11,\"title\":\"Saving for a rainy day\",\"tag\":\"Ann\",\"view\":\"120\",\"url\":\"https://bbs.example/1\"},"
            + "{\"id\":\"n2\",\"tid\":12,\"title\":\"Funds for beginners\",\"tag\":\"Bo\",\"view\":\"80\",\"url\":\"https://bbs.example/2\"}]}";

    @Test
    public void homeCardAndNewsPageShowTheServersNews() throws Exception {
        JobStart.withRouter();
        StatisticData.INSTANCE.setAgreeUserPrivacy(true); // what the consent screen records
        JobStart.openBook("finance_news_book");
        JobStart.servers(r -> r.url().encodedPath().endsWith("/underlook/getList") ? NEWS : null);
        Retrofit own = ApiClient.getInstance().retrofit; // the news client's own OkHttp client, answered here too
        ApiClient.getInstance().retrofit = own.newBuilder().client(Networker.getHttpClient()).build();
        HiddenBoardDataHelper.instance = null; // made anew on that client, as at a process start
        int page = AppKv.instance.getFinanceNewsPageNum();
        long pageTime = AppKv.instance.getPageNumStorageTime();
        try {
            Activity home = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
            NewsWidget card = new NewsWidget(home); // as the home flow's adapter makes it
            home.setContentView(card);
            card.bindData(new FinanceNewsCard());
            View rows = card.findViewById(com.beltezo.R.id.widget_item_rv); // measured alone: in the card's placeholder layout the views above it take all the height
            assertTrue(JobStart.await(() -> JobStart.texts(rows).contains("Funds for beginners")));
            assertTrue(JobStart.texts(rows).contains("Saving for a rainy day"));

            card.findViewById(com.beltezo.R.id.move_view).performClick(); // 查看更多
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(FinanceNewsActivity.class.getName(), open.getComponent().getClassName());
            FinanceNewsActivity news = pages.keep(Robolectric.buildActivity(FinanceNewsActivity.class, open)).setup().get();
            View list = news.findViewById(com.beltezo.R.id.recycler_view);
            assertTrue(JobStart.await(() -> JobStart.texts(list).contains("Funds for beginners")));
            List<String> shown = JobStart.texts(list);
            assertTrue(shown.toString(), shown.contains("Saving for a rainy day"));
        } finally {
            ApiClient.getInstance().retrofit = own;
            HiddenBoardDataHelper.instance = null;
            AppKv.instance.setFinanceNewsPageNum(page);
            AppKv.instance.setPageNumStorageTime(pageTime);
            StatisticData.INSTANCE.setAgreeUserPrivacy(false);
            JobStart.realServers();
        }
    }
}
