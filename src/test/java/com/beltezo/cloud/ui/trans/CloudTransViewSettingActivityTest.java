package com.beltezo.cloud.ui.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.data.SuperTransViewport;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.GenericCheckCell;
import com.beltezo.widget.v12.GenericSwitchCell;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.EventBus;
import unnamed.GroupedEventReceiver;

/**
 * A cloud list's view settings, opened with the list's viewport: the cells show it; choosing complete
 * mode and the filter row sends the whole changed viewport to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudTransViewSettingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void changedViewportIsSentToTheList() {
        Application app = JobStart.app();
        List<SuperTransViewport> sent = new ArrayList<>();
        GroupedEventReceiver list = new GroupedEventReceiver() {
            @Override
            public void onReceive2(String event, Bundle extras) {
                sent.add(extras.getParcelable(CloudTransViewSettingActivity.EXTRA_VIEW_CONFIG));
            }

            @Override
            public String getGroup() {
                return "";
            }

            @Override
            public String[] getSupportedKeys() {
                return new String[] {"trans_view_config_update"};
            }
        };
        EventBus.INSTANCE.register(list);
        try {
            SuperTransViewport standard = new SuperTransViewport(false, false, true, true);
            CloudTransViewSettingActivity screen = pages.keep(Robolectric.buildActivity(CloudTransViewSettingActivity.class,
                    new Intent(app, CloudTransViewSettingActivity.class).putExtra("extra_view_config", standard))).setup().get();
            GenericCheckCell standardCell = screen.findViewById(R.id.viewTypeStandardCell);
            GenericCheckCell completeCell = screen.findViewById(R.id.viewTypeCompleteCell);
            assertTrue(standardCell.isChecked());
            assertFalse(completeCell.isChecked());

            completeCell.performClick();
            ((GenericSwitchCell) screen.findViewById(R.id.filterConditionCell)).setChecked(true, true);
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(completeCell.isChecked());
            assertFalse(standardCell.isChecked());
            assertEquals(2, sent.size());
            assertEquals(new SuperTransViewport(true, true, true, true), sent.get(1));
        } finally {
            EventBus.INSTANCE.unregister(list);
        }
    }
}
