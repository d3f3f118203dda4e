package com.beltezo.account.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.vendor.router.MRouter;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * Job 189: the account service other modules reach through the router. In this product (not the main app's
 * package) "go log in" hands control straight back to the caller, opening nothing; an avatar change is refused
 * while no one is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountProviderImplTest {
    @Test
    public void loginHandsBackAvatarNeedsAnAccount() throws Exception {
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
    }
}
