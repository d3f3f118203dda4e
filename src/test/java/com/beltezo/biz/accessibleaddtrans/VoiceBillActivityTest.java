package com.beltezo.biz.accessibleaddtrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.TransactionVo;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.CategoryDao;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;

/**
 * Job 22: the voice page, opened with a sentence as the main page opens it and the microphone allowed, sends it to the
 * voice-to-bill server: a payout and an income each show their result card and their "save" stores them in the current
 * book with the server's amount and category (the book's existing category, not a new one); a sentence the server
 * refuses (code 602) shows the error card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceBillActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private View open(Application app, String sentence, String card) throws Exception {
        Intent intent = new Intent(app, VoiceBillActivity.class).putExtra("speakText", sentence).putExtra("launchMode", "");
        View content = pages.keep(Robolectric.buildActivity(VoiceBillActivity.class, intent)).setup().get().findViewById(android.R.id.content);
        JobStart.await(() -> JobStart.texts(content).contains(card)); // the panel slides in, the server answers
        return content;
    }

    /** Taps the result card's "save" and waits for the one transaction stored under {@code category}. */
    private static TransactionVo save(View page, String category) throws Exception {
        page.findViewById(R.id.saveBtn).performClick();
        TransactionQuery transactions = ServiceRegistry.getDefault().getTransactionService();
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        assertTrue(category, JobStart.await(() -> categories.findByName(category) != null
                && transactions.queryTransactionsByCategory(categories.findByName(category).getId()).size() == 1));
        return transactions.queryTransactionsByCategory(categories.findByName(category).getId()).get(0);
    }

    @Test
    public void spokenBillsAreStoredAndRefusedSentenceShowsErrorCard() throws Exception {
        Application app = JobStart.withRouter();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JobStart.openBook("voice_bill_book");
        JobStart.account("Cash", 3);
        long lunch = JobStart.category("餐饮", "午餐"); // the book's own 餐饮/午餐 is found, not made again
        JobStart.servers(request -> {
            String said = request.url().queryParameter("voiceTxt");
            String bill = "午饭25块5".equals(said) ? "\"type\":2,\"amount\":25.5,\"categoryParent\":\"餐饮\",\"category\":\"午餐\""
                    : "工资收入8000元".equals(said) ? "\"type\":1,\"amount\":8000,\"categoryParent\":\"职业收入\",\"category\":\"工资收入\"" : null;
            return bill == null ? "{\"code\":602,\"message\":\"no bill\"}"
                    : "{\"code\":0,\"data\":{" + bill + ",\"billTime\":" + System.currentTimeMillis() + "}}";
        });
        try {
            View payout = open(app, "午饭25块5", "保存流水");
            List<String> card = JobStart.texts(payout);
            assertTrue(card.toString(), card.contains("今天支付25.5元，分类为“午餐”") && card.contains("保存流水"));
            TransactionVo stored = save(payout, "午餐");
            assertEquals(lunch, stored.getCategoryVo().getId());
            assertEquals(0, stored.getType()); // a payout
            assertEquals(25.5, stored.getCost(), 0.001);

            View income = open(app, "工资收入8000元", "保存流水");
            assertTrue(JobStart.texts(income).contains("今天收入8000元，分类为“工资收入”"));
            stored = save(income, "工资收入");
            assertEquals(1, stored.getType()); // an income
            assertEquals(8000, stored.getCost(), 0.001);

            List<String> error = JobStart.texts(open(app, "今天天气不错", "小随还不明白这句话的意思"));
            assertTrue(error.toString(), error.contains("“今天天气不错”") && error.contains("小随还不明白这句话的意思"));
        } finally {
            JobStart.realServers();
        }
    }
}
