package com.beltezo.cloud.ui.copy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.cloud.data.CopyToInfo;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.model.AccountBookVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.CloudAccountBook;

/**
 * Copying two picked cloud transactions to another book offers only the other books the user owns or
 * maintains (not the open one, not one where the user is a plain member); tapping one sends the picked ids to that
 * book and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudCopyToActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void reset() { // the preferences and the store outlive the test in this JVM
        JobStart.realServers();
        StoreManager.INSTANCE.setBookList(null);
    }

    @Test
    public void onlyOtherBooksTheUserRunsAreOfferedAndTheTappedOneGetsTheCopy() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("reader@example.com");
        List<String> copied = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/transactions/copy-to-book")) {
                return "{}";
            }
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            copied.add(body.readUtf8());
            return "{\"data\":[]}";
        });
        String status = "\"bill_status\":\"normal\",\"auth_status\":\"normal\"";
        List<CloudAccountBook> books = new Gson().fromJson("[{\"id\":\"cb-copy-here-00000001\",\"name\":\"Here\",\"role_list\":[\"owner\"]," + status + "},"
                + "{\"id\":\"cb-copy-team-00000001\",\"name\":\"Team\",\"role_list\":[\"maintainer\"]," + status + "},"
                + "{\"id\":\"cb-copy-club-00000001\",\"name\":\"Club\",\"role_list\":[\"member\"]," + status + "}]",
                new TypeToken<List<CloudAccountBook>>() { }.getType()); // the server's book list
        StoreManager.INSTANCE.setBookList(books);
        AccountBookVo here = books.get(0).toAccountBookVo();
        AccountBookManager.getInstance().setCurrentBook(here);
        CopyToInfo picked = new CopyToInfo();
        picked.setIds(Arrays.asList("t1", "t2"));
        picked.setName("午餐");
        picked.setType(CopyToInfo.TRAN_TYPE);

        CloudCopyToActivity page = pages.keep(Robolectric.buildActivity(CloudCopyToActivity.class,
                new Intent(app, CloudCopyToActivity.class).putExtra("copy_to_info", picked))).setup().get();
        assertEquals("已选择[午餐]等2条流水", ((TextView) page.findViewById(R.id.main_title_tv)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder team = list.findViewHolderForAdapterPosition(0);
        team.itemView.performClick();
        assertTrue(JobStart.await(page::isFinishing)); // the request runs off the main thread
        assertEquals("复制成功", JobStart.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("[{\"ids\":[\"t1\",\"t2\"],\"target_book_id\":\"cb-copy-team-00000001\"}]", copied.toString());
    }
}
