package com.beltezo.biz.setting.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Help by question type: with the help server unreachable the page says the load failed; a tap on the
 * search field opens the help search under the page's title, whose results load page by page as the list is scrolled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingHelpQuestionTypeActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void loadFailureToldAndSearchOpens() throws Exception {
        JobStart.withRouter();
        SettingHelpQuestionTypeActivity screen = pages.keep(Robolectric.buildActivity(SettingHelpQuestionTypeActivity.class)).setup().get();
        assertEquals("trans_common_res_id_472", JobStart.awaitToast("trans_common_res_id_472"));

        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.search_et).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingHelpSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("setting_help_question_type_activity_title", search.getStringExtra("title"));
    }

    @Test
    public void searchScrolledToItsEndLoadsTheNextPage() throws Exception {
        JobStart.withRouter();
        List<String> asked = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/help/question/list")) {
                return null;
            }
            int page = Integer.parseInt(request.url().queryParameter("page_no"));
            asked.add(String.valueOf(page));
            StringBuilder data = new StringBuilder();
            for (int i = 1; i <= 50; i++) { // 50 a page of 120
                int id = (page - 1) * 50 + i;
                data.append(i > 1 ? "," : "").append("{\"question_id\":").append(id).append(",\"question_name\":\"Q").append(id).append("\"}");
            }
            return "{\"count\":120,\"data\":[" + data + "]}";
        });
        try {
            SettingHelpSearchActivity screen = pages.keep(Robolectric.buildActivity(SettingHelpSearchActivity.class)).setup().get();
            ((EditText) screen.findViewById(R.id.search_et)).setText("tax");
            RecyclerView list = screen.findViewById(R.id.question_rv);
            assertTrue(JobStart.await(() -> list.getAdapter().getItemCount() == 50));
            list.scrollBy(0, 100000); // to the end of the first page
            assertTrue(JobStart.await(() -> list.getAdapter().getItemCount() == 100));
            assertEquals(Arrays.asList("1", "2"), asked);
        } finally {
            JobStart.realServers();
        }
    }
}
