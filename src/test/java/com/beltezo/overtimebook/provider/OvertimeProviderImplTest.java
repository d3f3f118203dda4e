package com.beltezo.overtimebook.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.base.provider.OvertimeProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.LeaveRecord;
import unnamed.OvertimeRepository;
import unnamed.WidgetManager;

/** The home card's overtime figures come from the overtime provider (routed) over this pay cycle's records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OvertimeProviderImplTest {
    @Test
    public void providerSumsThisCyclesOvertime() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("overtime_book"); // the book is opened (its folder made) first

        LeaveRecord overtime = new LeaveRecord(); // as the overtime record screen saves 3 hours at 40 an hour
        overtime.setType(0);
        overtime.setDayCount(3);
        overtime.setHours(1.5);
        overtime.setAmount(40);
        overtime.setCreateTime(System.currentTimeMillis());
        OvertimeRepository.getInstance().addRecord(overtime);

        OvertimeProvider provider = WidgetManager.getOvertimeProvider(); // as the home top board's OvertimeDataGroup
        assertEquals(3.0, provider.getOvertimeDuration(), 0.001);
        assertEquals(120.0, provider.getOvertimeSalary(), 0.001);
    }
}
