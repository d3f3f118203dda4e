package com.beltezo.babybook.biz.babydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.babybook.R;
import com.beltezo.model.AccountBookVo;
import java.time.Duration;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;

/**
 * The baby profile page shows the book's stored profile; a blank name is refused; a renamed baby is
 * saved for the book with the birthday and gender kept, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyDataActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void storedProfileShownAndRenameSaved() throws Exception {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_profile_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(2023, Calendar.MAY, 6);
        AccountBookPreferences.getDefault().setBabyInfoKey(new JSONObject().put("name", "Mia")
                .put("birthday", birth.getTimeInMillis()).put("gender", "女").toString()); // a profile saved before

        BabyDataActivity page = pages.keep(Robolectric.buildActivity(BabyDataActivity.class)).setup().get();
        EditText name = page.findViewById(R.id.inputBabyNameEt);
        settle(() -> "Mia".equals(name.getText().toString()));
        assertEquals("女", ((TextView) page.findViewById(R.id.genderTv)).getText().toString());
        assertFalse(((TextView) page.findViewById(R.id.birthDateTv)).getText().toString().isEmpty());

        name.setText("  ");
        page.findViewById(R.id.save_ll).performClick();
        assertEquals(app.getString(R.string.baby_data_input_baby_name_tips), JobStart.toast());
        assertFalse(page.isFinishing());

        name.setText("Mia Li");
        page.findViewById(R.id.save_ll).performClick();
        assertTrue(page.isFinishing());
        settle(() -> AccountBookPreferences.getDefault().getBabyInfoKey().contains("Mia Li"));
        JSONObject saved = new JSONObject(AccountBookPreferences.getDefault().getBabyInfoKey());
        assertEquals("Mia Li", saved.getString("name"));
        assertEquals(birth.getTimeInMillis(), saved.getLong("birthday"));
        assertEquals("女", saved.getString("gender"));
    }

    @Test
    public void oneWheelShowsAtATimeAndItsRowClosesIt() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_wheel_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        BabyDataActivity page = pages.keep(Robolectric.buildActivity(BabyDataActivity.class)).setup().get();
        ViewGroup wheels = page.findViewById(R.id.dateWheelFl);
        View dateRow = page.findViewById(R.id.birthDateLl);
        page.findViewById(R.id.genderLl).performClick(); // the gender wheel first, then the birth date's
        dateRow.performClick();
        assertEquals(2, wheels.getChildCount());
        assertEquals(View.INVISIBLE, wheels.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, wheels.getChildAt(1).getVisibility());

        dateRow.performClick(); // its row again closes the panel and drops the highlight
        assertEquals(View.INVISIBLE, wheels.getVisibility());
        assertFalse(dateRow.isSelected());
    }

    /** Waits (reads and writes run on an io thread) until done() holds, at most 5 s. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
