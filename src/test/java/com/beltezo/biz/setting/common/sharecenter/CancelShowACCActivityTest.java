package com.beltezo.biz.setting.common.sharecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.bookop.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * Job 64: the confirm screen AccountBookShareActivity opens before it stops sharing a book; that caller cancels
 * the share only on RESULT_OK, which the reject button gives; accept leaves the share as it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelShowACCActivityTest {
    private int resultOf(Application app, int button) {
        CancelShowACCActivity screen = Robolectric.buildActivity(CancelShowACCActivity.class,
                new Intent(app, CancelShowACCActivity.class)).setup().get();
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultCode();
    }

    @Test
    public void rejectStopsSharingAcceptKeepsIt() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        assertEquals(Activity.RESULT_OK, resultOf(app, R.id.reject_btn));
        assertEquals(Activity.RESULT_CANCELED, resultOf(app, R.id.accept_btn));
    }
}
