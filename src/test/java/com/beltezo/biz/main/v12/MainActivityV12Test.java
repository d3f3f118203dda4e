package com.beltezo.biz.main.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.main.cul.CULRouter;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.cloud.data.Transaction;
import com.beltezo.cloud.manager.TransCacheManager;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.cloud.ui.calendar.CalendarTransActivity;
import com.beltezo.data.kv.AppKv;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.router.MRouter;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import okhttp3.Request;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import unnamed.CloudAccountBook;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/**
 * The current book's main page (/main/v12_main) opens on this month's payout; its 记一笔 button opens the
 * add-transaction page. A cloud book's main page shows its template's home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void forgetConsent() { // the preferences outlive the test in this JVM
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        if (opened != null) { // its fragments observe the store's current book for as long as they live
            opened.destroy();
            opened = null;
        }
    }

    @Test
    public void mainPageShowsTheMonthAndOpensTheAddPage() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app); // as AppInitHelper.initApp
        StatisticData.INSTANCE.setAgreeUserPrivacy(true); // what the consent screen records
        JobStart.openBook("main_page_book");
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/main/v12_main").navigation(home);
        JobStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivityV12.class.getName(), open.getComponent().getClassName());
        MainActivityV12 page = pages.keep(Robolectric.buildActivity(MainActivityV12.class, open)).setup().get();
        View content = page.findViewById(android.R.id.content);
        JobStart.await(() -> { // the cards and the top board's figures load in the background, each on its own
            List<String> shown = JobStart.texts(content);
            return shown.contains("本月收入") && "25.00".equals(shown.get(shown.indexOf("支出") + 1));
        });
        List<String> board = JobStart.texts(content);
        assertTrue(board.toString(), board.contains("本月收入"));
        assertEquals(board.toString(), "25.00", board.get(board.indexOf("支出") + 1)); // this month's payout

        page.findViewById(R.id.add_trans_btn).performClick();
        JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(AddTransActivityV12.class.getName(), add.getComponent().getClassName());
        assertEquals("首页", add.getStringExtra("from"));
    }

    /** Back while the first-run guide covers the main page closes the guide and keeps the page. */
    @Test
    public void backClosesTheGuideAndKeepsThePage() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        StatisticData.INSTANCE.setAgreeUserPrivacy(true);
        JobStart.openBook("main_page_guide_book");
        MainActivityV12 page = pages.keep(Robolectric.buildActivity(MainActivityV12.class)).setup().get();
        int state = AppKv.instance.getMainGuideState();
        AppKv.instance.setMainGuideState(1); // a first run that has not seen the guide
        try {
            page.showMainGuide();
            assertEquals(View.VISIBLE, page.guideLayout.getVisibility());

            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(View.GONE, page.guideLayout.getVisibility());
            assertFalse(page.isFinishing());
            assertEquals(2, AppKv.instance.getMainGuideState()); // recorded as dismissed
        } finally {
            AppKv.instance.setMainGuideState(state); // the preferences outlive the test in this JVM
        }
    }

    /** The top bar keeps its entrances when given back its own list, and no entrance hides every button. */
    @Test
    public void topBarKeepsItsOwnListAndHidesEveryButtonForNone() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        StatisticData.INSTANCE.setAgreeUserPrivacy(true);
        JobStart.openBook("main_page_top_bar_book");
        MainActivityV12 page = pages.keep(Robolectric.buildActivity(MainActivityV12.class)).setup().get();
        View fifth = page.findViewById(R.id.main_top_nav_button_fifth);
        int shown = page.topNavigation.getEntranceList().size();
        page.topNavigation.setEntranceList(page.topNavigation.getEntranceList());
        assertEquals(shown, page.topNavigation.getEntranceList().size());
        assertEquals(View.VISIBLE, fifth.getVisibility());
        page.topNavigation.setEntranceList(Collections.emptyList());
        assertEquals(View.INVISIBLE, fifth.getVisibility());
    }

    /** A cloud book whose template has no components opens the card home, with the text of its tip bar in the bar. */
    @Test
    public void cloudBookWithoutComponentsOpensTheCardHome() throws Exception {
        try {
            openCloudHome("cb-main-page-000010", ",\"book_template_property\":{\"support_component\":false}", request -> "{}");
            View tips = opened.get().findViewById(R.id.tip_container_ly);
            assertTrue(JobStart.await(() -> JobStart.texts(tips).size() == 1 && !JobStart.texts(tips).get(0).isEmpty()));
        } finally {
            JobStart.realServers();
        }
    }

    /** A card home whose saved layout holds no cards, with a transaction waiting in the offline cache, shows that card. */
    @Test
    public void cardHomeWithNoSavedCardsShowsTheCachedTransactionCard() throws Exception {
        String id = "cb-main-page-010nil";
        try {
            JobStart.withRouter();
            JobStart.cloudBook(id, "Cloud home"); // the cache keeps the signed-in owner's rows
            TransCacheManager.INSTANCE.saveTransaction(id, new Gson().fromJson("{\"id\":\"\",\"remark\":\"tea\"}", Transaction.class), false);
            openCloudHome(id, ",\"book_template_property\":{\"support_component\":false}", request ->
                    request.url().encodedPath().endsWith("/mainpage/main_page") ? "{\"key\":\"main_page\",\"config\":\"[]\"}" : "{}");
            RecyclerView cards = opened.get().findViewById(R.id.mainRv);
            assertTrue(JobStart.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2)); // the cache's card and the foot
            assertFalse(opened.get().isFinishing());
        } finally {
            JobStart.realServers();
        }
    }

    /** A card home whose saved layout holds a top panel without figures shows the panel. */
    @Test
    public void cardHomeShowsATopPanelWithoutFigures() throws Exception {
        String layout = "[{\\\"key\\\":\\\"build-in-main-page\\\",\\\"category\\\":\\\"board-panel\\\",\\\"result\\\":{\\\"metric\\\":[]}}]";
        try {
            openCloudHome("cb-main-page-010pnl", ",\"book_template_property\":{\"support_component\":false}", request ->
                    request.url().encodedPath().endsWith("/mainpage/main_page") ? "{\"key\":\"main_page\",\"config\":\"" + layout + "\"}" : "{}");
            RecyclerView cards = opened.get().findViewById(R.id.mainRv);
            // laid out each round, so the panel and its empty figure list are bound (MainTopBoardViewV12.setPanelConfig)
            assertTrue(JobStart.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2
                    && JobStart.texts(cards) != null && cards.getChildAt(0) instanceof MainTopBoardViewV12));
        } finally {
            JobStart.realServers();
        }
    }

    /** Opened online with nothing cached, a cloud book's component home shows the modules of the server's home store. */
    @Test
    @Config(shadows = ShadowAESEncryptUtil.class) // the page's ad request encrypts its query
    public void cloudHomeShowsTheServersModulesOnItsFirstLoad() throws Exception {
        String home = "<CUL version=\"2.0\"><Body><NavigationScreen name=\"Home\"><ScrollView name=\"main\"><Module name=\"m1\">"
                + "<TwoIndicatorAndTextCard><Text name=\"title\" value=\"本月结余\"/></TwoIndicatorAndTextCard></Module></ScrollView>"
                + "</NavigationScreen></Body></CUL>";
        try {
            openCloudHome("cb-main-page-010cul", "", request ->
                    request.url().encodedPath().equals("/cab-query-ws/v1/comet/artifact/store") ? home : "{}");
            View content = opened.get().findViewById(android.R.id.content);
            assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("本月结余")));
        } finally {
            JobStart.realServers();
        }
    }

    /** A score card set up with one of its three indicators shows its score on the cloud home. */
    @Test
    @Config(shadows = ShadowAESEncryptUtil.class)
    public void cloudHomeShowsAScoreCardWithOneIndicator() throws Exception {
        String home = "<CUL version=\"2.0\"><Body><NavigationScreen name=\"Home\"><ScrollView name=\"main\"><Module name=\"m1\">"
                + "<ScoreCard><ScoreButton name=\"scoreButton\" title=\"86\" subtitle=\"财务评分\"/>"
                + "<IndicatorButton name=\"indicator1Button\" title=\"储蓄\" subtitle=\"本月储蓄率偏低\"/></ScoreCard>"
                + "</Module></ScrollView></NavigationScreen></Body></CUL>";
        try {
            openCloudHome("cb-main-page-010scr", "", request ->
                    request.url().encodedPath().equals("/cab-query-ws/v1/comet/artifact/store") ? home : "{}");
            View content = opened.get().findViewById(android.R.id.content);
            // FinancialScoreCardNode: the unset second and third indicators threw while the card was built
            assertTrue(JobStart.await(() -> ComposeTexts.of(content).containsAll(Arrays.asList("86", "财务评分"))));
        } finally {
            JobStart.realServers();
        }
    }

    /** A cloud home showing a column chart keeps its state when the user leaves the app (the page's state is saved). */
    @Test
    @Config(shadows = ShadowAESEncryptUtil.class)
    public void cloudHomeWithAColumnChartSavesItsState() throws Exception {
        String query = "{\"vtable\":\"statistics-summary\",\"columns\":[{\"name\":\"group_name\",\"type\":\"string\"},"
                + "{\"name\":\"expense\",\"type\":\"double\"}]}";
        String home = "<CUL version=\"2.0\"><Body><NavigationScreen name=\"Home\"><ScrollView name=\"main\"><Module name=\"m1\">"
                + "<TwoIndicatorAndTextCard><Text name=\"title\" value=\"本月结余\"/></TwoIndicatorAndTextCard>"
                + "<ColumnChartCard seriesName=\"$v.group_name\" seriesValue=\"$v.expense\"><DataSource var=\"v\" vtable=\"statistics-summary\">"
                + "<Query>" + query + "</Query></DataSource></ColumnChartCard></Module></ScrollView></NavigationScreen></Body></CUL>";
        AtomicInteger chartAsked = new AtomicInteger();
        try {
            openCloudHome("cb-main-page-010col", "", request -> {
                String path = request.url().encodedPath();
                if (path.equals("/cab-query-ws/v1/comet/vtable/statistics-summary")) {
                    chartAsked.incrementAndGet();
                    return "[{\"group_name\":\"1月\",\"expense\":25},{\"group_name\":\"2月\",\"expense\":40}]";
                }
                return path.equals("/cab-query-ws/v1/comet/artifact/store") ? home : "{}";
            });
            View content = opened.get().findViewById(android.R.id.content);
            assertTrue(JobStart.await(() -> chartAsked.get() > 0 && ComposeTexts.of(content).contains("本月结余")));
            // ColumnChartCard: its height (a Dp) was kept in saveable state, which a Bundle cannot hold
            opened.pause().saveInstanceState(new Bundle()).stop(); // the user leaves the app
        } finally {
            JobStart.realServers();
        }
    }

    /** In a book of several members, a transaction card names who changed each transaction, also one without an avatar. */
    @Test
    @Config(shadows = ShadowAESEncryptUtil.class)
    public void cloudHomeTransactionCardNamesAMemberWithoutAvatar() throws Exception {
        String home = "<CUL version=\"2.0\"><Body><NavigationScreen name=\"Home\"><ScrollView name=\"main\"><Module name=\"m1\">"
                + "<TransactionListCard><DataSource vtable=\"transaction\"><EmbedData>{}</EmbedData></DataSource></TransactionListCard>"
                + "</Module></ScrollView></NavigationScreen></Body></CUL>";
        String member = "{\"id\":\"u2\",\"nickname\":\"小王\",\"user_name\":\"wang\"}"; // no avatar set
        String trans = "{\"data\":[{\"id\":\"t1\",\"business_type\":\"Expense\",\"amount\":25,\"remark\":\"noodles\","
                + "\"transaction_time\":" + System.currentTimeMillis() + ",\"modifier\":" + member + ",\"creator\":" + member + "}]}";
        try {
            String members = ",\"account_book_member_count\":2"; // the server's book list keeps it
            String books = "{\"cloud_book_list\":[{\"id\":\"cb-main-page-010mem\",\"name\":\"Cloud home\",\"role_list\":[\"owner\"]" + members + "}]}";
            openCloudHome("cb-main-page-010mem", members, request -> {
                String path = request.url().encodedPath();
                return path.equals("/cab-query-ws/v1/comet/artifact/store") ? home
                        : path.equals("/cab-index-ws/v3/book-group/cloud") ? books
                        : path.equals("/cab-query-ws/v2/statistics/transactions") ? trans : "{}";
            });
            View content = opened.get().findViewById(android.R.id.content);
            // CulTransDetail: a member without an icon was dropped whole, so the card named nobody
            boolean named = JobStart.await(() -> ComposeTexts.of(content).stream().anyMatch(t -> t.contains("小王")));
            assertTrue(ComposeTexts.of(content).toString(), named);
        } finally {
            JobStart.realServers();
        }
    }

    /**
     * From the cloud home: its calendar entry (the top bar's navigation) opens the calendar on today and lists
     * today's transactions; the months' figures are asked for once per load (marking a month asked for it again).
     */
    @Test
    @Config(shadows = ShadowAESEncryptUtil.class) // the engine's cache encrypts the month's figures
    public void cloudHomeCalendarListsTodaysTransactions() throws Exception {
        AtomicInteger monthAsked = new AtomicInteger();
        String today = "{\"data\":[{\"id\":\"t1\",\"business_type\":\"Expense\",\"amount\":25,\"remark\":\"noodles\","
                + "\"transaction_time\":" + System.currentTimeMillis() + "}]}";
        Duration frames = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setPaused(true); // frames follow the clock: the list's loading animation repeats for ever
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityController<CalendarTransActivity> shown = null;
        try {
            RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(JobStart.withRouter());
            JobStart.servers(request -> {
                String path = request.url().encodedPath();
                if (path.equals("/cab-query-ws/v1/comet/vtable/statistics-summary")) {
                    monthAsked.incrementAndGet();
                    return "[]";
                }
                return path.equals("/cab-query-ws/v2/statistics/transactions") ? today : "{}";
            });
            CulInit.INSTANCE.init();
            JobStart.cloudBook("cb-main-page-010cal", "Cloud home");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            CULRouter.INSTANCE.navigateByScreen(home, "Screen://CalendarTransaction");
            JobStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
            shown = Robolectric.buildActivity(CalendarTransActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            CalendarTransActivity calendar = shown.get();
            View content = calendar.findViewById(android.R.id.content);
            assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("noodles")));
            assertTrue(String.valueOf(monthAsked.get()), monthAsked.get() <= 5); // the three months loaded, the shown one, the day's
        } finally {
            if (shown != null) shown.destroy(); // a list still loading would animate on into the next test
            JobStart.realServers();
            ShadowChoreographer.setPaused(false);
            ShadowChoreographer.setFrameDelay(frames);
        }
    }

    /** The main page of a signed-in owner's cloud book {@code id} (its fields as the server gives them, {@code more} added). */
    private static void openCloudHome(String id, String more, Function<Request, String> servers) throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app);
        StatisticData.INSTANCE.setAgreeUserPrivacy(true);
        JobStart.servers(servers);
        CulInit.INSTANCE.init(); // as the main module's start does
        JobStart.cloudBook(id, "Cloud home");
        CloudAccountBook book = new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"Cloud home\",\"role_list\":[\"owner\"],"
                + "\"bill_status\":\"normal\",\"auth_status\":\"normal\",\"cover\":{\"url\":\"\"}" + more + "}", CloudAccountBook.class);
        StoreManager.INSTANCE.setBookList(Collections.singletonList(book));
        StoreManager.INSTANCE.switchBook(book.getBookId(), false);
        JobStart.await(() -> StoreManager.INSTANCE.getCurrentBook() == book); // posted to the main looper (an earlier test's book stays till then)
        opened = Robolectric.buildActivity(MainActivityV12.class).setup();
    }

    private static ActivityController<MainActivityV12> opened;
}
