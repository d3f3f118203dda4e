package com.beltezo.biz.deletebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 58: deleting a cloud book needs the server (the user verifies first); offline, the delete page says the
 * network is unavailable and closes before anything is asked or deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeleteBookActivityTest {
    @Test
    public void cloudBookOfflineIsRefusedAndPageCloses() throws Exception {
        Application app = JobStart.withRouter();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("cloud_delete_book");
        AccountBookVo.setCloudBookId(book, "cb-42");
        AccountBookVo.setOccasion(book, 9); // a cloud book

        DeleteBookActivity page = Robolectric.buildActivity(DeleteBookActivity.class,
                new Intent(app, DeleteBookActivity.class).putExtra("deleteBook", book)).create().get(); // the check runs in onCreate
        assertEquals("网络不可用", JobStart.toast());
        assertTrue(page.isFinishing());
    }
}
