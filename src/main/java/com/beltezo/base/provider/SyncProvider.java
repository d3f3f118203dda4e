/*
 * Declares account-book sync services: starting and querying sync, a progress dialog in four
 * overloads, guest account-book transfer and checks, cover download and moving books into a normal
 * account folder. Results come back through the nested SyncDialogCallback and FolderMoveCallback.
 */
package com.beltezo.base.provider;

import android.content.Context;

import com.beltezo.model.AccountBookVo;

import java.util.List;

import unnamed.ContextInitializer;

/**
 * 账本同步
 *
 */
public interface SyncProvider extends ContextInitializer {
    @Override
    void init(Context context);

    boolean isSyncing();

    void startSync(Context context);

    void showSyncProgressDialog(Context context);

    void showSyncProgressDialog(Context context, SyncDialogCallback callback);

    void showSyncProgressDialog(Context context, boolean dismissAfterTimeout,
                                boolean cancelable, boolean allowRequestOfServer, long timeout);

    /**
     * The fullest overload; the shorter ones leave out the flags, the timeout or the callback, and
     * the implementation decides what values they use.
     */
    void showSyncProgressDialog(Context context, boolean dismissAfterTimeout,
                                boolean cancelable, boolean allowRequestOfServer, long timeout,
                                SyncDialogCallback callback);

    void transferGuestAccountBook() throws Exception;

    void checkGuestAccountBookState() throws Exception;

    AccountBookVo getDeletableAccountBook();

    void downloadAccountBookCover(AccountBookVo accountBookVo);

    void moveToNormalAccountFolder(String folderDisplayName) throws Exception;

    /**
     * Like the overload above, it declares a checked Exception that callers must handle.
     */
    void moveToNormalAccountFolder(String folderDisplayName, FolderMoveCallback folderMoveCallback) throws Exception;

    interface SyncDialogCallback {

        void onResult(boolean success);
    }

    interface FolderMoveCallback {
        /**
         * Receives the IDs as a List of Long, the same shape AccountProvider.moveData accepts.
         */
        void onMoved(List<Long> ids);
    }

}
