package com.beltezo.biz.main.v12.viewmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.beltezo.application.JobStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.EventBus;

/**
 * The main page's model refreshes its cards on the events other pages post: a reimbursement form saved
 * again (card 19) and a to-do list deleted (full reload).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainPageEventsTest {
    private MainPageViewModel model;

    @Before
    public void openModel() throws Exception {
        JobStart.app();
        JobStart.openBook("main_page_events");
        model = new MainPageViewModel();
        model.uiHandler = new Handler(Looper.getMainLooper()); // holds the refresh codes instead of running them
    }

    @After
    public void clearModel() {
        model.onCleared();
    }

    private boolean heard(int code) {
        shadowOf(Looper.getMainLooper()).idle(); // delivers the posts
        return model.uiHandler.hasMessages(code);
    }

    @Test
    public void reimbursementUpdateRefreshesItsCard() {
        EventBus.post("reimbursement_update"); // as ReimbursementAddActivity posts it
        assertTrue(heard(69923));
    }

    @Test
    public void todoListDeletionReloads() {
        Bundle list = new Bundle();
        list.putString("extra_todo_list_id", "l1");
        EventBus.dispatch(AccountBookManager.getCurrentGroup(), "todo_card_list_delete", list); // as AddOrEditTodoListActivity does
        assertTrue(heard(69926));
    }
}
