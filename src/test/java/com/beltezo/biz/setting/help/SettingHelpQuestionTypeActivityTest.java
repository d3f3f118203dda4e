package com.beltezo.biz.setting.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Help by question type: with the help server unreachable the page says the load failed; a tap on the
 * search field opens the help search under the page's title.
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
}
