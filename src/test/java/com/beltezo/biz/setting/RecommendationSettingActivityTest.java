package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.account.config.UserConfigManager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.tencent.mmkv.MMKV;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.EventBus;

/** Switching personalised recommendation off is stored (user config 4 = "-1") when the screen is left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendationSettingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void switchedOffIsStoredOnLeaving() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        UserConfigManager.init(app); // as the app's start does
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendationSettingActivity.Companion.launch(settings);

        ActivityController<RecommendationSettingActivity> screen = pages.keep(Robolectric.buildActivity(RecommendationSettingActivity.class,
                shadowOf(settings).getNextStartedActivity())).setup();
        screen.get().findViewById(R.id.recommendation_switch_cell).performClick();
        screen.pause();

        assertEquals("-1", UserConfigManager.getValueById(4));
    }

    @Test
    public void loginShowsTheStoredStatus() throws Exception {
        Application app = JobStart.withRouter(); // a page resumed after an earlier test's pause asks the router for the lock
        UserConfigManager.init(app);
        UserConfigManager.putValue(4, "1", false);
        ActivityController<RecommendationSettingActivity> screen = pages.keep(Robolectric.buildActivity(RecommendationSettingActivity.class)).setup();

        UserConfigManager.putValue(4, "-1", false); // the signed-in account has it off
        EventBus.postToGroup("", "loginMymoneyAccountSuccess"); // as LoginHelper does
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause();

        assertEquals("-1", UserConfigManager.getValueById(4));
    }

    @Test
    public void switchedAgainWhileTheSyncIsUnderwayIsSentAgain() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        UserConfigManager.init(app);
        UserConfigManager.putValue(4, "-1", false);
        UserConfigManager.INSTANCE.buildRequestJson(); // a sync sends "-1"
        UserConfigManager.putValue(4, "1", false); // switched on again before the server answers
        UserConfigManager.INSTANCE.mergeServerData(new JSONObject("{\"update\":[{\"key\":\"personal_recommendation\",\"version\":1}]}"));

        JSONArray update = new JSONObject(UserConfigManager.INSTANCE.buildRequestJson()).getJSONArray("update");
        assertEquals("1", update.getJSONObject(0).getString("value"));
    }
}
