package com.beltezo.babybook.biz.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;

/**
 * The vaccine list asks a guest to log in first (the list is the server's); "取消" closes it. Signed in, in a
 * sync book, it lists the server's vaccines by age, and a tap marks one given on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyVaccineActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void guestIsAskedToLogInAndAUserMarksAVaccineGiven() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        BabyVaccineActivity screen = pages.keep(Robolectric.buildActivity(BabyVaccineActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        View content = prompt.getWindow().getDecorView();
        assertNotNull(JobStart.find(content, "请先登录示例应用"));
        JobStart.find(content, "取消").performClick();
        assertTrue(screen.isFinishing());

        List<String> sent = new ArrayList<>();
        JobStart.servers(r -> {
            Buffer body = new Buffer();
            try { if (r.body() != null) r.body().writeTo(body); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            sent.add(r.method() + " " + r.url().encodedPath() + " " + body.readUtf8());
            return r.url().encodedPath().endsWith("/list") ? "[{\"id\":31,\"name\":\"BCG\",\"necessary\":true,\"status\":0,\"number\":1}]" : "{}";
        });
        try {
            AppPreferences.setCurrentAccount("reader@example.com");
            AppPreferences.setAccessToken("token-1");
            book.setSyncAccountBookID(77);
            BabyVaccineActivity list = pages.keep(Robolectric.buildActivity(BabyVaccineActivity.class)).setup().get();
            View root = list.getWindow().getDecorView();
            assertTrue(JobStart.await(() -> JobStart.texts(root).containsAll(List.of("出生当天", "BCG", "未接种"))));
            JobStart.find(root, "未接种").performClick(); // marks it given
            assertTrue(JobStart.await(() -> JobStart.texts(root).contains("已接种")));
        } finally {
            JobStart.realServers();
            AppPreferences.setAccessToken("");
            book.setSyncAccountBookID(0);
        }
        assertEquals(List.of("GET /v1/vaccinum/1/77/list ", "POST /v1/vaccinum/modifyStatus {\"vaccinumId\":31,\"status\":1,\"tradingEntity\":77}"), sent);
    }
}
