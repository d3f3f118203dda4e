package com.beltezo.finance.biz.wallet.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.finance.biz.wallet.WalletDetailFragment;
import com.beltezo.helper.ActivityNavHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;

/**
 * The wallet page (/finance/wallet) of a signed-in user shows the total its server's wallet detail gives
 * (through the built presenter and repository, its results handled on the main thread),
 * and the privacy switch hides it behind "****".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletDetailActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final List<Throwable> rxErrors = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
        AccountInfoPrefs.setWalletMoneyVisible(true);
        JobStart.realServers();
    }

    @Test
    public void walletShowsServerTotalAndHidesIt() throws Exception {
        JobStart.withRouter();
        RxJavaPlugins.setErrorHandler(rxErrors::add); // kept, not thrown, as the app's start (AppInitHelper) does
        AppPreferences.setCurrentAccount("wallet_user");
        AccountInfoPrefs.setWalletMoneyVisible(true);
        JobStart.servers(request -> request.url().encodedPath().endsWith("/walletDetail")
                ? "{\"code\":\"000000\",\"succeed\":true,\"data\":{"
                + "\"summary\":{\"total\":\"8,642.10\",\"totalColor\":\"#333333\",\"profit\":\"42.10\","
                + "\"profitColor\":\"#ff0000\",\"profitUrl\":\"\",\"yesterdayProfit\":\"1.25\","
                + "\"yesterdayProfitColor\":\"#ff0000\"},\"incomeLineGraph\":{\"url\":\"\"},"
                + "\"tags\":{\"asset\":[],\"activity\":[]}}}"
                : "{}"); // the entrance and the waiting-order check: nothing
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavHelper.openWallet(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent open = shadowOf(caller).getNextStartedActivity();
        WalletDetailActivity wallet = pages.keep(Robolectric.buildActivity(WalletDetailActivity.class, open)).setup().get();
        View root = wallet.getWindow().getDecorView();
        assertTrue(JobStart.await(() -> JobStart.texts(root).contains("8,642.10")));
        assertFalse(wallet.isFinishing());
        assertTrue(JobStart.await(() -> root.findViewById(com.beltezo.finance.R.id.loading_fl).getVisibility() == View.GONE));
        assertTrue(rxErrors.toString(), rxErrors.isEmpty()); // views touched off the main thread throw and end the load

        WalletDetailFragment page = (WalletDetailFragment) wallet.getSupportFragmentManager()
                .findFragmentById(com.beltezo.finance.R.id.fragment_container);
        page.onPrivacyClick(); // the header's eye
        assertTrue(JobStart.await(() -> JobStart.texts(root).contains("****")));
        assertFalse(JobStart.texts(root).contains("8,642.10"));
        assertFalse(AccountInfoPrefs.isWalletMoneyVisible());
    }
}
