package com.beltezo.widget.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Parcelable;
import android.util.SparseArray;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The date wheels of the overtime, baby and shop pages: turning the year or month keeps the day inside the
 * month (leap years too), the day wheel holds the month's days, and the year wheel maps onto the set range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelDatePickerRulesTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    private final StringBuilder last = new StringBuilder();

    @Test
    public void turningWheelsKeepsTheDayInsideTheMonth() {
        JobStart.app();
        Activity activity = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        WheelDatePickerV12 picker = new WheelDatePickerV12(activity);
        picker.setYearRange(2000, 2030);
        WheelDatePickerV12.DateChangedListener listener = (p, y, m, d, h, min, s, ms) -> {
            last.setLength(0);
            last.append(y).append('-').append(m).append('-').append(d);
        };

        picker.setDate(2024, 1, 29, listener);
        assertEquals(29, picker.dayWheel.getViewAdapter().getItemsCount());
        picker.yearWheel.setCurrentItem(23);
        assertEquals("2023-1-28", last.toString());
        assertEquals(28, picker.dayWheel.getViewAdapter().getItemsCount());

        picker.setDate(2024, 0, 31, listener);
        picker.monthWheel.setCurrentItem(3);
        assertEquals("2024-3-30", last.toString());
        assertEquals(30, picker.dayWheel.getViewAdapter().getItemsCount());
        picker.dayWheel.setCurrentItem(0);
        assertEquals("2024-3-1", last.toString());

        // The year wheel turns round: one step back from the first year is the last of the range.
        picker.yearWheel.setCurrentItem(-1);
        assertEquals("2030-3-1", last.toString());
    }

    @Test
    public void aPageMadeAnewShowsTheRestoredDateOnTheWheels() {
        // Date wheels on a page rebuilt after turning the phone: the wheels show the date the page kept.
        JobStart.app();
        Activity activity = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        WheelDatePickerV12 before = new WheelDatePickerV12(activity);
        before.setId(1);
        before.setDate(2020, 1, 29, null);
        SparseArray<Parcelable> kept = new SparseArray<>();
        before.saveHierarchyState(kept);
        WheelDatePickerV12 after = new WheelDatePickerV12(activity); // as the rebuilt page makes it
        after.setId(1);
        after.restoreHierarchyState(kept);
        assertEquals("2020-1-29", after.yearWheel.getCurrentItem() + after.minYear + "-"
                + after.monthWheel.getCurrentItem() + "-" + (after.dayWheel.getCurrentItem() + 1));
    }
}
