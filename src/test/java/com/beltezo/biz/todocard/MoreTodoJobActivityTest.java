package com.beltezo.biz.todocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.biz.todocard.activity.AddOrEditTodoJobActivity;
import com.beltezo.biz.todocard.activity.MoreTodoJobActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.ToastParams;

/**
 * Job 33: a to-do list's "more" page: empty at first; its add item opens the new-job page, which refuses a
 * blank name and saves a named job into the list; back on the list page the job is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreTodoJobActivityTest {
    @Test
    public void jobAddedFromListPageIsListed() {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("todo_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        ActivityController<MoreTodoJobActivity> list = Robolectric.buildActivity(MoreTodoJobActivity.class,
                new Intent(app, MoreTodoJobActivity.class).putExtra("extra_todo_list_id", "todo_list_1")).setup();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.empty_rl).getVisibility());
        assertTrue(list.get().onMenuItemSelect(new ToastParams(app, 0, 2, 0, "add")));
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("todo_list_1", add.getStringExtra("extra_todo_list_id"));

        AddOrEditTodoJobActivity job = Robolectric.buildActivity(AddOrEditTodoJobActivity.class, add).setup().get();
        EditText name = job.findViewById(R.id.header_layput).findViewById(R.id.name_et);
        name.setText("   ");
        job.findViewById(R.id.save_tv).performClick();
        assertEquals(job.getString(R.string.todo_job_res_id_4), JobStart.toast());
        assertFalse(job.isFinishing());
        name.setText(" Buy milk ");
        job.findViewById(R.id.save_tv).performClick();
        assertTrue(job.isFinishing());

        list.pause().resume();
        assertEquals(View.GONE, list.get().findViewById(R.id.empty_rl).getVisibility());
        RecyclerView rows = list.get().findViewById(R.id.more_todo_job_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
