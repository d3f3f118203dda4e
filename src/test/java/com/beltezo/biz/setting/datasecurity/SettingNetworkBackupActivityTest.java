package com.beltezo.biz.setting.datasecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * The cloud-drive backup menu sends an unbound drive to its login, an expired Baidu Pan token to the
 * login to refresh it, and a bound drive to its backup list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingNetworkBackupActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private Intent tap(Application app, int cell) {
        SettingNetworkBackupActivity menu = pages.keep(Robolectric.buildActivity(SettingNetworkBackupActivity.class,
                new Intent(app, SettingNetworkBackupActivity.class))).setup().get();
        menu.findViewById(cell).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachDriveGoesWhereItsTokenSays() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);

        AppPreferences.setBaiduPanAccessToken("");
        Intent baidu = tap(app, R.id.baidu_gtc);
        assertEquals(SettingBaiduPanLoginActivity.class.getName(), baidu.getComponent().getClassName());
        assertFalse(baidu.getBooleanExtra("RefreshToken", false));

        AppPreferences.setBaiduPanAccessToken("baidu-token");
        AppPreferences.setBaiduPanValidTime(System.currentTimeMillis() / 1000 - 60); // expired a minute ago
        baidu = tap(app, R.id.baidu_gtc);
        assertEquals(SettingBaiduPanLoginActivity.class.getName(), baidu.getComponent().getClassName());
        assertTrue(baidu.getBooleanExtra("RefreshToken", false));

        AppPreferences.setTainYiAccessToken("tianyi-token");
        Intent tianyi = tap(app, R.id.tianyi_gtc);
        assertEquals(SettingTianYiPanBackupActivity.class.getName(), tianyi.getComponent().getClassName());
    }
}
