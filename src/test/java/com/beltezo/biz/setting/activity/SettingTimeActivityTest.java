package com.beltezo.biz.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.GenericTextCell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ServiceRegistry;

/** On the book's time settings the user picks "week starts on Saturday"; the book stores it and the time screen shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingTimeActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedWeekStartIsStoredAndShown() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("time_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        ActivityController<SettingTimeActivity> time = pages.keep(Robolectric.buildActivity(SettingTimeActivity.class)).setup();
        time.get().findViewById(R.id.week_start_briv).performClick();
        SettingWeekStartActivity week = pages.keep(Robolectric.buildActivity(SettingWeekStartActivity.class,
                shadowOf(time.get()).getNextStartedActivity())).setup().get();
        ListView rows = week.findViewById(R.id.month_week_lv);
        shadowOf(rows).performItemClick(2); // rows 0, 1, 6: the third is Saturday

        assertEquals(6, ServiceRegistry.getDefault().getSettingService().getCurrentUser().getWeekStart());
        Intent back = shadowOf(week).getNextStartedActivity();
        assertEquals(SettingTimeActivity.class.getName(), back.getComponent().getClassName());
        time.pause().resume();
        assertEquals(app.getString(R.string.trans_common_res_id_545),
                ((GenericTextCell) time.get().findViewById(R.id.week_start_briv)).getSubText2().toString());
    }
}
