package com.beltezo.overtimebook.biz.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.setting.SettingSalaryActivity;
import com.beltezo.overtimebook.widget.GenericTextCell;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.wheelview.WheelViewV12;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import unnamed.LeaveRecord;
import unnamed.OvertimeRepository;

/** An overtime record added on /overtime/add (no salary set: weekday, 1.5 times) is stored with its memo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OvertimeAddActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void overtimeRecordIsStored() throws Exception {
        JobStart.withRouter();
        AccountBookVo.setStoreID(JobStart.openBook("overtime_add_book"), "2001"); // made from the overtime template
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/overtime/add").navigation(home);
        JobStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        OvertimeAddActivity page = pages.keep(Robolectric.buildActivity(OvertimeAddActivity.class, shadowOf(home).getNextStartedActivity())).setup().get();
        ((EditText) page.findViewById(R.id.memo_et)).setText("Release night");
        page.findViewById(R.id.save_btn).performClick();

        assertTrue(page.isFinishing());
        List<LeaveRecord> stored = OvertimeRepository.getInstance().getRecords(0, Long.MAX_VALUE);
        assertEquals(1, stored.size());
        assertEquals("Release night", stored.get(0).getRemark());
        assertEquals(0, stored.get(0).getType()); // overtime
        assertEquals(1.5, stored.get(0).getHours(), 0);
    }

    /** A duration picked before setting the salary from the page's tip is the one stored after it. */
    @Test
    public void pickedDurationSurvivesSettingTheSalary() throws Exception {
        JobStart.withRouter();
        AccountBookVo.setStoreID(JobStart.openBook("overtime_add_salary_book"), "2001"); // made from the overtime template
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/overtime/add").navigation(home);
        JobStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        OvertimeAddActivity page = pages.keep(Robolectric.buildActivity(OvertimeAddActivity.class, shadowOf(home).getNextStartedActivity())).setup().get();
        View overtime = page.fragments.get(0).getView();
        overtime.findViewById(R.id.item_hour).performClick(); // the duration wheel opens
        shownWheel(overtime.findViewById(R.id.container_fl)).setCurrentItem(4); // turned to 2小时00分

        overtime.findViewById(R.id.setting_tv).performClick(); // the tip: no salary set yet
        SettingSalaryActivity salary = (SettingSalaryActivity) JobStart.open(pages, JobStart.next(page, SettingSalaryActivity.class));
        ((GenericTextCell) salary.findViewById(R.id.salary_month)).getContentTv().setText("8700"); // as its digit panel writes it
        salary.findViewById(R.id.save_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(salary.isFinishing());
        page.findViewById(R.id.save_btn).performClick();

        List<LeaveRecord> stored = OvertimeRepository.getInstance().getRecords(0, Long.MAX_VALUE);
        assertEquals(1, stored.size());
        assertEquals(2.0, stored.get(0).getDayCount(), 0);
    }

    private static WheelViewV12 shownWheel(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i).findViewById(R.id.wheel_view);
            }
        }
        throw new AssertionError("no wheel shown");
    }
}
