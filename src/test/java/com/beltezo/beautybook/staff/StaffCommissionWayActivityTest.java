package com.beltezo.beautybook.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.bizbook.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/** A staff commission typed above 100 % is capped at 100 and handed back when the screen is left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaffCommissionWayActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void commissionIsCappedAndReturned() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        Activity staff = Robolectric.buildActivity(Activity.class).setup().get();
        StaffCommissionWayActivity.Companion.launchForResult(staff, 30, 7); // as the staff editor opens it

        Intent intent = shadowOf(staff).getNextStartedActivityForResult().intent;
        StaffCommissionWayActivity screen = pages.keep(Robolectric.buildActivity(StaffCommissionWayActivity.class, intent)).setup().get();
        EditText percent = screen.findViewById(R.id.percentEt);
        assertEquals("30", percent.getText().toString());
        percent.setText("150");
        assertEquals("100", percent.getText().toString());
        screen.finish(); // leaving the screen (back ends in finish(); a root activity under test skips it)

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(100, shadowOf(screen).getResultIntent().getIntExtra("extra.percent", -1));
    }
}
