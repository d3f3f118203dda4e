package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import com.beltezo.R;
import com.beltezo.account.config.UserConfigManager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.home.main.MainVm;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/** Switching personalised recommendation over makes the home page's recommendations load again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendationChangeHomeTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @Test
    public void homeReloadsAfterTheSwitch() throws Exception {
        Application app = JobStart.withRouter();
        UserConfigManager.init(app);
        AppPreferences.setCurrentAccount("feed_user"); // a signed-in user: the feed's cache sits in the account's folder
        JobStart.servers(request -> null);
        ViewModelStore home = new ViewModelStore(); // the home page's models, as HomeActivity holds them
        try {
            MainVm feed = new ViewModelProvider(home, new ViewModelProvider.NewInstanceFactory()).get(MainVm.class);
            feed.getEmptyState().setValue(false);

            ActivityController<RecommendationSettingActivity> screen =
                    pages.keep(Robolectric.buildActivity(RecommendationSettingActivity.class)).setup();
            screen.get().findViewById(R.id.recommendation_switch_cell).performClick();
            screen.pause();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Boolean.TRUE, feed.getEmptyState().getValue()); // refresh() starts over
        } finally {
            home.clear();
            AppPreferences.setCurrentAccount("");
            JobStart.realServers();
        }
    }
}
