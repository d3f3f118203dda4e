package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.core.model.SyncLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A committed incremental sync is logged through the book's sync log service (t_sync_logs), and the
 * next sync gathers only the rows changed after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncLogMarkTest {

    @Test
    public void loggedSyncLeavesOlderChangesOut() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("sync_log_book");
        TableSyncHandler changes = (TableSyncHandler) SyncDaoProvider.getInstance(book.getOpenOptions()).getPartialSyncDao();
        changes.execSql("insert into t_trans_debt_group (FID, FTrans, FTransGroup, FGroupType, FCreateTime,"
                + " FLastModifyTime) values (7, 2, 'g', 1, 10, 500)");
        assertTrue(changes.buildLocalBackup().has("t_trans_debt_group"));

        SyncServiceManager.getInstance(book).getSyncLogsService().insertSyncLog(new SyncLogs("done"));

        assertFalse(changes.buildLocalBackup().has("t_trans_debt_group"));
    }
}
