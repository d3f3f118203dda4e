package com.beltezo.biz.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import com.beltezo.data.kv.StatisticData;
import com.tencent.mmkv.MMKV;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The consent screen the launcher opens on a first start records the user's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private PrivacyDialogActivity screen;

    @Before
    public void openAsTheLauncherDoes() {
        MMKV.initialize(ApplicationProvider.getApplicationContext());
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialogActivity.start(launcher, 1);
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        screen = pages.keep(Robolectric.buildActivity(PrivacyDialogActivity.class, intent)).setup().get();
    }

    @Test
    public void agreeingRecordsConsentAndReturnsOk() {
        assertFalse(StatisticData.instance.getAgreeUserPrivacy());
        screen.findViewById(R.id.confirmBtn).performClick();
        assertTrue(StatisticData.instance.getAgreeUserPrivacy());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backDoesNotSkipTheQuestion() {
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }
}
