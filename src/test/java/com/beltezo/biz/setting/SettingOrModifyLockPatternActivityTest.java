package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.widget.LockPatternView;
import com.beltezo.widget.LockPatternView.Cell;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BaseApplication;

/** A gesture drawn and then confirmed is saved as the app-lock pattern; a different confirmation saves nothing. The text
 * password page shows the email fields its confirmation asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingOrModifyLockPatternActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void confirmedPatternIsSaved() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppPreferences.setSecurityLockPattern("");
        // as SettingSecurityTypeActivity opens it for the gesture password
        Intent intent = new Intent(app, SettingOrModifyLockPatternActivity.class).putExtra("mode_lock_pattern", 5);
        SettingOrModifyLockPatternActivity screen = pages.keep(Robolectric.buildActivity(SettingOrModifyLockPatternActivity.class, intent)).setup().get();
        List<Cell> z = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1), Cell.of(2, 0));

        screen.onPatternDetected(z); // the pattern view reports each finished gesture to its listener
        screen.onPatternDetected(Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1)));
        assertEquals("", AppPreferences.getSecurityLockPattern());
        screen.onPatternDetected(z);
        screen.onPatternDetected(z);
        assertEquals(LockPatternView.patternToString(z), AppPreferences.getSecurityLockPattern());
        AppPreferences.setSecurityLockPattern("");
    }

    @Test
    public void textPasswordShowsTheEmailItAsksFor() throws Exception {
        Application app = JobStart.withRouter(); // the app lock asks the router on resume
        AppPreferences.setSecurityPasswordEnabled(false); // no lock is on, but the email flag is left from an earlier one
        AppPreferences.setSecurityEmailEnabled(true);
        // as SettingSecurityTypeActivity opens it for the text password
        Intent intent = new Intent(app, SettingPasswordAndEmailActivity.class).putExtra("mode", 1);
        SettingPasswordAndEmailActivity screen = pages.keep(Robolectric.buildActivity(SettingPasswordAndEmailActivity.class, intent)).setup().get();

        // confirming asks for an email (the flag is cleared: no lock uses it), so the email fields are shown
        assertFalse(AppPreferences.isSecurityEmailEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_ll).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_again_ll).getVisibility());
    }
}
