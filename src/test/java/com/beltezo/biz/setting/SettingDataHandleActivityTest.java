package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import com.beltezo.widget.v12.GenericSwitchCell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;

/** Data handling switches: tapping "record the time" turns it off in the preferences and on the switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingDataHandleActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void transTimeSwitchIsStored() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        boolean before = AppPreferences.isTransTimeEnabled();

        SettingDataHandleActivity screen = pages.keep(Robolectric.buildActivity(SettingDataHandleActivity.class)).setup().get();
        GenericSwitchCell transTime = screen.findViewById(R.id.trans_time_sbriv);
        assertEquals(before, transTime.isChecked());
        transTime.performClick();

        assertEquals(!before, AppPreferences.isTransTimeEnabled());
        assertEquals(!before, transTime.isChecked());
        assertEquals(true, AppPreferences.isNewMemoMode()); // the other switch is left alone
    }
}
