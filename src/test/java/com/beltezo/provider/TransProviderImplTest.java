package com.beltezo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.addtrans.fragment.AddPayoutOrIncomeFragmentV12;
import com.beltezo.biz.setting.common.sharecenter.MemberModifyNicknameActivity;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.bookop.R;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.model.AccountBookVo;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.PerformanceStats;
import unnamed.RxCacheManager;
import unnamed.ServiceRegistry;
import unnamed.WidgetManager;

/**
 * The trans-module service (routed /TransModule/trans_provider) tells investment books (store 12437) apart,
 * so the list of books a user can pick leaves them out; its fund quotes are the investment quote cache's (the
 * market-value refresh asks it); a nickname saved in a shared book's share centre becomes the book's default payout
 * member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransProviderImplTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @Test
    public void investmentBooksAreLeftOutOfTheBookChoice() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo home = new AccountBookVo();
        home.setAccountBookFolder("home_book");
        home.setOccasion(1);
        AccountBookVo invest = new AccountBookVo();
        invest.setAccountBookFolder("invest_book");
        invest.setOccasion(1);
        invest.setStoreID("12437");

        List<AccountBookVo> available = AccountBookManager.filterAvailableBooks(Arrays.asList(home, invest));

        assertEquals(Arrays.asList(home), available);
    }

    @Test
    public void fundQuotesAreReadFromTheQuoteCache() throws Exception {
        JobStart.withRouter();
        InvestmentCacheHelper.getInstance().saveFundQuoteInfo("000001", "{\"000001\":[{\"name\":\"A fund\",\"average\":1.25}]}");

        HashMap<String, List<PerformanceStats>> quotes = WidgetManager.getQuoteFetcher().fetchQuotesForFunds(Arrays.asList("000001"));

        assertEquals(1.25, quotes.get("000001").get(0).average, 0);
    }

    @Test
    public void nicknameSavedInASharedBookBecomesTheDefaultMember() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the start (SplashSdk.init2) does: the page caches the saved member
        AccountBookVo book = JobStart.openBook("nickname_book");
        book.setAccountBookName("Family");
        AccountBookVo.setType(book, "share");
        String[] saved = {"Lily"}; // the server answers the member it saved
        JobStart.servers(request -> request.url().encodedPath().equals("/v1/baby_book/relation")
                ? "{\"group_name\":\"" + saved[0] + "\",\"current_user\":true}" : null);
        try {
            saveNickname("", "Lily");
            ProjectVo lily = ServiceRegistry.getDefault().getTagService().getProjectByName("Lily");
            assertEquals(lily.getId(), defaultMemberOnAddTransPage(app).getId());

            saved[0] = "Lucy";
            saveNickname("Lily", "Lucy");
            assertNull(ServiceRegistry.getDefault().getTagService().getProjectByName("Lily"));
            ProjectVo member = defaultMemberOnAddTransPage(app);
            assertEquals("Lucy", member.getName());
            assertEquals(lily.getId(), member.getId());
        } finally {
            JobStart.realServers();
        }
    }

    /** The share centre's member page opens the nickname page with the old nickname; the new one is typed and saved. */
    private void saveNickname(String oldNickname, String newNickname) throws Exception {
        Activity members = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        MRouter.get().build("/bookop/member_modify_nickname").withString("nickname", oldNickname).navigation(members, 1);
        JobStart.await(() -> shadowOf(members).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent opened = shadowOf(members).getNextStartedActivity();
        MemberModifyNicknameActivity page = pages.keep(Robolectric.buildActivity(MemberModifyNicknameActivity.class, opened))
                .setup().get();
        ((EditText) page.findViewById(R.id.et_nickname)).setText(newNickname);
        page.findViewById(R.id.save_ll).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        assertEquals("保存成功", JobStart.toast());
    }

    /** The member the add-transaction page's payout tab pre-picks. */
    private ProjectVo defaultMemberOnAddTransPage(Application app) {
        AddTransActivityV12 screen = pages.keep(Robolectric.buildActivity(AddTransActivityV12.class,
                new Intent(app, AddTransActivityV12.class).putExtra("fragmentType", 0))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AddPayoutOrIncomeFragmentV12 && tab.getUserVisibleHint()) {
                return ((AddPayoutOrIncomeFragmentV12) tab).selectedMember;
            }
        }
        throw new AssertionError("no payout tab");
    }
}
