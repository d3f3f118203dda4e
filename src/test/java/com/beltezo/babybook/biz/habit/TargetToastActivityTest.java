package com.beltezo.babybook.biz.habit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.babybook.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.HabitIconRegistry;

/**
 * Job 161: a habit target is clocked in on its 7th day: the clock-in notice says so and closes by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetToastActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void showsTheDaysThenCloses() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        HabitIconRegistry.startTargetToast(detail, 7); // as the target's detail page does after the 7th clock-in
        Intent started = shadowOf(detail).getNextStartedActivity();
        TargetToastActivity toast = pages.keep(Robolectric.buildActivity(TargetToastActivity.class, started)).setup().get();
        assertEquals("您已坚持7天，继续加油!！", ((TextView) toast.findViewById(R.id.content_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(toast.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(toast.isFinishing());
    }
}
