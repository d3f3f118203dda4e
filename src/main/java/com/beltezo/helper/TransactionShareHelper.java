/*
 * Checks, before a share or permission action on an account book, that the network is up, that a
 * user account exists and that the book is bound to an account. It then syncs the book first if
 * its sync service reports a pending sync. Each failed check shows a toast and returns without
 * calling the callback. The callback is only ever called with true, either at once or after a
 * successful sync in the progress dialog.
 */
package com.beltezo.helper;

import android.content.Context;

import com.beltezo.book.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.NetworkUtils2;
import unnamed.SyncCheckCallback;
import unnamed.SyncServiceManager;
import unnamed.ToastUtils;

/**
 * 流水分享帮助类
 */
public class TransactionShareHelper {
    public static final String TAG = "TransactionShareHelper";

    /**
     * 每次执行分享/权限管理前，检查当前账本是否符合要求
     *
     * @return true: 符合所有要求，可以发起分享/权限管理, false: 不符合条件
     */
    private static boolean checkAccountBook(AccountBookVo aplusAccountBookVo) {
        // A null book fails without any toast. The user-account check runs before the binding
        // check, so only the first failing message is shown.
        if (aplusAccountBookVo != null) {
            if (!AccountManager.hasUserAccount()) {
                ToastUtils.show(
                        BaseApplication.application
                                .getString(R.string.ShareAccountBookManager_res_id_3));
                return false;
            } else if (!aplusAccountBookVo.hasBindAccount()) {
                ToastUtils.show(
                        BaseApplication.application
                                .getString(R.string.ShareAccountBookManager_res_id_2));
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private static boolean checkIfNeedSync(AccountBookVo accountBookVo) {
        // Asks the sync service belonging to this specific book, obtained through
        // SyncServiceManager, whether a sync is pending.
        return SyncServiceManager.getInstance(accountBookVo)
                .getSyncCheckService().needSync();
    }

    public static void syncCheck(final Context context, final AccountBookVo aplusAccountBookVo, final SyncCheckCallback callback) {
        // The network is checked first, so an offline user sees only the network toast even if the
        // book would fail its own checks too.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(BaseApplication.application.getString(com.beltezo.R.string.mymoney_common_res_id_38));
            return;
        }

        //条件01 检查当前账本
        if (!checkAccountBook(aplusAccountBookVo)) {
            return;
        }

        //条件02 检查当前账本是否需要同步
        if (checkIfNeedSync(aplusAccountBookVo)) {
            //当前账本同步
            AccountBookSyncManager.SyncTask task = new AccountBookSyncManager.SyncTask();
            task.addSyncAccountBook(aplusAccountBookVo);
            ArrayList<AccountBookSyncManager.SyncTask> syncTaskArrayList = new ArrayList<>(1);
            syncTaskArrayList.add(task);
            SyncProgressDialog progressDialog = new SyncProgressDialog(context, syncTaskArrayList, true, new SyncProgressDialog.SyncResultCallback() {

                @Override
                public void onSyncFinished(boolean isSucceed) {
                    // On failure only a toast is shown and callback is left uncalled.
                    if (isSucceed) {
                        callback.onChecked(true);
                    } else {
                        ToastUtils.show(BaseApplication.application.getString(com.beltezo.R.string.TransactionShareHelper_res_id_1));
                    }
                }
            });
            progressDialog.show();
        } else {
            // Nothing to sync, so the callback fires at once on the calling thread.
            callback.onChecked(true);
        }
    }

}
