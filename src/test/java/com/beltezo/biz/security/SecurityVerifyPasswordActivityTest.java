package com.beltezo.biz.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.widget.LockPatternView;
import com.beltezo.widget.LockPatternView.Cell;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BaseApplication;

/** With a gesture lock set, the verify screen stays locked on a wrong gesture and unlocks (RESULT_OK) on the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityVerifyPasswordActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void removeTheLock() { // the preferences outlive the test; a lock left on stops the splash of later tests
        AppPreferences.setSecurityLockPatternEnabled(false);
        AppPreferences.setSecurityLockPattern("");
    }

    @Test
    public void rightGestureUnlocks() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        List<Cell> l = Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1));
        AppPreferences.setSecurityLockPatternEnabled(true);
        AppPreferences.setSecurityLockPattern(LockPatternView.patternToString(l)); // as the gesture set-up saves it

        // as SettingSecurityActivity.startSecurityVerify opens it for a gesture lock
        Intent intent = new Intent(app, SecurityVerifyPasswordActivity.class).putExtra("verifyStyle", 2);
        SecurityVerifyPasswordActivity screen = pages.keep(Robolectric.buildActivity(SecurityVerifyPasswordActivity.class, intent)).setup().get();
        screen.onPatternDetected(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)));
        assertFalse(screen.isFinishing());
        screen.onPatternDetected(l); // the pattern view reports the finished gesture to its listener

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
