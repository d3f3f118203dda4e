package com.beltezo.biz.todocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.v12.bottomboard.widget.todocard.TodoCardWidget;
import com.beltezo.biz.todocard.activity.AddOrEditTodoJobActivity;
import com.beltezo.biz.todocard.activity.MoreTodoJobActivity;
import com.beltezo.biz.todocard.bean.TodoJobVo;
import com.beltezo.biz.todocard.viewmodel.DeleteTodoJobViewModel;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import unnamed.AccountBookManager;
import unnamed.BoardExtraInfo;
import unnamed.ToastParams;
import unnamed.TodoJobStore;
import unnamed.TodoListCardItem;

/**
 * A to-do list's "more" page: empty at first; its add item opens the new-job page, which refuses a
 * blank name and saves a named job into the list; back on the list page the job is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreTodoJobActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void jobAddedFromListPageIsListed() {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("todo_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        ActivityController<MoreTodoJobActivity> list = pages.keep(Robolectric.buildActivity(MoreTodoJobActivity.class,
                new Intent(app, MoreTodoJobActivity.class).putExtra("extra_todo_list_id", "todo_list_1"))).setup();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.empty_rl).getVisibility());
        assertTrue(list.get().onMenuItemSelect(new ToastParams(app, 0, 2, 0, "add")));
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("todo_list_1", add.getStringExtra("extra_todo_list_id"));

        AddOrEditTodoJobActivity job = pages.keep(Robolectric.buildActivity(AddOrEditTodoJobActivity.class, add)).setup().get();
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

    /** A listed job edited keeps its place (renamed, not added again); its check box finishes it, kept in the book. */
    @Test
    public void listedJobEditedInPlaceThenFinished() throws Exception {
        Application app = JobStart.withRouter(); // the row opens the edit page through the router
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("todo_edit_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        TodoJobStore.INSTANCE.saveTodoJob(book, "todo_list_2", new TodoJobVo("Buy milk", 0L, "", 0, 1000L));

        ActivityController<MoreTodoJobActivity> list = pages.keep(Robolectric.buildActivity(MoreTodoJobActivity.class,
                new Intent(app, MoreTodoJobActivity.class).putExtra("extra_todo_list_id", "todo_list_2"))).setup();
        RecyclerView rows = list.get().findViewById(R.id.more_todo_job_rv);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_name2).performClick();
        AddOrEditTodoJobActivity edit = pages.keep(Robolectric.buildActivity(AddOrEditTodoJobActivity.class,
                shadowOf(list.get()).getNextStartedActivity())).setup().get();
        EditText name = edit.findViewById(R.id.header_layput).findViewById(R.id.name_et);
        assertEquals("Buy milk", name.getText().toString());
        name.setText("Buy bread");
        edit.findViewById(R.id.save_tv).performClick();
        assertTrue(edit.isFinishing());

        list.pause().resume();
        List<TodoJobVo> stored = TodoJobStore.INSTANCE.loadTodoJobs(book, "todo_list_2");
        assertEquals(1, stored.size());
        assertEquals("Buy bread", stored.get(0).getName());
        assertEquals(1000L, stored.get(0).getCreateTime());

        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_cb).performClick();
        assertEquals(1, TodoJobStore.INSTANCE.loadTodoJobs(book, "todo_list_2").get(0).isFinished());
        assertEquals(2, rows.getAdapter().getItemCount()); // the job and the "finished" heading
    }

    /** A job with a reminder sets its alarm; when the alarm goes off, the manifest's receiver posts the notice. */
    @Test
    public void reminderAlarmPostsTheNotice() throws Exception {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("todo_alarm_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        long now = System.currentTimeMillis();
        TodoJobStore.INSTANCE.saveTodoJob(book, "todo_list_3", new TodoJobVo("Pay rent", now + 3_600_000L, "", 0, now));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
    }

    /** A reminder moved to a later day leaves no alarm set for the day before the old time. */
    @Test
    public void movedReminderDropsTheOldDayBeforeAlarm() {
        Application app = JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("todo_move_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        long now = System.currentTimeMillis();
        long day = 86_400_000L;
        TodoJobStore.INSTANCE.saveTodoJob(book, "todo_list_4", new TodoJobVo("Pay rent", now + 2 * day, "", 0, now));
        TodoJobStore.INSTANCE.updateTodoJob(book, "todo_list_4", new TodoJobVo("Pay rent", now + 3 * day, "", 0, now));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, set.size()); // the day before the new time and the new time
        assertEquals(now + 2 * day, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }

    /** Two stored jobs with one creation time, both selected on the delete page, are both deleted. */
    @Test
    public void selectedJobsSharingACreateTimeAreDeleted() {
        JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("todo_twin_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        TodoJobStore.INSTANCE.saveTodoJob(book, "todo_list_5", new TodoJobVo("Buy milk", 0L, "", 0, 3000L));
        TodoJobStore.INSTANCE.saveTodoJob(book, "todo_list_5", new TodoJobVo("Buy bread", 0L, "", 0, 3000L));

        DeleteTodoJobViewModel delete = new DeleteTodoJobViewModel();
        delete.setGroupId("todo_list_5");
        delete.loadJobs();
        delete.toggleSelected(0);
        delete.toggleSelected(1);
        delete.deleteSelected();
        assertEquals(0, TodoJobStore.INSTANCE.loadTodoJobs(book, "todo_list_5").size());
    }

    /** A job ticked on the home page's to-do card leaves the card; the other job stays on it. */
    @Test
    public void jobTickedOnTheHomeCardLeavesIt() throws Exception {
        JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("todo_card_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        TodoJobStore.INSTANCE.saveTodoJob(book, "todo_list_6", new TodoJobVo("Buy milk", 0L, "", 0, 4000L));
        TodoJobStore.INSTANCE.saveTodoJob(book, "todo_list_6", new TodoJobVo("Buy bread", 0L, "", 0, 5000L));

        Activity home = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        TodoCardWidget card = new TodoCardWidget(home); // as the home flow's adapter makes it
        home.setContentView(card);
        TodoListCardItem item = new TodoListCardItem();
        item.setConfig(new BoardExtraInfo(new JSONObject("{\"type\":\"todo_card\",\"name\":\"Shopping\",\"extra\":{\"id\":\"todo_list_6\"}}")));
        card.bindData(item);
        RecyclerView rows = card.findViewById(com.beltezo.R.id.widget_item_rv);
        assertTrue(JobStart.await(() -> JobStart.texts(rows).contains("Buy bread") && JobStart.texts(rows).contains("Buy milk")));
        View first = rows.findViewHolderForAdapterPosition(1).itemView; // under the list's heading
        String ticked = ((TextView) first.findViewById(R.id.name_tv)).getText().toString();
        String kept = ticked.equals("Buy milk") ? "Buy bread" : "Buy milk";
        first.findViewById(R.id.rl_cb).performClick();
        assertTrue(JobStart.await(() -> !JobStart.texts(rows).contains(ticked)));
        assertTrue(JobStart.texts(rows).contains(kept));
    }
}
