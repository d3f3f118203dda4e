package com.beltezo.account.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.account.biz.personalcenter.activity.AccountInfoActivity;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;
import unnamed.ChoiceDialog;

/**
 * The account service other modules reach through the router. In this product (not the main app's
 * package) "go log in" hands control straight back to the caller, opening nothing; an avatar change is refused
 * while no one is logged in, and for a signed-in user opens the account page, which offers the photo choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountProviderImplTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void loginHandsBackAvatarChangeNeedsAnAccount() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        AccountProvider accounts = (AccountProvider) MRouter.get().build("/AccountModule/account_provider").navigation();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        accounts.goLogin(caller, null, 7, () -> done.set(true));
        assertTrue(done.get());
        assertNull(shadowOf(caller).getNextStartedActivity());

        assertFalse(accounts.requestChangeAvatar(caller));
        assertNull(shadowOf(caller).getNextStartedActivity());

        AppPreferences.setCurrentAccount("owner@example.com");
        AccountInfoPrefs.setNickImageEditStatus("owner@example.com", true);
        try {
            assertTrue(accounts.requestChangeAvatar(caller));
            assertTrue(JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null)); // started from the router's thread
            Intent info = shadowOf(caller).getNextStartedActivity();
            assertEquals(AccountInfoActivity.class.getName(), info.getComponent().getClassName());
            pages.keep(Robolectric.buildActivity(AccountInfoActivity.class, info)).setup();
            assertTrue(JobStart.await(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog));
            assertTrue(JobStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("拍照", "从相册选择")));
        } finally {
            AccountInfoPrefs.setNickImageEditStatus("owner@example.com", false);
            AppPreferences.setCurrentAccount("");
        }
    }
}
