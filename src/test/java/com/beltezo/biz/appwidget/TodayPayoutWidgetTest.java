package com.beltezo.biz.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import unnamed.AccountBookManager;
import com.beltezo.model.AccountBookVo;
import com.tencent.mmkv.MMKV;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import unnamed.AppPreferences;
import unnamed.SQLiteManager;

/**
 * A placed "today payout" widget, updated by the system (onUpdate), shows today's payout of the
 * current book (WorkManager -> AppWidgetWorker -> loader -> TodayPayoutWidgetUpdater).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = TodayPayoutWidgetTest.ProviderUpdates.class)
public class TodayPayoutWidgetTest {
    /** As the system: an update by provider goes to each placed id. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests start logged out
    }

    @Test
    public void placedWidgetShowsTodaysPayout() throws Exception {
        Application app = JobStart.app(); // the widget code reads AppContextHolder3
        MMKV.initialize(app);
        Executor worker = Executors.newSingleThreadExecutor(); // Room refuses the main thread
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(worker).setTaskExecutor(worker).build());
        AppPreferences.setCurrentAccount("widget_user"); // the widget cache lies in the user's folder
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("widget_payout_book");
        book.setAccountBookName("Home");
        AccountBookManager.getInstance().setCurrentBook(book);
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        db.execSQL("INSERT INTO t_transaction (transactionPOID, type, tradeTime, buyerMoney, sellerMoney)"
                + " VALUES (-1, 0, ?, 45.5, 45.5)", new Object[] {System.currentTimeMillis()});

        ConnectivityManager network = app.getSystemService(ConnectivityManager.class); // the update waits for a network
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(TodayPayoutWidget.class, R.layout.app_widget_layout_today_payout);

        TextView money = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            money = shadowOf(manager).getViewFor(id).findViewById(R.id.app_widget_today_payout_money_tv);
            if (money.getText().length() > 0) break;
            Thread.sleep(50);
        }
        assertEquals("45.50", money.getText().toString());
        TextView name = shadowOf(manager).getViewFor(id).findViewById(R.id.app_widget_today_payout_book_name_tv);
        assertEquals("Home", name.getText().toString());
    }
}
