package com.beltezo.biz.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.bookop.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/** Job 59: the share-record guide opened before an upgrade; the upgrade flow goes on only on RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeRssBookGuideActivityTest {
    private UpgradeRssBookGuideActivity open(Application app) {
        // as UpgradeForShareCenterActivity starts it for REQUEST_CODE_SHOW_GUIDE_PAGE
        return Robolectric.buildActivity(UpgradeRssBookGuideActivity.class, new Intent(app, UpgradeRssBookGuideActivity.class)).setup().get();
    }

    @Test
    public void upgradeConfirmsAndBackCancels() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);

        UpgradeRssBookGuideActivity guide = open(app);
        guide.findViewById(R.id.upgrade_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());

        guide = open(app);
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
    }
}
