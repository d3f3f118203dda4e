package com.beltezo.biz.bookmigrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookStorage;

/** Job 60: after signing in, the migration page counts the phone's offline books among what moves into the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookMigrateActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final AccountBookVo travel = new AccountBookVo();

    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).removeBook(travel, false); // later tests list the phone's books
    }

    @Test
    public void offlineBookIsOfferedForMigration() throws Exception {
        JobStart.withRouter();
        JobStart.noPhoneBooks(); // books earlier tests saved outlive them in this JVM
        travel.setAccountBookFolder("migrate_travel");
        travel.setAccountBookName("Travel");
        AccountBookVo.setOccasion(travel, 1); // a plain book
        BookStorage.getInstance(null).saveBook(travel); // kept on this phone without an account

        BookMigrateActivity page = pages.keep(Robolectric.buildActivity(BookMigrateActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("离线账本")));
        List<String> shown = ComposeTexts.of(content);
        assertEquals("1个", shown.get(shown.indexOf("离线账本") + 1)); // the offline group: one book
    }
}
