package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.exception.SyncInitException;
import com.beltezo.sync.manager.SyncUserCheckManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Before a book syncs, the sync ids kept in its t_profile are checked against the server's book id. A
 * book whose bound id is the server's but whose own id differs gets the bound id back, and the sync stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncBookIdCheckTest {

    @Test
    public void boundIdIsWrittenBackAndSyncStops() {
        JobStart.app();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("sync_id_book");
        book.setSyncAccountBookID(5);
        ProfileDao profile = new ProfileDao(book.getOpenOptions());
        profile.execSql("update t_profile set syncAccountBookID = 22, syncAccountBookIDBind = 5");

        try {
            new ModuleSync(new SyncBookItem(new SyncUserCheckManager.SyncAccountBookVo(book))).initSync();
            fail("the sync went on");
        } catch (SyncInitException expected) {
            assertEquals(5, profile.getLastSyncTime());
        }
    }
}
