package com.beltezo.cloud.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.base.provider.CloudBookProvider;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.vendor.router.MRouter;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.CloudAccountBook;

/**
 * The cloud-book service other modules reach through the router. Switching goes only to a book of the
 * user's list (an unknown id leaves the current book), and a book can be migrated only when the cloud listed it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudBookProviderImplTest {
    @Test
    public void switchesOnlyToListedBooks() throws Exception {
        Application app = JobStart.withRouter();
        CloudBookProvider cloud = (CloudBookProvider) MRouter.get().build("/CloudBookModule/cloud_book_provider").navigation();
        CloudAccountBook shop = new Gson().fromJson("{\"id\":\"cb-7\",\"name\":\"Shop\"}", CloudAccountBook.class);
        StoreManager.INSTANCE.setBookList(Collections.singletonList(shop)); // the user's books as the book list left them
        StoreManager.INSTANCE.setCloudBookIds(Arrays.asList("cb-7"));

        assertTrue(cloud.switchBook("cb-7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cb-7", StoreManager.INSTANCE.getCurrentBook().getBookId());
        assertFalse(cloud.switchBook("cb-404"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cb-7", StoreManager.INSTANCE.getCurrentBook().getBookId());

        assertTrue(cloud.getBookCanMigrate("cb-7"));
        assertFalse(cloud.getBookCanMigrate("cb-8"));
    }
}
