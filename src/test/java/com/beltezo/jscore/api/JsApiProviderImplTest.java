package com.beltezo.jscore.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.ixterio.android.suihybrid.jssdk.api.info.JsUserInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/** The user info the JS-core API hands a page: none for a guest, the signed-in account's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsApiProviderImplTest {
    @After
    public void logOut() {
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void userInfoOnlyForTheSignedInAccount() {
        JobStart.app();
        JsApiProviderImpl api = new JsApiProviderImpl(); // the plugin HybridSdkMockApplication hands the hybrid SDK
        assertNull(api.getUserInfo());

        AppPreferences.setCurrentAccount("lilei");
        JsUserInfo info = api.getUserInfo();
        assertEquals("lilei", info.getAccount());
    }
}
