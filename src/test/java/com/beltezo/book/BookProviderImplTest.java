package com.beltezo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.book.data.SyncedBookConfig;
import com.beltezo.model.AccountBookVo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.WidgetManager;

/**
 * The book module's service, found through its route (/BookModule/book_provider), answers which modules a
 * book's synced config lists: the book list keeps a business book only when it has the transaction module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookProviderImplTest {
    @Test
    public void bookListKeepsBusinessBooksWithTransModule() throws Exception {
        JobStart.withRouter();
        assertTrue(WidgetManager.getModuleProvider() instanceof BookProviderImpl);
        AccountBookVo shop = book("shop_book");
        AccountBookVo stall = book("stall_book");
        SyncedBookConfig.getInstance(shop).setXBookModuleList("[{\"moduleName\":\"trans\"}]");
        SyncedBookConfig.getInstance(stall).setXBookModuleList("[\"report\"]");

        assertEquals(List.of(shop), AccountBookManager.filterAvailableBooks(List.of(shop, stall)));
    }

    private static AccountBookVo book(String folder) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setOccasion(10);
        return book;
    }
}
