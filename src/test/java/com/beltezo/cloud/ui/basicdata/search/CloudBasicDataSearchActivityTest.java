package com.beltezo.cloud.ui.basicdata.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.cloud.data.AccountGroup;
import com.google.gson.Gson;
import java.util.Collections;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Searching a cloud book's accounts by name narrows the list; the account tapped is handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudBasicDataSearchActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void dropHandedLists() {
        CloudBasicDataSearchActivity.Companion.setAccountGroups(Collections.emptyList()); // as the page's onDestroy does
    }

    @Test
    public void accountFoundByNameIsPicked() throws Exception {
        Application app = JobStart.withRouter();
        // as the bookkeeping page opens it for an account pick: the book's account groups handed over first
        CloudBasicDataSearchActivity.Companion.setAccountGroups(Collections.singletonList(new Gson().fromJson(
                "{\"id\":\"11\",\"name\":\"Cards\",\"accounts\":[{\"id\":\"21\",\"name\":\"Visa\"},{\"id\":\"22\",\"name\":\"Cash box\"}]}",
                AccountGroup.class)));
        Intent intent = new Intent(app, CloudBasicDataSearchActivity.class).putExtra("common_data_type", 2);
        CloudBasicDataSearchActivity page = pages.keep(Robolectric.buildActivity(CloudBasicDataSearchActivity.class, intent)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> JobStart.texts(content).contains("Cash box")));

        ((EditText) page.findViewById(R.id.search_et)).setText("Visa");
        assertTrue(JobStart.await(() -> !JobStart.texts(content).contains("Cash box")));
        click(content, "Visa");

        assertTrue(page.isFinishing());
        Intent result = Shadows.shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals(21L, result.getLongExtra("common_data_return_id", -1));
        assertEquals(11L, result.getLongExtra("common_data_return_parent_id", -1));
    }

    /** Taps the row showing {@code text}. */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
