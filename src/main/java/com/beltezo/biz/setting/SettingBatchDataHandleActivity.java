/*
 * A batch data settings screen with four entries: batch delete, merge accounts, import an account
 * book, and import categories. Each click first asks the ACL service for a permission; if that
 * throws AclPermissionException, the exception message is shown instead of opening a screen.
 * Merging may need a sync first. The user confirms, the preconditions are checked, a value from
 * the settings service is captured, and the current book is synced in a progress dialog. When the
 * sync ends, the captured value is written back, and on success the merge tips screen opens.
 */
package com.beltezo.biz.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.common.SettingImportScenesDataActivity;
import com.beltezo.biz.setting.datasecurity.ImportAccbookHistoryActivity;
import com.beltezo.biz.setting.datasecurity.ImportAccbookSelectBookActivity;
import com.beltezo.biz.supertransactiontemplate.activity.SettingBatchDelTransFilterActivity;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.widget.v12.GenericTextCell;

import java.util.ArrayList;

import unnamed.BaseApplication;
import unnamed.GuestIdManager;
import unnamed.NetworkUtils2;
import unnamed.AclPermissionService;
import unnamed.AccountBookView;
import unnamed.BookServiceHolder;
import unnamed.TextContentDialog;
import unnamed.ServiceRegistry;
import unnamed.SyncServiceManager;
import unnamed.ToastUtils;
import unnamed.AccountBookManager;
import unnamed.AccountManager;

/**
 * 批量数据操作
 */
public class SettingBatchDataHandleActivity extends BaseToolBarActivity {

