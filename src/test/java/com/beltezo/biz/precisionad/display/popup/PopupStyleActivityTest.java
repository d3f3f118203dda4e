package com.beltezo.biz.precisionad.display.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.biz.precisionad.display.bean.PopupStyleDisplay;
import com.zenlanix.lib.base.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.PopupStyleLauncher;
import unnamed.StyleConfig;

/**
 * A completed precision task's pop-up style (as the server's style config parses it) opens the pop-up page
 * through the launcher; it shows the task and its recommended tasks, and a tapped recommendation closes the pop-up
 * and opens the link it carries. A style with an illegal recommendation is not shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupStyleActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void recommendationOpensItsLink() throws Exception {
        Application app = JobStart.withRouter();
        PopupStyleDisplay display = new StyleConfig(1, "{\"task\":{\"id\":7,\"name\":\"First bill\",\"description\":"
                + "\"You kept your first bill\"},\"recommends\":[{\"id\":8,\"name\":\"Budget\",\"description\":\"Set a "
                + "budget\",\"button\":\"Go\",\"url\":\"https://m.example/budget\"}]}", "{}")
                .createDisplay(7, PopupStyleDisplay.class);
        new PopupStyleLauncher().launchPopupStyle(display);
        Intent open = shadowOf(app).getNextStartedActivity();
        PopupStyleActivity page = pages.keep(Robolectric.buildActivity(PopupStyleActivity.class, open)).setup().get();

        assertEquals("First bill", ((TextView) page.findViewById(R.id.task_name_tv)).getText().toString());
        assertEquals("You kept your first bill", ((TextView) page.findViewById(R.id.share_content_tv)).getText().toString());
        LinearLayout rows = page.findViewById(R.id.recommendation_content_ll);
        RecommendItemView row = (RecommendItemView) rows.getChildAt(0);
        assertEquals("Go", row.noFinishStateView.getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        Intent web = JobStart.next(page); // the router starts it from its own thread
        assertEquals(ForumDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/budget", web.getStringExtra("url"));
    }

    @Test
    public void styleWithAnIllegalRecommendationCloses() throws Exception {
        Application app = JobStart.withRouter();
        PopupStyleDisplay display = new StyleConfig(1, "{\"task\":{\"name\":\"First bill\",\"description\":\"Done\"},"
                + "\"recommends\":[{\"name\":\"Budget\"}]}", "{}").createDisplay(7, PopupStyleDisplay.class);
        new PopupStyleLauncher().launchPopupStyle(display);
        Intent open = shadowOf(app).getNextStartedActivity();
        PopupStyleActivity page = pages.keep(Robolectric.buildActivity(PopupStyleActivity.class, open)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.recommendation_content_ll)).getChildCount());
    }
}
