/*
 * Implements the SyncProvider contract by passing guest-book, cover-download and sync-state calls
 * to singleton managers, and by building and showing a SyncProgressDialog for the sync-with-UI
 * calls. Apart from the empty init, each method either delegates once or creates a dialog and
 * shows it, and the class keeps no state of its own. The showSyncProgressDialog overloads differ
 * only in what runs when the dialog reports completion. The plain form posts the
 * syncProgressDialogDismiss event, and the callback form also forwards the result. The flag form
 * dispatches that event with the flag in a Bundle, and the flag-with-callback form only forwards
 * the result.
 */
package com.beltezo.sync.provider;

import android.content.Context;
import android.os.Bundle;

import com.beltezo.base.provider.SyncProvider;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;

import unnamed.AccountBookManager;
import unnamed.GuestAccountBookManager;
import unnamed.EventBus;
import unnamed.PhotoSyncHelper;

/**
 * @Description: 同步service
 */
public class SyncProviderImpl
        implements SyncProvider {

    /**
     * Needs no setup, because the provider has no fields, so the context is ignored.
     */
    @Override
    public void init(Context ctx) {

    }

    @Override
    public void checkGuestAccountBookState() throws Exception {
        GuestAccountBookManager.getInstance().registerLocalBooks();
    }

    @Override
    public void transferGuestAccountBook() throws Exception {
        // Moves the guest book's data through the GuestAccountBookManager singleton; any failure
        // propagates as the declared Exception.
        GuestAccountBookManager.getInstance().moveBookData();
    }

    @Override
    public void downloadAccountBookCover(AccountBookVo accountBookVo) {
        // The cover download is handed to the PhotoSyncHelper singleton with the given book.
        PhotoSyncHelper.INSTANCE.syncAccountBook(accountBookVo);
    }

    @Override
    public void startSync(Context ctx) {
        // No result callback is attached here, so unlike the showSyncProgressDialog overloads,
        // nothing is posted or forwarded when this dialog finishes.
        SyncProgressDialog syncProgressDialog = new SyncProgressDialog(ctx);
        syncProgressDialog.show();
    }

    @Override
    public boolean isSyncing() {
        return AccountBookSyncManager.getInstance().isSyncing();
    }

    @Override
    public AccountBookVo getDeletableAccountBook() {
        // Uses the static accessor on GuestAccountBookManager rather than its singleton instance.
        return GuestAccountBookManager.getGuestAccountBook();
    }

    @Override
    public void moveToNormalAccountFolder(String folderPath) throws Exception {
        // The return value of migrateGuestBooks is dropped here; the callback overload below
        // passes it on.
        GuestAccountBookManager.getInstance().migrateGuestBooks(folderPath);
    }

    @Override
    public void moveToNormalAccountFolder(String folderPath, FolderMoveCallback callback)
            throws Exception {
        // The callback is dereferenced without a null check, so it must be non-null; migration
        // runs before onMoved receives its result.
        callback.onMoved(GuestAccountBookManager.getInstance().migrateGuestBooks(folderPath));
    }

    @Override
    public void showSyncProgressDialog(Context ctx) {
        SyncProgressDialog mDialog = new SyncProgressDialog(ctx,
                                                            new SyncProgressDialog.SyncResultCallback() {
                                                                @Override
                                                                public void onSyncFinished(boolean isSuccess) {
                                                                    // Posted whether or not the sync succeeded;
                                                                    // isSuccess is not used in this overload.
                                                                    EventBus.post("syncProgressDialogDismiss");
                                                                }
                                                            });
        mDialog.show();
    }

    @Override
    public void showSyncProgressDialog(Context ctx,
            final SyncDialogCallback callback) {
        SyncProgressDialog mDialog = new SyncProgressDialog(ctx,
                                                            new SyncProgressDialog.SyncResultCallback() {
                                                                @Override
                                                                public void onSyncFinished(boolean isSuccess) {
                                                                    EventBus.post("syncProgressDialogDismiss");
                                                                    // Null is tolerated for the callback; the dismiss
                                                                    // event above is still posted when it is null.
                                                                    SyncDialogCallback localCallback = callback;
                                                                    if (localCallback != null) {
                                                                        localCallback.onResult(isSuccess);
                                                                    }
                                                                }
                                                            });
        mDialog.show();
    }

    @Override
    public void showSyncProgressDialog(Context ctx, boolean checkAvailableTransactionsFirst,
            boolean showUpgradeSuggestion, boolean isLoginAccount,
            final long flag) {
        // The null second argument and the three booleans go straight into the dialog; only the
        // completion handling below uses the flag.
        SyncProgressDialog mDialog = new SyncProgressDialog(ctx, null,
                                                            checkAvailableTransactionsFirst,
                                                            showUpgradeSuggestion,
                                                            isLoginAccount,
                                                            new SyncProgressDialog.SyncResultCallback() {
                                                                @Override
                                                                public void onSyncFinished(boolean isSuccess) {
                                                                    Bundle bundle = new Bundle();
                                                                    // The flag travels under the key "flag", and the
                                                                    // target group is read from AccountBookManager when
                                                                    // the sync finishes, not when the dialog opens.
                                                                    bundle.putLong("flag", flag);
                                                                    EventBus.dispatch(
                                                                            AccountBookManager.getInstance()
                                                                                    .getGroup(),
                                                                            "syncProgressDialogDismiss",
                                                                            bundle);
                                                                }
                                                            });
        mDialog.show();
    }

    @Override
    public void showSyncProgressDialog(Context ctx, boolean checkAvailableTransactionsFirst,
            boolean showUpgradeSuggestion, boolean isLoginAccount,
            final long flag, final SyncDialogCallback callback) {

        SyncProgressDialog mDialog = new SyncProgressDialog(ctx, null,
                                                            checkAvailableTransactionsFirst,
                                                            showUpgradeSuggestion,
                                                            isLoginAccount,
                                                            new SyncProgressDialog.SyncResultCallback() {
                                                                @Override
                                                                public void onSyncFinished(boolean isSuccess) {
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putLong("flag", flag);
                                                                    // This overload posts no dismiss event; it only
                                                                    // forwards the result, and skips even that when the
                                                                    // callback is null.
                                                                    if (callback != null) {
                                                                        callback.onResult(isSuccess);
                                                                    }
                                                                }
                                                            });
        mDialog.show();
    }
}
