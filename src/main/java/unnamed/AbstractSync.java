/*
 * Runs one sync pass for a book and the session recovery around it. executeSync first tries to
 * abort a session stored in SessionCache, and only when that does not happen retries the abort of
 * an entry stored in SessionCache2. It then runs the subclass's initSync and doSync, and
 * finishSync clears the SessionCache2 entry and reports the outcome through onSyncFinished.
 * abortSync passes an abort to SyncAbortHelper; on a failure that is not a server error it saves
 * the session in SessionCache, so the next executeSync retries it. Both caches are chosen by
 * getSyncTag and keyed by the book id.
 */
package unnamed;

import com.beltezo.bookop.R;
import com.beltezo.sync.exception.SyncCommitException;
import com.beltezo.sync.exception.SyncDBModifyException;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncInitException;
import com.beltezo.sync.exception.SyncServerException;

/**
 * 同步任务
 */
public abstract class AbstractSync implements SyncTask {

    public final SyncBookItem syncState;

    /**
     * The passed item is changed in place: its owner id and name are cleared before it is kept as
     * syncState.
     */
    public AbstractSync(SyncBookItem syncBook) {
        syncState = syncBook;
        syncBook.setOwnerId("");
        syncBook.setOwnerName("");
    }

    /**
     * 同步的完整流程
     */
    public final void executeSync() throws SyncException {
        // abortPendingSync returns true only when a stored session was found and aborted, and in
        // that case the SessionCache2 entry is not looked at during this run.
        if (!abortPendingSync()) {
            retryPendingSync();
        }

        // initSync runs outside the try, so a SyncInitException leaves without finishSync or any
        // session cleanup.
        initSync();

        try {
            doSync();
            finishSync(true);
        } catch (SyncDBModifyException e) {
            // A database-modify failure only drops the SessionCache2 entry; finishSync is not
            // called, so onSyncFinished does not run for this case.
            SessionCache2.getInstance(getSyncTag()).removeSession(syncState.getBookId());
            throw e;
        } catch (SyncException e) {
            finishSync(false);
            throw e;
        } catch (Exception e) {
            finishSync(false);
            // Exceptions that are not SyncExceptions are wrapped, keeping their message and cause.
            throw new SyncException(e.getMessage(), e);
        }
    }

    /**
     * 中止同步会话，失败时保存会话以便下次再中止
     */
    public final void abortSync(String sessionKey, String errorMsg, String cookie) {
        try {
            SyncAbortHelper.abortSync(this, sessionKey, errorMsg, cookie);
        } catch (SyncServerException e) {
            // A server-side rejection is only logged. Any other failure saves the key, message and
            // cookie, so abortPendingSync can send the abort again on the next executeSync.
            logError("Sync", e);
        } catch (Exception e) {
            SessionCache.getInstance(getSyncTag()).saveSession(syncState.getBookId(), sessionKey, errorMsg, cookie);
        }
    }

    public final boolean abortPendingSync() {
        Long bookID = syncState.getBookId();
        SessionCache cache = SessionCache.getInstance(getSyncTag());

        SessionCache.SessionEntry e = cache.getSession(bookID);
        if (e != null) {
            String entry = e.toString();

            this.logDebug("Sync", entry);

            try {
                SyncAbortHelper.abortSync(this, e.getSessionKey(), e.getErrorMsg(), e.getCookie());
                // The entry is removed only after the abort succeeds; on failure it stays and
                // false is returned, which makes executeSync also run retryPendingSync.
                cache.removeSession(bookID);
                return true;
            } catch (Exception ex) {
                logError("Sync", ex);
                return false;
            }

        } else {
            this.logDebug("Sync", "this accountbook no 'abort state' need abort");
            return false;
        }
    }

    public final void retryPendingSync() {
        Long bookID = syncState.getBookId();
        SessionCache2 cache = SessionCache2.getInstance(getSyncTag());
        SessionCache2.SessionEntry e = cache.getSession(bookID);

        if (e != null) {
            try {
                String info = e.toJson();
                this.logDebug("Sync", info);
                // The entry's JSON is sent as the error message. Failures are only logged and
                // leave the entry cached.
                SyncAbortHelper.abortSync(this, e.getSessionKey(), info, e.getCookie());
                cache.removeSession(bookID);
            } catch (Exception ex) {
                logError("Sync", ex);
            }
        }
    }

    /**
     * 提交同步
     */
    public final void commitSync() throws SyncCommitException {
        SyncCommitter.commit(this);
        // Runs only if commit did not throw, because a SyncCommitException leaves the method
        // first.
        String desc = AppContextHolder.application.getString(R.string.NewAbsBaseSync_res_id_0);
        logDebug("Sync", desc);
    }

    /**
     * 初始化同步状态
     */
    public abstract void initSync() throws SyncInitException;

    /**
     * 同步方法
     *
     * @throws com.beltezo.sync.exception.SyncException
     */
    public abstract void doSync() throws SyncException;

    /**
     * 同步结束回调
     */
    public abstract void onSyncFinished(boolean success);

    public final void finishSync(boolean success) {
        // The SessionCache2 entry is removed before the subclass callback runs, for both success
        // and failure.
        SessionCache2.getInstance(getSyncTag()).removeSession(syncState.getBookId());
        onSyncFinished(success);
    }

    /**
     * The default tag is empty; subclasses that return another tag get separate cache instances.
     */
    public String getSyncTag() {
        return "";
    }

    public SyncBookItem getSyncState() {
        return syncState;
    }

}
