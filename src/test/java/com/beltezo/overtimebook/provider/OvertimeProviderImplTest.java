package com.beltezo.overtimebook.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.base.provider.OvertimeProvider;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.DaoManager;
import unnamed.LeaveRecord;
import unnamed.OvertimeRepository;
import unnamed.WidgetManager;

/** Job 163: the home card's overtime figures come from the overtime provider (routed) over this pay cycle's records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OvertimeProviderImplTest {
    @Test
    public void providerSumsThisCyclesOvertime() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("overtime_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first(); // the book is opened (its folder made) first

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
