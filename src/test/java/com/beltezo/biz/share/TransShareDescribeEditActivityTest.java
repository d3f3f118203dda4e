package com.beltezo.biz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The caption of a shared transaction picture. The title line (type 0) holds 20 characters: the counter
 * shows what is left, a longer paste is cut to 20; "done" hands the trimmed text back. No type: the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransShareDescribeEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void titleIsCutAtTwentyAndComesBackTrimmed() {
        Application app = JobStart.app();
        Intent intent = new Intent(app, TransShareDescribeEditActivity.class)
                .putExtra("editType", 0).putExtra("editContent", "Lunch");
        TransShareDescribeEditActivity screen = pages.keep(Robolectric.buildActivity(TransShareDescribeEditActivity.class, intent)).setup().get();
        EditText text = screen.findViewById(R.id.desc_et);
        TextView counter = screen.findViewById(R.id.count_tv);
        assertEquals("15", counter.getText().toString());

        text.setText("Dinner with the whole family");
        assertEquals("Dinner with the whol", text.getText().toString());
        assertEquals("0", counter.getText().toString());

        text.setText("  Team lunch ");
        assertEquals("7", counter.getText().toString());
        screen.onCustomMenuClick(null); // the toolbar's "done" item
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Team lunch", shadowOf(screen).getResultIntent().getStringExtra("editContent"));
        assertTrue(screen.isFinishing());

        Intent untyped = new Intent(app, TransShareDescribeEditActivity.class).putExtra("editContent", "");
        assertTrue(pages.keep(Robolectric.buildActivity(TransShareDescribeEditActivity.class, untyped)).setup().get().isFinishing());
    }
}
