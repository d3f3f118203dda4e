package com.beltezo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.WidgetManager;

/**
 * The main module's service, found through its route (/MainModule/main_provider), opens the home shell on the
 * page asked for, as the book recycle bin's "查看账本" asks for the books page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainProviderImplTest {
    @Test
    public void homeOpensOnTheBooksPage() throws Exception {
        JobStart.withRouter();
        assertTrue(WidgetManager.getMainProvider() instanceof MainProviderImpl);
        Activity bin = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetManager.getInstance().navHomeSwitchPage(bin, 1);
        Intent home = shadowOf(bin).getNextStartedActivity();
        assertEquals("com.beltezo.biz.home.HomeActivity", home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("fragmentType", 0));
    }
}
