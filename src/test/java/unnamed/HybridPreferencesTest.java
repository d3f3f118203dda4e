package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridPreferencesTest {

    @Test
    public void eachBizKeepsItsOwnValuesAndClearTouchesOnlyOne() {
        Context context = ApplicationProvider.getApplicationContext();
        HybridPreferences.putPreference(context, "pay", "token", "a");
        HybridPreferences.putPreference(context, "bbs", "token", "b");

        HybridPreferences.clearPreferences(context, "pay");

        assertEquals("", HybridPreferences.getPreference(context, "pay", "token"));
        assertEquals("b", HybridPreferences.getPreference(context, "bbs", "token"));
    }
}
