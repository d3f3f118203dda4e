package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookPreferences;

/**
 * An entry picked for a bottom button of the home page is shown on it and stored as that button's
 * entry; the entry it replaced goes back to the list of entries to pick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingCustomToolbarActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedEntryReplacesTheButtonsEntry() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("toolbar_book");
        SettingCustomToolbarActivityV12 screen = pages.keep(Robolectric.buildActivity(SettingCustomToolbarActivityV12.class)).setup().get();
        View content = screen.findViewById(android.R.id.content);
        JobStart.texts(content); // laid out
        String[] before = AccountBookPreferences.getDefault().getHomeBottomNavigationConfig().split(",");
        TextView first = screen.findViewById(R.id.nav_btn_first);
        String old = first.getText().toString();
        first.performClick();
        RecyclerView entries = screen.findViewById(R.id.tool_item_lv);
        View row = entries.getChildAt(0);
        String picked = JobStart.texts(row).stream().filter(t -> !t.isEmpty()).findFirst().get();
        row.performClick();

        assertEquals(picked, first.getText().toString());
        String[] after = AccountBookPreferences.getDefault().getHomeBottomNavigationConfig().split(",");
        assertNotEquals(before[0], after[0]);
        assertEquals(before[1] + before[2], after[1] + after[2]);
        JobStart.texts(content);
        List<String> offered = JobStart.texts(entries);
        assertTrue(offered.toString(), offered.contains(old));
        assertFalse(offered.contains(picked));
    }
}
