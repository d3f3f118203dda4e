package unnamed;

import com.beltezo.bookop.R;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.sync.core.model.SyncLogs;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncServerException;

import org.json.JSONObject;

/**
 * 增量同步: the book's changes since the last sync go up (SyncJsonTransport, per table), the
 * server's changes come back and are stored, then the round is committed and logged.
 */
public class ModuleSync extends BookSyncInitializer {

    public ModuleSync(SyncBookItem syncState) {
        super(syncState);
        syncState.setRemark(SyncServerConfig.parseServer(syncState.getBookVo().redirectUrl));
    }

    /**
     * Each failure adds one and a success resets to 0; SyncEngine runs a full sync once the count
     * reaches 3.
     */
    @Override
    public void onSyncFinished(boolean success) {
        AccountBookKv accountBookKv = AccountBookKv.getInstance(accountBook.getGroup());
        accountBookKv.setIncrementSyncFailedCount(success ? 0 : accountBookKv.getIncrementSyncFailedCount() + 1);
    }

    @Override
    public void doSync() throws SyncException {
        try {
            SyncJsonTransport syncDao = SyncDaoProvider.getInstance(accountBook.getOpenOptions()).getPartialSyncDao();
            JSONObject json = syncDao.buildLocalBackup();
            syncDao.restoreFromBackup(SyncIncrementUploader.uploadIncrementData(this, json, null));
            // Committed before the sync record is saved, so a record is written only for a
            // committed sync.
            commitSync();
            syncDao.uploadBackupData(json);

            SyncLogs log = new SyncLogs(BaseApplication.application.getString(R.string.sync_common_res_id_3));
            SyncServiceManager.getInstance(accountBook).getSyncLogsService().insertSyncLog(log);
        } catch (SyncServerException e) {
            throw e;
        } catch (SyncException e) {
            abortSync(syncState.getOwnerName(), e.getMessageForSync(), syncState.getOwnerId());
            throw e;
        } catch (Exception e) {
            abortSync(syncState.getOwnerName(), e.getMessage(), syncState.getOwnerId());
            throw new SyncException(e.getMessage(), e);
        }
    }
}
