package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.SyncUserCheckManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sync start: a joined book is marked to download from the server (as InvitationAcceptActivity marks it); the
 * full sync's start takes its basic data as empty, so the server's come in their place. A book of the phone's own keeps
 * its basic data (a category made before its first sync) to upload them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullSyncDsTest {
    private static String emptyBasicDataAfterSyncStart(AccountBookVo book, boolean download) throws Exception {
        book.setDownloadFromServer(download);
        new FullSyncDs(new SyncBookItem(new SyncUserCheckManager.SyncAccountBookVo(book)), false).initSync();
        return DaoManager2.getInstance(book.getOpenOptions()).getPropertyDao().getValue("isEmptyBasicData");
    }

    @Test
    public void joinedBookTakesTheServersBasicData() throws Exception {
        JobStart.withRouter();
        assertEquals("true", emptyBasicDataAfterSyncStart(JobStart.openBook("full-sync-joined"), true));
        AccountBookVo own = JobStart.openBook("full-sync-own");
        long lunch = JobStart.category("Food", "Lunch");
        assertEquals("false", emptyBasicDataAfterSyncStart(own, false));
        assertNotNull(ServiceRegistry.getDefault().getCategoryService().findById(lunch));
    }
}
