package com.beltezo.vendor.thirdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.biz.adrequester.response.AdPlatform;
import com.beltezo.biz.adrequester.response.ConfigBean;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * A main-flow ad is asked of each ad network the config names; the networks' stand-ins have no fill,
 * so the slot is dismissed without a view and nothing is rendered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdAdHelperTest {
    @Test
    public void mainFlowAdWithNoFillIsDismissedWithoutView() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        com.beltezo.BaseApplication.init(app, false); // as ApplicationContext does when the process starts
        ThirdAdHelper.initAdPlatforms();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (AdPlatform platform : new AdPlatform[]{AdPlatform.TT, AdPlatform.QQ}) {
            ConfigBean bean = new ConfigBean();
            bean.setAdFrom(platform.getStrVal());
            bean.setCodeBitId("code-1");
            List<Object> rendered = new ArrayList<>();
            List<Object> dismissed = new ArrayList<>();
            ThirdAdHelper.loadMainFlowAd(activity, bean, new ThirdAdHelper.AdSize(),
                    view -> { rendered.add(view); return Unit.INSTANCE; },
                    view -> { dismissed.add(view); return Unit.INSTANCE; });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(platform.name(), 0, rendered.size());
            assertEquals(platform.name(), 1, dismissed.size());
            assertNull(dismissed.get(0));
        }
    }
}
