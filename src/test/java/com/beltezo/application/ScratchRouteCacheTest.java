package com.beltezo.application;

import static org.junit.Assert.*;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchRouteCacheTest {
    @Test
    public void scratch() {
        Application app = ApplicationProvider.getApplicationContext();
        RouteTableCache.fill(app);
        Set<String> s = app.getSharedPreferences("SP_AROUTER_CACHE", 0).getStringSet("ROUTER_MAP", null);
        System.out.println("TABLES " + s);
        ARouter.init(app);
        Object o = ARouter.getInstance().navigation(AutowiredService.class);
        System.out.println("SERVICE " + o);
        assertNotNull(o);
    }
}
