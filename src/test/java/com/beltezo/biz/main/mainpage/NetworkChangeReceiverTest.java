package com.beltezo.biz.main.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.biz.main.HeadImageUploadService;
import com.tencent.mmkv.MMKV;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountInfoPrefs;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.MainPageReceiverManager;

/** When the network comes back, an avatar changed offline is uploaded (the upload service starts). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangeReceiverTest {
    @After
    public void logOut() {
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void networkBackStartsThePendingAvatarUpload() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        AppPreferences.setCurrentAccount("reader@example.com");
        AccountInfoPrefs.setNeedUploadHeadImage("reader@example.com", true); // the avatar was changed offline

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageReceiverManager receivers = new MainPageReceiverManager(main, null);
        receivers.registerReceiver(); // as the main page (MainActivityV12) registers its receivers
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        receivers.unregisterReceiver();

        Intent started = shadowOf(main).getNextStartedService();
        while (started.getComponent().getClassName().startsWith("androidx.work.")) { // an earlier test's WorkManager alarms
            started = shadowOf(main).getNextStartedService();
        }
        assertEquals(HeadImageUploadService.class.getName(), started.getComponent().getClassName());
    }
}
