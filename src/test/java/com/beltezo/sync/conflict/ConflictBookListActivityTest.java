package com.beltezo.sync.conflict;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.lifecycle.ViewModelProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ConflictBookItem;

/**
 * Job 102: a sync that met conflicts opens the conflict list with each book and its conflicts; a book whose
 * conflict report can't be read is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConflictBookListActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void booksWithReadableConflictsAreListed() throws Exception {
        JobStart.withRouter();
        HashMap<AccountBookVo, String> conflicts = new HashMap<>(); // what the sync hands over
        conflicts.put(book("conflict_home"), "[{\"tableName\":\"t_account\",\"serverId\":7,\"clientId\":-3,\"cpllideType\":1,"
                + "\"content\":\"{}\",\"operation\":{\"type\":\"optional\",\"options\":[{\"name\":\"keep\",\"value\":\"1\"}]}}]");
        conflicts.put(book("conflict_shop"), "server busy");
        Activity syncing = Robolectric.buildActivity(Activity.class).setup().get(); // the page the sync dialog is on
        ConflictBookListActivity.launch(syncing, conflicts);

        Intent intent = shadowOf(syncing).getNextStartedActivity();
        ConflictBookListActivity screen = pages.keep(Robolectric.buildActivity(ConflictBookListActivity.class, intent)).setup().get();
        List<ConflictBookItem> listed = new ViewModelProvider(screen).get(ConflictBookListVM.class).getState().getValue().getItemList();
        assertEquals(1, listed.size());
        assertEquals("conflict_home", listed.get(0).getAccountBook().getAccountBookFolder());
        assertEquals("t_account", listed.get(0).getConflictItemList().get(0).getTableName());
    }

    private static AccountBookVo book(String folder) {
        return new AccountBookVo(folder.substring(9), folder); // the sync's books carry their names
    }
}
