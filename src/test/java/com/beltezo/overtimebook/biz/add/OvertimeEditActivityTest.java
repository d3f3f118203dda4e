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
import unnamed.LeaveRecord;
import unnamed.OvertimeRepository;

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
}
