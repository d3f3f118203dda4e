/*
 * Lets the user migrate loan data in or out of the current account book, syncing the book first
 * when needed. Each tap on a migrate row first calls grantPermission for the transaction
 * permission; a failing check shows the exception message and goes no further. Migrating out opens
 * its screen directly, while migrating in asks for confirmation when a sync is pending and then
 * runs startSync with request code 4. startSync saves a date part with captureSyncDate before the
 * sync and writes it back with applyBackupDate in the completion callback, so the two share the
 * syncDate field.
 */
package com.beltezo.biz.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.lend.biz.activity.LoanMigrateInMainActivity;
import com.beltezo.lend.biz.activity.LoanMigrateOutMainActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.widget.v12.GenericTextCell;

import java.util.ArrayList;

import unnamed.AccountBookManager;
import unnamed.AccountBookView;
import unnamed.AccountManager;
import unnamed.AclPermissionService;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.GuestIdManager;
import unnamed.NetworkUtils2;
import unnamed.ServiceRegistry;
import unnamed.SyncServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public class SettingDataCompatibilityActivity extends BaseToolBarActivity {
    public GenericTextCell migrateInCell;
    public GenericTextCell migrateOutCell;
    /**
     * Holds the date part saved by captureSyncDate. It stays null when the setting view was not
     * loaded, and applyBackupDate then writes nothing.
     */
    public String syncDate = null;
    public AclPermissionService aclManager;

    /**
     * A sync needs either a signed-in user account or a local guest id, plus a network connection.
     * The first failed check shows its own toast and returns false.
     */
    public final boolean checkSyncPreconditions() {
        if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_118));
            return false;
        }
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return true;
        }
        ToastUtils.show(getString(R.string.mymoney_common_res_id_139));
        return false;
    }

    public final void startSync(int requestCode) {
        // When the preconditions fail, nothing is captured and no dialog is shown.
        if (checkSyncPreconditions()) {
            captureSyncDate();
            AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
            AccountBookSyncManager.SyncTask task = new AccountBookSyncManager.SyncTask();
            task.addSyncAccountBook(accountBookVo);
            // The sync runs as a single task holding only the current book.
            ArrayList<AccountBookSyncManager.SyncTask> taskList = new ArrayList<>(1);
            taskList.add(task);
            // Request code 3 leads to SettingMergeAccountTipsActivity after a successful sync, and
            // 4 leads to the migrate-in screen; both restore the saved date first, whether or not
            // the sync succeeded. Any other code shows the dialog without a callback, so the saved
            // date is not written back.
            if (requestCode == 3) {
                new SyncProgressDialog(this.activity, taskList, true, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        applyBackupDate();
                        if (success) {
                            launch2(SettingMergeAccountTipsActivity.class);
                        }
                    }
                }).show();
            } else if (requestCode == 4) {
                new SyncProgressDialog(this.activity, taskList, true, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        applyBackupDate();
                        if (success) {
                            openLoanMigrateIn();
                        }
                    }
                }).show();
            } else {
                new SyncProgressDialog(this.activity, taskList, true, null).show();
            }
        }
    }

    public final void openLoanMigrateIn() {
        Intent intent = new Intent(this.activity, LoanMigrateInMainActivity.class);
        startActivity(intent);
    }

    public final void openLoanMigrateOut() {
        Intent intent = new Intent(this.activity, LoanMigrateOutMainActivity.class);
        startActivity(intent);
    }

    /**
     * True when the sync check service reports that a sync is needed; this decides whether
     * migrating in asks for confirmation first.
     */
    public final boolean isMigrationPending() {
        return SyncServiceManager.getInstance().getSyncCheckService().needSync();
    }

    /**
     * Cancel just dismisses the dialog; only the positive button starts the sync with the given
     * request code.
     */
    public final void showConfirmDialog(final int requestCode, String msg) {
        TextContentDialog.Builder builder = new TextContentDialog.Builder(this.activity);
        builder.setTitle(getString(com.beltezo.cloud.R.string.tips)).setContent(msg).setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null).setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingDataCompatibilityActivity.this.startSync(requestCode);
            }
        }).show();
    }

    public final void captureSyncDate() {
        AccountBookView accountBookView = ServiceRegistry.getDefault().getSettingService();
        if (accountBookView.isLoaded()) {
            // Keeps only the stored text before the first space, or the whole text if there is
            // none; applyBackupDate later appends " 00:00:00" to it. The cache is cleared right
            // after reading.
            this.syncDate = accountBookView.getCurrencyCode().split(" ")[0];
            accountBookView.clearCache();
        }
    }

    public final void applyBackupDate() {
        if (this.syncDate != null) {
            ServiceRegistry.getDefault().getSettingService().setCurrencyCode(this.syncDate + " 00:00:00");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.migrate_in_briv) {
            try {
                this.aclManager.grantPermission(AclPermission.TRANSACTION);
                if (isMigrationPending()) {
                    showConfirmDialog(4, getString(R.string.mymoney_common_res_id_117));
                } else {
                    openLoanMigrateIn();
                }
            } catch (AclPermissionException ex) {
                ToastUtils.show(ex.getMessage());
            }
        } else if (id == R.id.migrate_out_briv) {
            try {
                this.aclManager.grantPermission(AclPermission.TRANSACTION);
                openLoanMigrateOut();
            } catch (AclPermissionException ex2) {
                ToastUtils.show(ex2.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_compatibility_activity);
        this.migrateInCell = (GenericTextCell) findViewById(R.id.migrate_in_briv);
        this.migrateOutCell = (GenericTextCell) findViewById(R.id.migrate_out_briv);
        this.migrateInCell.setOnClickListener(this);
        this.migrateOutCell.setOnClickListener(this);
        setBackTitle2(getString(R.string.mymoney_common_res_id_532));
        this.aclManager = BookServiceHolder.getDefault().getAclService();
    }
}
