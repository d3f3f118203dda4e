package com.beltezo.biz.deletebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.BookStorage;

/**
 * A local book confirmed on the delete page leaves the phone's book list. Deleting a cloud book needs the
 * server (the user verifies first); offline, the delete page says the network is unavailable and closes before
 * anything is asked or deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeleteBookActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void confirmedLocalBookIsDeleted() throws Exception {
        Application app = JobStart.withRouter();
        BookStorage books = BookStorage.getInstance(null);
        JobStart.noPhoneBooks();
        AccountBookVo keep = JobStart.openBook("keep_book");
        books.saveBook(keep);
        AccountBookVo old = JobStart.openBook("old_book");
        old.setAccountBookName("Old");
        books.saveBook(old);
        AccountBookManager.getInstance().setCurrentBook(keep);

        DeleteBookActivity page = pages.keep(Robolectric.buildActivity(DeleteBookActivity.class,
                new Intent(app, DeleteBookActivity.class).putExtra("deleteBook", old))).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("你确定删除《Old》吗？")));
        assertTrue(ComposeTexts.touch(content, "确认删除")); // the button answers raw touches only
        assertTrue(page.isFinishing());
        assertTrue(JobStart.await(() -> books.getAccountBook("old_book") == null)); // deleted in the background
        assertEquals(1, books.countAccountBooks()); // the other book stays
        books.deleteBook(keep);
    }

    @Test
    public void cloudBookOfflineIsRefusedAndPageCloses() throws Exception {
        Application app = JobStart.withRouter();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("cloud_delete_book");
        AccountBookVo.setCloudBookId(book, "cb-42");
        AccountBookVo.setOccasion(book, 9); // a cloud book

        DeleteBookActivity page = pages.keep(Robolectric.buildActivity(DeleteBookActivity.class,
                new Intent(app, DeleteBookActivity.class).putExtra("deleteBook", book))).create().get(); // the check runs in onCreate
        assertEquals("网络不可用", JobStart.toast());
        assertTrue(page.isFinishing());
    }
}
