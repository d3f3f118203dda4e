package com.beltezo.biz.supertransactiontemplate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BaseApplication;

/** The trend's period picker offers day, month and year; picking year hands period 5 back to the list settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperTransTrendTimeSelectActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedPeriodIsHandedBack() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        // as SuperTransTrendSettingFragmentV12 opens it for a trend shown by day
        Intent intent = new Intent(app, SuperTransTrendTimeSelectActivity.class).putExtra("timeSelect", 1);
        SuperTransTrendTimeSelectActivity screen = pages.keep(Robolectric.buildActivity(SuperTransTrendTimeSelectActivity.class, intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView periods = screen.findViewById(R.id.recycler_view);
        assertEquals(3, periods.getAdapter().getItemCount());
        periods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content_container_ly).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(5, shadowOf(screen).getResultIntent().getIntExtra("timeSelect", 0));
        assertTrue(screen.isFinishing());
    }
}
