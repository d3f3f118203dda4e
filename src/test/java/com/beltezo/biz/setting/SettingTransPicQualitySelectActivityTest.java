package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BaseApplication;

/** Picking "low" transaction-photo quality stores it (1) and closes the picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingTransPicQualitySelectActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedQualityIsStored() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppPreferences.setTransPicQualitySelect(0);
        SettingTransPicQualitySelectActivity screen = pages.keep(Robolectric.buildActivity(SettingTransPicQualitySelectActivity.class)).setup().get();

        screen.findViewById(R.id.low_gcc).performClick();

        assertEquals(1, AppPreferences.getTransPicQualitySelect());
        assertTrue(screen.isFinishing());
    }
}
