package com.beltezo.overtimebook.biz.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.widget.FrameLayout;
import com.beltezo.application.JobStart;
import com.beltezo.base.provider.OvertimeProvider;
import com.beltezo.overtimebook.biz.statistic.adapter.StatisticAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AutoRecordConfig;
import unnamed.AutoRecordSettings;
import unnamed.JsonUtils;
import unnamed.LeaveRecord;
import unnamed.OvertimeRepository;
import unnamed.QueryItem;
import unnamed.RecordRule;
import unnamed.SalaryConfig;
import unnamed.WidgetManager;

/**
 * The statistics page (StatisticViewModel as StatisticActivity's fragments load it, StatisticAdapter showing
 * it): overtime rows and their header, the salary summary's net income, and where the pay cycle starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OvertimeStatisticRulesTest {
    private OvertimeRepository repository;
    private StatisticViewModel model;

    @Before
    public void setUp() throws Exception {
        JobStart.withRouter();
        OvertimeRepository.repositories.clear(); // a repository is kept per book group: this test's book gets its own
        JobStart.openBook("overtime_rules_" + System.nanoTime());
        repository = OvertimeRepository.getInstance();
        SalaryConfig salary = new SalaryConfig(); // as the salary settings page saves it
        salary.setSalaryMonth(10000);
        salary.setSalaryHour(40);
        salary.setWorkMultiples(1.5);
        salary.setWorkDay(60);
        salary.setOffMultiples(2);
        salary.setOffDay(80);
        salary.setHolidayMultiples(3);
        salary.setHoliday(120);
        salary.setEffectiveDate(System.currentTimeMillis() - 1000);
        repository.saveSalary(salary);
        Calendar now = Calendar.getInstance();
        model = new StatisticViewModel();
        model.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1); // pay cycle from the 1st
    }

    @After
    public void tearDown() {
        OvertimeRepository.repositories.clear(); // later tests' books don't reach this one's records
    }

    /** As AddOvertimeFragment saves one: hours in dayCount, the multiple in hours, the hourly pay in amount. */
    private void overtime(double hours, double multiple, double hourly) {
        overtime(hours, multiple, hourly, System.currentTimeMillis());
    }

    private void overtime(double hours, double multiple, double hourly, long time) {
        LeaveRecord record = new LeaveRecord();
        record.setType(0);
        record.setDayCount(hours);
        record.setHours(multiple);
        record.setAmount(hourly);
        record.setCreateTime(time);
        repository.addRecord(record);
    }

    /** The value {@code data} gets once its load (io thread, then main) has run. */
    private static <T> T await(androidx.lifecycle.LiveData<T> data) throws InterruptedException {
        assertTrue(JobStart.await(() -> data.getValue() != null));
        return data.getValue();
    }

    /** The texts the statistics list shows for {@code items}, as StatisticAdapter binds them. */
    private static List<String> shown(List<QueryItem> items) {
        StatisticAdapter adapter = new StatisticAdapter();
        adapter.setItems(items);
        FrameLayout parent = new FrameLayout(JobStart.app());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            StatisticAdapter.BaseViewHolder2 holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            out.add(String.join("|", JobStart.texts(holder.itemView)));
        }
        return out;
    }

    @Test
    public void overtimeRowsShowHoursTimesTheirRateAndTheHeaderTheirSum() throws Exception {
        overtime(2, 1.5, 60);
        overtime(1, 1.5, 60); // the same multiple and pay: one row
        overtime(2, 3, 120);

        List<QueryItem> items = await(model.observeOvertimeData());
        List<String> rows = shown(items);

        // header: 5 hours, 180 + 240 pay; then one row per multiple of the salary settings, lowest first (2x has none)
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("420.00") && rows.get(0).contains("5.0"));
        assertTrue(rows.get(1), rows.get(1).contains("1.50倍 ⋅ 3.0小时") && rows.get(1).contains("3.0小时 * 60.00元/小时")
                && rows.get(1).contains("180.00"));
        assertTrue(rows.get(2), rows.get(2).contains("2.00倍 ⋅ 0.0小时") && rows.get(2).contains("80.00元/小时"));
        assertTrue(rows.get(3), rows.get(3).contains("3.00倍 ⋅ 2.0小时") && rows.get(3).contains("240.00"));
    }

    @Test
    public void unsetWorkDayMultipleRowShowsItsFallbackPay() throws Exception {
        SalaryConfig salary = new SalaryConfig(); // the work-day multiple left empty: saved as 0, as its pay
        salary.setSalaryMonth(10000);
        salary.setSalaryHour(40);
        salary.setOffMultiples(2);
        salary.setOffDay(80);
        salary.setHolidayMultiples(3);
        salary.setHoliday(120);
        salary.setEffectiveDate(System.currentTimeMillis());
        repository.saveSalary(salary);
        overtime(2, 3, 120);

        List<String> rows = shown(await(model.observeOvertimeData()));
        assertTrue(rows.get(1), rows.get(1).contains("1.50倍 ⋅ 0.0小时") && rows.get(1).contains("60.00元/小时"));
    }

    @Test
    public void netIncomeTakesDeductionsAndLeaveOffAndAddsOvertime() throws Exception {
        RecordRule insurance = new RecordRule(); // 8% of the salary (type 2), as the deduction settings save it
        insurance.setAutoRecord(true);
        insurance.setType(2);
        insurance.setProportion(0.08);
        repository.putConfig("config_insurance", JsonUtils.toJsonString(insurance));
        AutoRecordConfig fund = new AutoRecordConfig(); // a fixed 500 (type 1)
        fund.setAutoRecord(true);
        fund.setType(1);
        fund.setMoney(500);
        repository.putConfig("config_fund", JsonUtils.toJsonString(fund));
        AutoRecordSettings tax = new AutoRecordSettings();
        tax.setAutoRecord(true);
        tax.setMoney(300);
        repository.putConfig("config_tax", JsonUtils.toJsonString(tax));

        overtime(2, 1.5, 60); // 120
        LeaveRecord leave = new LeaveRecord(); // one day of personal leave, 8 hours at 50: 400 off
        leave.setType(1);
        leave.setStatus(1);
        leave.setDayCount(1);
        leave.setHours(8);
        leave.setAmount(50);
        leave.setCreateTime(System.currentTimeMillis());
        repository.addRecord(leave);

        model.getSummaryData(); // as SalaryStatisticFragment asks for it before the details load
        List<QueryItem> details = await(model.observeDetailData());
        ArrayList<Pair<String, String>> summary = await(model.getSummaryData());

        // 10000 - (800 + 500 + 300) + 120 - 400
        assertEquals("8,120.00", summary.get(0).second);
        assertEquals("2.00", summary.get(1).second);
        assertEquals("120.00", summary.get(2).second);
        // the month's salary row was made from the settings: insurance 8% of 10000
        assertEquals(800.0, repository.getSalaryForMonth(System.currentTimeMillis()).getInsurance(), 0.001);
        String all = String.join("\n", shown(details));
        assertTrue(all, all.contains("事假") && all.contains("400.00"));
    }

    /** The pay cycle set on the cycle page starts on its day at midnight (the home card's figures). */
    @Test
    public void payCycleStartsAtMidnightOfItsDay() throws Exception {
        Calendar start = Calendar.getInstance();
        repository.putConfig("config_cycle", String.valueOf(start.get(Calendar.DAY_OF_MONTH))); // as SettingCycleActivity
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        overtime(2, 1.5, 60, start.getTimeInMillis()); // counted
        overtime(4, 1.5, 60, start.getTimeInMillis() - 1); // the cycle before

        OvertimeProvider provider = WidgetManager.getOvertimeProvider(); // as the home top board reads it
        assertEquals(2.0, provider.getOvertimeDuration(), 0.001);
        assertEquals(120.0, provider.getOvertimeSalary(), 0.001);
    }
}
