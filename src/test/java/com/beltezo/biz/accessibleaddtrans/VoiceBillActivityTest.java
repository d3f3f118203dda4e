package com.beltezo.biz.accessibleaddtrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.vendor.http.Networker;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.CategoryDao;
import unnamed.Networker2;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;

/**
 * In the book the first-launch guide makes, the voice page, opened with a sentence as the main page opens it
 * and the microphone allowed, sends it to the voice-to-bill server: a payout and an income each show their result card
 * and their "save" stores them in the book's own account with the server's amount and category (a category the book
 * lacks is made under the root of the bill's type); a sentence the server refuses (code 602) shows the error card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class VoiceBillActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.realServers();
        JobStart.forgetStart(client);
    }

    private View open(String sentence, String card) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VoiceBillActivity.class)
                .putExtra("speakText", sentence).putExtra("launchMode", "");
        // the panel slides in and the server answers off the main thread, so the main looper is stepped
        View content = JobStart.open(pages, intent).findViewById(android.R.id.content);
        assertTrue(card, JobStart.step(() -> JobStart.texts(content).contains(card))); // the panel slides in, the server answers
        return content;
    }

    /** Taps the result card's "save" and waits for the one transaction stored under {@code category}. */
    private static TransactionVo save(View page, String category, int type) throws Exception {
        page.findViewById(R.id.saveBtn).performClick();
        TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        assertTrue(category, JobStart.step(() -> categories.findByName(category) != null
                && transactions.queryTransactionsByCategory(categories.findByName(category).getId()).size() == 1));
        TransactionVo stored = transactions.queryTransactionsByCategory(categories.findByName(category).getId()).get(0);
        assertEquals(type, stored.getType()); // 0 a payout, 1 an income
        assertEquals(type, categories.findByName(category).getType()); // a category of the same type
        assertEquals("现金", stored.getAccountVo().getName()); // the book's account
        return stored;
    }

    @Test
    public void spokenBillsAreStoredInTheGuideBookAndRefusedSentenceShowsErrorCard() throws Exception {
        JobStart.servers(request -> {
            String said = request.url().queryParameter("voiceTxt");
            String bill = "午饭25块5".equals(said) ? "\"type\":2,\"amount\":25.5,\"categoryParent\":\"餐饮\",\"category\":\"午餐\""
                    : "工资收入8000元".equals(said) ? "\"type\":1,\"amount\":8000,\"categoryParent\":\"职业收入\",\"category\":\"工资收入\""
                    : "利息收入50元".equals(said) ? "\"type\":1,\"amount\":50,\"categoryParent\":\"投资收入\",\"category\":\"利息收入\"" : null;
            return said == null ? null : bill == null ? "{\"code\":602,\"message\":\"no bill\"}"
                    : "{\"code\":0,\"data\":{" + bill + ",\"billTime\":" + System.currentTimeMillis() + "}}";
        });
        client = Networker.networker; // answered by the voice server above
        JobStart.guideBook(pages); // the app's start rebuilds its client
        Networker.networker = client;
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        View payout = open("午饭25块5", "保存流水");
        List<String> card = JobStart.texts(payout);
        assertTrue(card.toString(), card.contains("今天支付25.5元，分类为“午餐”") && card.contains("保存流水"));
        assertEquals(25.5, save(payout, "午餐", 0).getCost(), 0.001);

        View income = open("工资收入8000元", "保存流水");
        assertTrue(JobStart.texts(income).contains("今天收入8000元，分类为“工资收入”"));
        assertEquals(8000, save(income, "工资收入", 1).getCost(), 0.001);
        assertEquals(50, save(open("利息收入50元", "保存流水"), "利息收入", 1).getCost(), 0.001); // a category the book lacks

        List<String> error = JobStart.texts(open("今天天气不错", "小随还不明白这句话的意思"));
        assertTrue(error.toString(), error.contains("“今天天气不错”") && error.contains("小随还不明白这句话的意思"));
    }
}
