package com.beltezo.overtimebook.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.widget.GenericEditTextCell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.DaoManager;
import unnamed.OvertimeRepository;
import unnamed.SalaryConfig;
import unnamed.ToastUtils;

/** Editing this month's salary amount and saving it stores the new amount in the month's salary row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingEditSalaryActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void savedAmountIsStoredForTheMonth() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("salary_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first(); // the book is opened first
        OvertimeRepository repository = OvertimeRepository.getInstance();
        SalaryConfig config = new SalaryConfig(); // as the salary settings save a monthly salary of 6000
        config.setSalaryMonth(6000);
        config.setEffectiveDate(System.currentTimeMillis());
        repository.saveSalary(config);
        long now = System.currentTimeMillis();

        // as SalaryStatisticFragment.openSalaryEditor opens it for the salary entry
        Intent intent = new Intent(app, SettingEditSalaryActivity.class)
                .putExtra("overtime_salary", repository.getOrCreateSalary(now)).putExtra("overtime_salary_project", 0);
        SettingEditSalaryActivity screen = pages.keep(Robolectric.buildActivity(SettingEditSalaryActivity.class, intent)).setup().get();
        GenericEditTextCell cell = screen.findViewById(R.id.salary_cell);
        assertEquals("6000.00", cell.getContentEt().getText().toString());
        cell.getContentEt().setText("8000");
        screen.onCustomMenuClick(null); // the toolbar's save item

        assertEquals(8000.0, repository.getSalaryForMonth(now).getSalary(), 0.001);
        assertTrue(screen.isFinishing());
    }
}
