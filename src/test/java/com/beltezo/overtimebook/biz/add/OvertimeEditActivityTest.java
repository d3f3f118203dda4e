package com.beltezo.overtimebook.biz.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.overtimebook.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.util.Calendar;
import unnamed.LeaveRecord;
import unnamed.OvertimeRepository;
import unnamed.SalaryConfig;

/** Editing an overtime-book record from its list (OvertimeEditActivity.start6): the record's own values are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OvertimeEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    /** A sick leave paid at 30%: looking at its leave type on the wheel, unchanged, and saving keeps the 30%. */
    @Test
    public void leaveKeepsItsProportion() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo.setStoreID(JobStart.openBook("overtime_edit_book"), "2001"); // made from the overtime template
        LeaveRecord leave = new LeaveRecord(); // as the absence page stores a one-day sick leave paid at 30%
        leave.setType(1);
        leave.setCreateTime(System.currentTimeMillis());
        leave.setDayCount(1.0);
        leave.setHours(0.3);
        leave.setStatus(2); // 病假
        leave.setRemark("Flu");
        OvertimeRepository.getInstance().addRecord(leave);
        long id = OvertimeRepository.getInstance().getRecords(0, Long.MAX_VALUE).get(0).getRecordId();

        Intent intent = new Intent(app, OvertimeEditActivity.class) // as start6(context, 1, id) opens it
                .putExtra("overtime_trans_type", 1).putExtra("overtime_trans_id", id);
        OvertimeEditActivity page = pages.keep(Robolectric.buildActivity(OvertimeEditActivity.class, intent)).setup().get();
        EditText proportion = page.findViewById(R.id.proportion_et);
        assertEquals("30", proportion.getText().toString());
        page.findViewById(R.id.item_reason).performClick(); // the leave-type wheel opens on 病假
        page.saveButton.performClick();

        assertTrue(page.isFinishing());
        LeaveRecord stored = OvertimeRepository.getInstance().getRecord(id);
        assertEquals(2, stored.getStatus());
        assertEquals(0.3, stored.getHours(), 0);
    }

    /** A January overtime is priced with the salary set in the December before it, not with a later one. */
    @Test
    public void januaryOvertimeKeepsDecembersSalary() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo.setStoreID(JobStart.openBook("overtime_january_book"), "2001");
        OvertimeRepository.repositories.clear(); // a repository is kept per book group: this book gets its own
        OvertimeRepository repository = OvertimeRepository.getInstance();
        repository.saveSalary(salary(2024, Calendar.DECEMBER, 10, 40)); // as the salary settings save 40 a weekday overtime
        repository.saveSalary(salary(2025, Calendar.MARCH, 1, 60)); // and later a raise to 60 from March
        LeaveRecord overtime = new LeaveRecord(); // a weekday overtime on 15 January, priced at December's 40
        overtime.setType(0);
        overtime.setCreateTime(time(2025, Calendar.JANUARY, 15));
        overtime.setDayCount(1.0);
        overtime.setHours(1.5);
        overtime.setFlag(1);
        overtime.setAmount(40);
        repository.addRecord(overtime);
        long id = repository.getRecords(0, Long.MAX_VALUE).get(0).getRecordId();

        Intent intent = new Intent(app, OvertimeEditActivity.class) // as start6(context, 0, id) opens it
                .putExtra("overtime_trans_type", 0).putExtra("overtime_trans_id", id);
        OvertimeEditActivity page = pages.keep(Robolectric.buildActivity(OvertimeEditActivity.class, intent)).setup().get();
        page.saveButton.performClick(); // saved unchanged

        assertTrue(page.isFinishing());
        assertEquals(40.0, OvertimeRepository.getInstance().getRecord(id).getAmount(), 0);
    }

    private static SalaryConfig salary(int year, int month, int day, double workDay) {
        SalaryConfig config = new SalaryConfig();
        config.setSalaryMonth(6000);
        config.setWorkDay(workDay);
        config.setWorkMultiples(1.5);
        config.setOffMultiples(2);
        config.setHolidayMultiples(3);
        config.setEffectiveDate(time(year, month, day));
        return config;
    }

    private static long time(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        return calendar.getTimeInMillis();
    }
}