    public GenericTextCell batchDeleteCell; // 批量删除
    public GenericTextCell mergeAccountCell; // 合并账户
    public GenericTextCell importAccountBookCell; // 导入账本
    public GenericTextCell importCategoryCell; // 导入分类
    public AclPermissionService permissionChecker;
    /**
     * Computed once in onCreate from the import history list and not refreshed later; it decides
     * which import screen opens.
     */
    public boolean hasImportHistory = false;
    /**
     * Holds the part captured before a sync. It stays null when the settings service was not
     * loaded, and then nothing is written back.
     */
    public String importStartDate = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_batch_handle_activity);

        batchDeleteCell = (GenericTextCell) findViewById(R.id.batch_delete_briv);
        mergeAccountCell = (GenericTextCell) findViewById(R.id.merge_accout_briv);
        importAccountBookCell = (GenericTextCell) findViewById(R.id.import_account_book_briv);
        importCategoryCell = (GenericTextCell) findViewById(R.id.import_category_briv);

        batchDeleteCell.setOnClickListener(this);
        mergeAccountCell.setOnClickListener(this);
        importAccountBookCell.setOnClickListener(this);
        importCategoryCell.setOnClickListener(this);

        setBackTitle2(getString(R.string.mymoney_common_res_id_531));

        // 判断导入历史记录
        hasImportHistory = !ServiceRegistry.getDefault().getImportHistoryService().getItems().isEmpty();
        permissionChecker = BookServiceHolder.getDefault().getAclService();
    }

    /**
     * 检查合并前的状态
     *
     * @return true 表示可以发起同步，false 表示不满足发起条件
     */
    public final boolean checkSyncPreconditions() {
        // Either a user account or a local guest id is enough. The account check runs before the
        // network check, so only the first failing reason is shown.
        if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_118));
            return false;
        }
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_139));
            return false;
        }
        return true;
    }

    /**
     * 为 true 时合并账户前需先同步
     */
    public final boolean hasPendingMerge() {
        return SyncServiceManager.getInstance().getSyncCheckService().needsSync();
    }

    /**
     * 启动同步任务
     */
    public final void startAccountBookSyncTask(final int id) {
        // Preconditions come first, so a failed check neither captures the value nor starts a
        // sync.
        if (!checkSyncPreconditions()) {
            return;
        }
        // 同步前记录日期
        captureImportDate();
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        AccountBookSyncManager.SyncTask task = new AccountBookSyncManager.SyncTask();
        task.addSyncAccountBook(accountBookVo);
        ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = new ArrayList<>(1);
        syncTaskList.add(task);
        // Only id 3 gets a completion callback, and the only caller in this file passes 3. Any
        // other id shows the same sync dialog with no follow-up.
        if (id == 3) {
            SyncProgressDialog dialog = new SyncProgressDialog(activity, syncTaskList, true, new SyncProgressDialog.SyncResultCallback() {

                @Override
                public void onSyncFinished(boolean success) {
                    // Runs whether or not the sync succeeded, so the captured value is written
                    // back in both cases; only success opens the tips screen.
                    applyImportStartDate();
                    if (success) {
                        startActivity(new Intent(activity, SettingMergeAccountTipsActivity.class));
                    }
                }
            });
            dialog.show();
        } else {
            SyncProgressDialog dialog = new SyncProgressDialog(activity, syncTaskList, true, null);
            dialog.show();
        }

    }

    /**
     * 显示确认对话框
     *
     * @param message 主题消息
     */
    public final void showConfirmDialog(final int id, String message) {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setContent(message)
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id given to showConfirmDialog is captured by this listener
                                // and passed on unchanged.
                                startAccountBookSyncTask(id);
                            }
                        }).createDialog().show();
    }

    public final void openImportAccountBook() {
        // With history, the history screen opens; otherwise the book selection screen opens.
        // FLAG_ACTIVITY_CLEAR_TOP brings forward an existing instance and closes the activities
        // above it in the task.
        if (hasImportHistory) {
            Intent intent = new Intent(activity, ImportAccbookHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ImportAccbookSelectBookActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * 同步前记录当前账本设置中的日期（只保留日期部分）
     */
    public final void captureImportDate() {
        AccountBookView accountBookTo = ServiceRegistry.getDefault().getSettingService();
        if (accountBookTo.isLoaded()) {
            // Keeps the text before the first space, so "A B" becomes "A"; the service cache is
            // then cleared.
            importStartDate = accountBookTo.getCurrencyCode().split(" ")[0];
            accountBookTo.clearCache();
        }
    }

    /**
     * 同步后写回记录的日期
     */
    public final void applyImportStartDate() {
        if (importStartDate != null) {
            // Appends " 00:00:00" to the captured part, so "A" is written back as "A 00:00:00".
            ServiceRegistry.getDefault().getSettingService().setCurrencyCode(importStartDate + " 00:00:00");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.batch_delete_briv) { //批量删除
            try {
                // grantPermission throws when the permission is missing; the catch turns that into
                // a toast, and the next screen does not open.
                permissionChecker.grantPermission(AclPermission.TRANSACTION);
                startActivity(new Intent(activity, SettingBatchDelTransFilterActivity.class));
            } catch (AclPermissionException e) {
                ToastUtils.show(e.getMessage());
            }

        } else if (id == R.id.merge_accout_briv) {
            try {
                permissionChecker.grantPermission(AclPermission.TRANSACTION);
                // With no pending sync the tips screen opens directly; otherwise the user must
                // first confirm a sync.
                if (!hasPendingMerge()) {
                    startActivity(new Intent(activity, SettingMergeAccountTipsActivity.class));
                } else {
                    showConfirmDialog(3, getString(R.string.mymoney_common_res_id_117));
                }
            } catch (AclPermissionException e) {
                ToastUtils.show(e.getMessage());
            }

        } else if (id == R.id.import_account_book_briv) {
            try {
                permissionChecker.grantPermission(AclPermission.TRANSACTION);
                openImportAccountBook();
            } catch (AclPermissionException e) {
                ToastUtils.show(e.getMessage());
            }

        } else if (id == R.id.import_category_briv) {
            try {
                // Category import checks FIRST_LEVEL_CATEGORY instead of TRANSACTION.
                permissionChecker.grantPermission(AclPermission.FIRST_LEVEL_CATEGORY);
                startActivity(new Intent(activity, SettingImportScenesDataActivity.class));
            } catch (AclPermissionException e) {
                ToastUtils.show(e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
