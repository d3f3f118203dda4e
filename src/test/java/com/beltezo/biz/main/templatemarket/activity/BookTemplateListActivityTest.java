package com.beltezo.biz.main.templatemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.templatemarket.adpater.BookTemplateListAdapter;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import java.time.Duration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BookListBean;
import unnamed.BookStorage;
import unnamed.TemplateDownloadTask;

/**
 * The template market's "added" page (/trans_second/book_template_list): each of the phone's books is listed
 * with the market template it was installed from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookTemplateListActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final AccountBookVo home = new AccountBookVo();

    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).removeBook(home, false); // later tests list the phone's books
        JobStart.realServers();
    }

    @Test
    public void bookListedWithItsMarketTemplate() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        home.setAccountBookFolder("market_home_book");
        home.setAccountBookName("Home");
        AccountBookVo.setStoreID(home, "5001"); // installed from market template 5001
        BookStorage.getInstance(null).saveBook(home);

        JobStart.servers(request -> request.url().encodedPath().endsWith("/v2/book_market/book_templates")
                ? "[{\"template_id\":5001,\"name\":\"Family\"},{\"template_id\":5002,\"name\":\"Travel\"}]" : null);
        Activity market = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/trans_second/book_template_list").navigation(market);
        JobStart.await(() -> shadowOf(market).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        BookTemplateListActivity page = pages.keep(Robolectric.buildActivity(BookTemplateListActivity.class,
                shadowOf(market).getNextStartedActivity())).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_book_list);
        BookTemplateListAdapter rows = (BookTemplateListAdapter) list.getAdapter();
        for (int i = 0; i < 50 && rows.getItemCount() == 0; i++) {
            Thread.sleep(100); // the template request runs on an io thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        BookListBean row = null;
        for (BookListBean bean : rows.getBookTemplates()) {
            if ("market_home_book".equals(bean.getBook().getAccountBookFolder())) row = bean;
        }
        assertEquals("Home", row.getBook().getAccountBookName());
        assertEquals(5001, row.getTemplate().getTemplateId());
        assertEquals("Family", row.getTemplate().getTemplateName());
    }

    /**
     * A template whose seed gives no total length (0, which onSuccess allows for) is downloaded: the download
     * thread reports each chunk, and the task counts it instead of failing.
     */
    @Test
    public void chunkOfATemplateWithoutLengthIsCounted() throws Exception {
        JobStart.withRouter();
        TemplateVo template = new TemplateVo();
        TemplateDownloadTask task = new TemplateDownloadTask(template, new Handler(Looper.getMainLooper()), null);
        template.templateVo.totalLength = 0; // as onSeedReady stores it

        task.onProgress(0, 2048);

        assertEquals(2048, template.templateVo.currentLength);
    }
}
