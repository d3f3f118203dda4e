package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.DaoManager;

/**
 * Job 13: pick a top-board item. In a local book the list is "none" then the daily group; tapping "daily income"
 * hands back its key with the caller's slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectMainTopBoardItemActivityV12Test {
    @Test
    public void pickedItemIsHandedBack() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("top_board_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first();

        Intent intent = new Intent(app, SelectMainTopBoardItemActivityV12.class)
                .putExtra("current_type", "None").putExtra("entry_position", 2);
        SelectMainTopBoardItemActivityV12 page = Robolectric.buildActivity(SelectMainTopBoardItemActivityV12.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.items_rv);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) { // filled in the background
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getAdapter().getItemCount() > 20); // every group listed
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // header, none, daily header, daily income

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("DailyIncome", shadowOf(page).getResultIntent().getStringExtra("current_type"));
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("entry_position", -1));
    }
}
