package com.beltezo.bbs.biz.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.toutiao.fragment.ArticleListFragment;
import com.beltezo.bbs.biz.toutiao.fragment.TouTiaoIndexFragment;
import com.beltezo.vendor.http.Networker;
import android.app.Application;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import unnamed.ApiClient;

/** The headlines page shows the server's channels as tabs and lists the first channel's newest articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouTiaoActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void headlinesListChannelArticles() throws Exception {
        JobStart.withRouter();
        JobStart.servers(r -> r.url().encodedPath().endsWith("/category") ? "{\"data\":[{\"cid\":7,\"name\":\"Savings\"}]}"
                : "{\"data\":[{\"id\":3,\"contentType\":1,\"title\":\"Five ways to save\",\"author\":\"Ann\"}]}");
        Retrofit own = ApiClient.getInstance().retrofit; // the headline client's own OkHttp client, answered here too
        ApiClient.getInstance().retrofit = own.newBuilder().client(Networker.getHttpClient()).build();
        try {
            TouTiaoActivity page = pages.keep(Robolectric.buildActivity(TouTiaoActivity.class)).setup().visible().get();
            TouTiaoIndexFragment index = (TouTiaoIndexFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(JobStart.await(() -> index.fragments != null && !index.fragments.isEmpty() && index.fragments.get(0).getView() != null
                    && JobStart.texts(index.fragments.get(0).getView()).contains("Five ways to save")));
            assertEquals("Savings", index.tabLayout.getTabAt(0).getText().toString());
        } finally {
            ApiClient.getInstance().retrofit = own;
            JobStart.realServers();
        }
    }

    /** A pull-to-refresh that brings plain articles while the list is still short shows all of them. */
    @Test
    public void refreshOnShortListShowsEveryNewArticle() throws Exception {
        JobStart.withRouter();
        boolean[] refreshed = {false};
        JobStart.servers(r -> r.url().encodedPath().endsWith("/category") ? "{\"data\":[{\"cid\":7,\"name\":\"Savings\"}]}"
                : refreshed[0] && r.url().encodedPath().endsWith("/newest")
                ? "{\"data\":[{\"id\":5,\"contentType\":0,\"title\":\"Rent or buy\"},{\"id\":4,\"contentType\":0,\"title\":\"Pay off cards\"}]}"
                : "{\"data\":[{\"id\":3,\"contentType\":1,\"title\":\"Five ways to save\",\"author\":\"Ann\"}]}");
        Retrofit own = ApiClient.getInstance().retrofit;
        ApiClient.getInstance().retrofit = own.newBuilder().client(Networker.getHttpClient()).build();
        try {
            TouTiaoActivity page = pages.keep(Robolectric.buildActivity(TouTiaoActivity.class)).setup().visible().get();
            TouTiaoIndexFragment index = (TouTiaoIndexFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(JobStart.await(() -> index.fragments != null && !index.fragments.isEmpty() && index.fragments.get(0).getView() != null
                    && JobStart.texts(index.fragments.get(0).getView()).contains("Five ways to save")));
            ArticleListFragment list = (ArticleListFragment) index.fragments.get(0);
            refreshed[0] = true;
            list.onItemChanged(null);
            assertTrue(JobStart.await(() -> JobStart.texts(list.getView()).containsAll(java.util.Arrays.asList("Rent or buy", "Pay off cards"))));
        } finally {
            ApiClient.getInstance().retrofit = own;
            JobStart.realServers();
        }
    }
}
