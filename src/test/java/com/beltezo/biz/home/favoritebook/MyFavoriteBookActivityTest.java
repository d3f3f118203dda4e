package com.beltezo.biz.home.favoritebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 53: favourite books. The list's request (a placeholder host) fails: nothing is listed; "go to the home page"
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFavoriteBookActivityTest {
    @Test
    public void failedRequestListsNothingAndHomeCloses() throws Exception {
        JobStart.withRouter();
        MyFavoriteBookActivity page = Robolectric.buildActivity(MyFavoriteBookActivity.class).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());

        page.findViewById(R.id.tv_go_home).performClick();
        assertTrue(page.isFinishing());
    }
}
