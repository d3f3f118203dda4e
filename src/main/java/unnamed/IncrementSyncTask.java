package unnamed;

import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncServerException;

import org.json.JSONObject;

/**
 * One incremental sync round for a single syncer; key is also returned as the sync tag.
 */
public class IncrementSyncTask extends AbstractSync {

    /** 对应的数据处理对象 */
    public final IncrementSyncer syncer;
    /** 同步标签 */
    public final String key;
    /** 同步类型 */
    public final int mode;

    public IncrementSyncTask(String key, int mode, IncrementSyncer syncer, SyncBookItem syncBookItem) {
        super(syncBookItem);
        this.key = key;
        this.mode = mode;
        this.syncer = syncer;
    }

    @Override
    public final void logDebug(String mark2, String body) {
        LogHelper.logDebug("Sync", body);
    }

    @Override
    public final void logError(String msg, Throwable e) {
        LogHelper.logCaught("同步", "bookop", msg, e);
    }

    @Override
    public void onSyncFinished(boolean syncSuccess) {
    }

    @Override
    public void doSync() throws SyncException {
        try {
            //检查本地更新结果
            syncer.checkLocalChanges(syncState.getBookVo().suuid, syncState.getBookVo().getBookId());
            //服务器时间戳
            long backupTimeStamp = TimeUtil.getCurrentServerTime();

            //本地最新一次更新版本
            long clientVersion = syncer.getClientVersion();
            //构造更新数据
            JSONObject postData = syncer.buildUploadData(clientVersion);

            // With mode 1 the upload runs even when the payload is empty; otherwise an empty
            // payload ends the round here.
            if (mode == 1 || postData.length() != 0) {
                //发起上传
                JSONObject resultFromServer = SyncIncrementUploader.uploadIncrementData(this, postData, key);

                syncer.handleServerResult(resultFromServer);
            } else {
                // Leaving here skips the local update and saveSyncTime, so the
                // stored sync time stays as it was.
                return;
            }

            //本地更新
            syncer.applyLocalUpdate(postData);
            // Stores the server time read before the upload, not the time this step finishes.
            syncer.saveSyncTime(backupTimeStamp);
        } catch (SyncServerException e) {
            // Passed on without a sync log entry; the other failures below are logged first.
            throw e;
        } catch (SyncException e) {
            abortSync(syncState.getOwnerName(), e.getMessageForSync(), syncState.getOwnerId());
            throw e;
        } catch (Exception e) {
            abortSync(syncState.getOwnerName(), e.getMessage(), syncState.getOwnerId());
            // Anything else is wrapped, so callers only ever see a SyncException.
            throw new SyncException(e.getMessage(), e);
        }
    }

    @Override
    public String getSyncTag() {
        return key;
    }

    @Override
    public void initSync() {
        BookSharedPreferences prefs = BookSharedPreferences.getInstance(syncState.getBookVo());
        // Writes the flag only when it is not already set.
        if (!prefs.hasUserData()) {
            prefs.setAccountBookHasUserData(true);
        }
    }
}
