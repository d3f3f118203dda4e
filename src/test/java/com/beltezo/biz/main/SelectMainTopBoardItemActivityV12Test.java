package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.v12.EditMainTopBoardActivity;
import com.beltezo.biz.main.v12.EditMainTopBoardCloudActivity;
import com.beltezo.biz.setting.MainSettingActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import unnamed.AccountBookManager;
import unnamed.HomePageDataFetcher;
import unnamed.StatItem;

/**
 * Customise the top board of a local book. The settings page opens the editor; its third slot is set to
 * "daily income" in the item page (the list there is "none" then the daily group); closing the editor saves the
 * book's template, and the main page's board shows the item. A cloud book's board is set in the cloud editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectMainTopBoardItemActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void pickedItemReachesTheMainBoard() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("top_board_" + System.nanoTime()); // a book no earlier run changed
        assertEquals("MonthlyBudget", board().get(2).getType());

        ActivityController<MainSettingActivity> home = Robolectric.buildActivity(MainSettingActivity.class).setup();
        MainSettingActivity settings = home.get();
        settings.findViewById(R.id.top_board).performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        EditMainTopBoardActivity editor = pages.keep(Robolectric.buildActivity(EditMainTopBoardActivity.class, open)).setup().get();
        RecyclerView slots = editor.findViewById(R.id.recyclerview);
        assertTrue(JobStart.await(() -> slots.getAdapter().getItemCount() >= 2));
        lay(slots);
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.date3_layout).performClick();

        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        SelectMainTopBoardItemActivityV12 page = pages.keep(Robolectric.buildActivity(SelectMainTopBoardItemActivityV12.class, pick.intent)).setup().get();
        RecyclerView list = page.findViewById(R.id.items_rv);
        assertTrue(JobStart.await(() -> list.getAdapter().getItemCount() > 20)); // every group listed
        lay(list);
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // header, none, daily header, daily income
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        editor.finish(); // back: the template is saved
        assertTrue(JobStart.await(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        List<StatItem> board = board();
        assertEquals("DailyIncome", board.get(2).getType());
        assertEquals("MonthlyExpense", board.get(0).getType());
        home.destroy(); // it hears later tests' board updates otherwise
    }

    @Test
    public void cloudBookGetsTheCloudEditor() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setOccasion(9); // a cloud book
        AccountBookManager.getInstance().setCurrentBook(book);
        MRouter.get().build("/main/edit_main_top_board_V12").navigation(); // the home settings' edit icon
        Intent open = shadowOf(app).getNextStartedActivity();
        EditMainTopBoardActivity editor = pages.keep(Robolectric.buildActivity(EditMainTopBoardActivity.class, open)).create().get();
        assertTrue(editor.isFinishing());
        assertEquals(EditMainTopBoardCloudActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main page's board items, built off the main thread as the home page builds them. */
    private static List<StatItem> board() throws Exception {
        CompletableFuture<List<StatItem>> board = CompletableFuture.supplyAsync(
                () -> HomePageDataFetcher.getInstance().buildMainTopBoard().getStatItems());
        JobStart.await(board::isDone);
        return board.get();
    }

    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
