package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.v12.bottomboard.setting.HomePageSettingActivity;
import com.beltezo.vendor.router.MRouter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.BaseCard;
import unnamed.EventBus;
import unnamed.RxCacheManager;
import unnamed.StringValueHolder;
import unnamed.TodoListCardItem;

/**
 * An entry picked for a bottom button of the home page is shown on it and stored as that button's
 * entry; the entry it replaced goes back to the list of entries to pick. A to-do list saved under a
 * new name keeps its card in the home flow settings; a deleted one loses it.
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

    @Test
    public void editedTodoListKeepsItsCardInTheFlow() throws Exception {
        RxCacheManager.getInstance().init(JobStart.withRouter()); // as the start (SplashSdk.init2) does: the flow's cards read it
        JobStart.openBook("flow_todo_book");
        Activity caller = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        MRouter.get().build("/setting/home_page_setting").navigation(caller);
        Intent open = JobStart.next(caller, HomePageSettingActivity.class);
        HomePageSettingActivity screen = pages.keep(Robolectric.buildActivity(HomePageSettingActivity.class, open)).setup().get();
        assertTrue(JobStart.await(() -> screen.flowSettingVM.getBoardsLiveData().getValue() != null));

        todoList("todo_card_list_add", "Trip");
        assertEquals("[Trip]", todoCards(screen).toString());
        todoList("todo_card_list_edit", "Trip abroad"); // saved under a new name, as the edit page sends it
        assertEquals("[Trip abroad]", todoCards(screen).toString());
        todoList("todo_card_list_delete", "Trip abroad");
        assertEquals("[]", todoCards(screen).toString());
    }

    /** The to-do list page's event for list "list_7" named {@code name}. */
    private static void todoList(String event, String name) {
        Bundle data = new Bundle();
        data.putString("extra_todo_list_id", "list_7");
        data.putString("extra_todo_list_name", name);
        EventBus.dispatch(AccountBookManager.getCurrentGroup(), event, data);
        shadowOf(Looper.getMainLooper()).idle(); // delivered on the main looper
    }

    /** The names of the to-do cards the flow settings list as shown in the home flow (above the "not shown" header). */
    private static List<String> todoCards(HomePageSettingActivity screen) {
        List<String> names = new ArrayList<>();
        List<BaseCard> cards = screen.flowSettingVM.getBoardsLiveData().getValue();
        for (int i = 1; !(cards.get(i) instanceof StringValueHolder); i++) {
            if (cards.get(i) instanceof TodoListCardItem) {
                names.add(((TodoListCardItem) cards.get(i)).getConfig().name);
            }
        }
        return names;
    }
}
