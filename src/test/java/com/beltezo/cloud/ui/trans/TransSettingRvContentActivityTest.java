package com.beltezo.cloud.ui.trans;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list settings page that must keep at least one row on, after its rows were scrolled out and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransSettingRvContentActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Before
    public void startRouter() throws Exception {
        JobStart.withRouter(); // the page's onResume asks the router for a service
    }

    @Test
    public void lastOnRowStaysOnAfterScrolling() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 60; i++) {
            json.append(i == 0 ? "" : ",").append("{\"title\":\"T").append(i).append("\",\"status\":").append(i < 2 ? 1 : 0).append("}");
        }
        Intent intent = new Intent(JobStart.app(), TransSettingRvContentActivity.class)
                .putExtra("ToolbarTitle", "流水类型").putExtra("IsHeaderOnTop", false)
                .putExtra("AtLeastOneItem", true).putExtra("IsCanDragItem", false)
                .putExtra("TransSettingData", json.append("]").toString());
        TransSettingRvContentActivity page = pages.keep(Robolectric.buildActivity(TransSettingRvContentActivity.class, intent)).setup().get();
        RecyclerView rows = page.findViewById(R.id.content_rv);
        for (int position : new int[] {59, 30, 0}) {
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sw_btn).performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_sw_btn).performClick();
        page.onBackPressed();

        String result = shadowOf(page).getResultIntent().getStringExtra("ResultDataStr");
        assertTrue(result, result.replace(" ", "").contains("\"status\":1"));
    }

    @Test
    public void dragOverTwoRowsSavesTheShownOrder() throws Exception {
        Intent intent = new Intent(JobStart.app(), TransSettingRvContentActivity.class)
                .putExtra("ToolbarTitle", "流水类型").putExtra("IsHeaderOnTop", false)
                .putExtra("AtLeastOneItem", false).putExtra("IsCanDragItem", true)
                .putExtra("TransSettingData", "[{\"title\":\"A\",\"status\":1},{\"title\":\"B\",\"status\":1},{\"title\":\"C\",\"status\":1}]");
        TransSettingRvContentActivity page = pages.keep(Robolectric.buildActivity(TransSettingRvContentActivity.class, intent)).setup().get();
        RecyclerView rows = page.findViewById(R.id.content_rv);
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper helper = (ItemTouchHelper) rows.getItemDecorationAt(0);

        // a fast drag: row A dropped straight onto row C
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(2));
        page.onBackPressed();

        // the rows on screen read B, C, A, and so must the saved list
        String result = shadowOf(page).getResultIntent().getStringExtra("ResultDataStr");
        assertTrue(result, result.indexOf("\"B\"") < result.indexOf("\"C\"") && result.indexOf("\"C\"") < result.indexOf("\"A\""));
    }
}
