package com.beltezo.account.biz.login.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.model.RecentLoginUserAccountList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountInfoPrefs;

/**
 * The login guide greets the last account with the avatar saved at its last login when the
 * recent-login record has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginGuideAvatarTest {
    @After
    public void forget() {
        AccountInfoPrefs.setAvatarImage("guide_user@example.com", "");
    }

    @Test
    public void savedAvatarIsShown() {
        JobStart.app();
        AccountInfoPrefs.setAvatarImage("guide_user@example.com", "https://img.example/guide.png"); // as LoginHelper saves it
        LoginGuideViewModel guide = new LoginGuideViewModel();
        guide.initData(new RecentLoginUserAccountList.UserAccountValue("9", "guide_user@example.com", "", "", "", 1L, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://img.example/guide.png", guide.getUiState().getValue().getUserAvatarUrl());
    }
}
