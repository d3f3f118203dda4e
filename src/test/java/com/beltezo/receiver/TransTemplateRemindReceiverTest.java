package com.beltezo.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.BootCompletedService;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.data.kv.AccountKvUtils;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import unnamed.AccountBookManager;
import unnamed.AccountGroupCache;
import unnamed.AppPreferences;
import unnamed.BookManager;
import unnamed.DaoManager;
import unnamed.MoneyFormatUtil;
import unnamed.ServiceRegistry;

/**
 * Template reminders. A daily-reminded transfer template: the alarm the boot service arms goes off, the
 * receiver (as the main page registers it) posts a reminder that opens adding a transfer with that template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransTemplateRemindReceiverTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void dueTemplatePostsReminder() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("remind_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        AppPreferences.setCurrentAccountBookFolder("remind_book");
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first();
        AccountVo cash = new AccountVo("Cash", "CNY");
        cash.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        cash.setId(BookManager.getDefault().getAccountService().addAccount(cash, "test"));
        AccountVo card = new AccountVo("Card", "CNY");
        card.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        card.setId(BookManager.getDefault().getAccountService().addAccount(card, "test"));
        TransactionTemplateVo rent = new TransactionTemplateVo();
        rent.setName("Rent");
        rent.setType(3);
        rent.setOutMoney(120);
        rent.setOutAccountVo(cash);
        rent.setInAccountVo(card);
        rent.setRepeatType(1); // daily
        rent.setFirstReminderTime(System.currentTimeMillis() - 3_600_000L);
        ServiceRegistry.getDefault().getTransactionTemplateService().addTemplate(rent);
        long rentId = ServiceRegistry.getDefault().getTransactionTemplateService().getTemplateByName("Rent").getId();
        AccountKvUtils.TemplateRemindSwitch.Companion.setOpen(true);
        ContextCompat.registerReceiver(app, new TransTemplateRemindReceiver(),
                new IntentFilter("com.beltezo.ui.main.TRANS_TEMPLATE_REMIND"), ContextCompat.RECEIVER_NOT_EXPORTED);

        pages.keep(Robolectric.buildService(BootCompletedService.class)).create().get().onHandleIntent(new Intent());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.beltezo.ui.main.TRANS_TEMPLATE_REMIND".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send(); // the template's alarm goes off
            }
        }
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(notices).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100); // the template is read in the background, the notice posted on the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.TransTemplateRemindReceiver_category_transfer, "Rent",
                MoneyFormatUtil.formatWithCurrency(120, "CNY")), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent add = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(2, add.getIntExtra("fragmentType", -1)); // the transfer page
        assertEquals(String.valueOf(rentId), Uri.parse(add.getDataString()).getQueryParameter("templateId"));
    }
}
