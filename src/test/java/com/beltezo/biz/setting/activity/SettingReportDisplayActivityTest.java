package com.beltezo.biz.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/** Choosing the report's third display type stores it in the book's report settings and closes the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingReportDisplayActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedDisplayTypeIsStored() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("report_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        SettingReportDisplayActivity screen = pages.keep(Robolectric.buildActivity(SettingReportDisplayActivity.class)).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.report_display_lv)).performItemClick(2);

        assertEquals(2, AccountBookPreferences.getDefault().getReportDisplayType());
        assertTrue(screen.isFinishing());
    }
}
