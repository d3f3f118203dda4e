package com.beltezo.beautybook.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltezo.application.JobStart;
import com.beltezo.data.bean.BeautyStaff;
import com.beltezo.model.AccountBookVo;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * A craftsman's details could not be read from the shop server; an edit then left with back is reported as
 * not saved, and no half-known craftsman is sent in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BeautyStaffEditVMTest {
    @Test
    public void editNotLoadedStaffIsReportedUnsaved() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("staff_edit_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        List<String> sent = new CopyOnWriteArrayList<>();
        JobStart.servers(r -> {
            sent.add(r.method());
            return null; // every answer fails
        });
        try {
            BeautyStaffEditVM vm = new BeautyStaffEditVM();
            vm.getStaffLiveData().setValue(new BeautyStaff());
            vm.queryStaff(7);
            assertTrue(JobStart.await(() -> "查询手艺人信息失败".equals(vm.getErrorLiveData().getValue())));
            vm.setLevel(15); // the user picks a commission
            vm.saveStaff(); // back
            assertEquals(Boolean.FALSE, vm.getSaveSuccessLiveData().getValue());
            assertEquals("未取得手艺人信息，修改未保存", vm.getErrorLiveData().getValue());
            assertEquals(List.of("GET"), sent);
        } finally {
            JobStart.realServers();
        }
    }
}
