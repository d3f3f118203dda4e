package com.beltezo.biz.setting.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.helper.ActivityNavHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A forum page's help item (/setting/help) opens the help and feedback page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingHelpRouteTest {
    @Test
    public void helpOpensHelpAndFeedback() throws Exception {
        JobStart.withRouter();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavHelper.openHelp(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        assertEquals(SettingFeedbackMainActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        caller.finish();
    }
}
