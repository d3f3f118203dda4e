package com.beltezo.bizbook.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.ReportCardView;
import com.google.gson.Gson;
import com.ixterio.ui.tablayout.SuiTabLayout;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.GroupInfo;
import unnamed.RxCacheManager;

/**
 * Shop reports. The owner of a beauty shop book gets the daily and monthly reports and staff performance;
 * the daily report shows the shop server's figures for today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BizReportActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount("");
        JobStart.realServers();
    }

    @Test
    public void ownerOfABeautyShopSeesThreeReports() throws Exception {
        android.app.Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the start (SplashSdk.init2) does: the role lookup reads this cache
        AppPreferences.setCurrentAccount("shop_owner");
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("report_book");
        AccountBookVo.setOccasion(book, 5); // a beauty shop book
        AccountBookManager.getInstance().setCurrentBook(book);
        // the book's members as the invite-info request caches them: this account owns the shop
        RxCacheManager.save("shop_owner-" + book.getGroup() + "-inviteInfo", new Gson().fromJson(
                "{\"members\":[{\"account\":\"shop_owner\",\"role\":\"owner\"}]}", GroupInfo.class));
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/report/daily")
                ? "{\"trade_amount\":1234.5,\"trade_count\":7,\"wechat_count\":4}" : null);
        BizReportActivity screen = pages.keep(Robolectric.buildActivity(BizReportActivity.class)).setup().get();
        ViewPager pages = screen.findViewById(R.id.viewPager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            titles.append(pages.getAdapter().getPageTitle(i)).append(' ');
        }
        assertEquals("日报 月报 店员业绩 ", titles.toString());
        assertEquals(View.GONE, screen.findViewById(R.id.errorLy).getVisibility());
        TextView amount = screen.findViewById(R.id.dayAmountTv);
        assertTrue(JobStart.await(() -> "1234.5".equals(amount.getText().toString())));
        assertEquals("7", ((TextView) screen.findViewById(R.id.receiveTv)).getText().toString());
        assertEquals("4", ((TextView) screen.findViewById(R.id.wechatTv)).getText().toString());
    }

    @Test
    public void dateRangeFollowsTheTabTheOwnerTaps() throws Exception {
        android.app.Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app);
        AppPreferences.setCurrentAccount("shop_owner");
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("tab_report_book");
        AccountBookVo.setOccasion(book, 5); // a beauty shop book
        AccountBookManager.getInstance().setCurrentBook(book);
        RxCacheManager.save("shop_owner-" + book.getGroup() + "-inviteInfo", new Gson().fromJson(
                "{\"members\":[{\"account\":\"shop_owner\",\"role\":\"owner\"}]}", GroupInfo.class));
        JobStart.servers(request -> null);
        BizReportActivity screen = pages.keep(Robolectric.buildActivity(BizReportActivity.class)).setup().get();
        SuiTabLayout tabs = screen.findViewById(R.id.tabLayout);
        View dateRange = screen.findViewById(R.id.dateRangeView);
        assertEquals(View.GONE, dateRange.getVisibility()); // 日报 first
        tabs.getTabAt(2).getTabView().performClick(); // 店员业绩
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dateRange.getVisibility());
        tabs.getTabAt(0).getTabView().performClick(); // back to 日报
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dateRange.getVisibility());
    }

    @Test
    public void retailAnalysisLoadsWhenTheReportScreenIsRestored() throws Exception {
        android.app.Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app);
        AppPreferences.setCurrentAccount("shop_owner");
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("retail_report_book");
        AccountBookVo.setOccasion(book, 8); // a retail shop book
        AccountBookManager.getInstance().setCurrentBook(book);
        RxCacheManager.save("shop_owner-" + book.getGroup() + "-inviteInfo", new Gson().fromJson(
                "{\"members\":[{\"account\":\"shop_owner\",\"role\":\"owner\"}]}", GroupInfo.class));
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v2/report/range")
                ? "{\"sale_amount\":88.5,\"profit_amount\":20,\"opening_number\":3}" : null);
        ActivityController<BizReportActivity> first = pages.keep(Robolectric.buildActivity(BizReportActivity.class)).setup();
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();
        // the app's process was ended in the background; the screen comes back from its saved state
        BizReportActivity screen = pages.keep(Robolectric.buildActivity(BizReportActivity.class)).setup(saved).get();
        assertEquals("经营分析", ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getPageTitle(0));
        ReportCardView sales = screen.findViewById(R.id.saleAmountCv);
        assertTrue(JobStart.await(() -> "88.5".equals(sales.getValueText())));
    }
}
