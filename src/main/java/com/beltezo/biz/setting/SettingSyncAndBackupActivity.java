/*
 * Settings hub for sync and backup. It covers the sync switch, auto sync and mobile-network
 * options, photo quality and photo sync, local and cloud backup, Excel export and a forced full
 * sync. Every cell is bound in bindViews and routed to onClick. onResume rebuilds the view model,
 * asks it for sync-book info, observes that info to update the export lock icon, reloads
 * permission configs and redraws everything with updateAllViews. updateAllViews runs again on
 * every sync-finish notification. Turning the sync switch on or off runs an IOAsyncTask: the work
 * runs in doInBackground, and onPreExecute and onPostExecute show and dismiss a non-cancelable
 * progress dialog and fix up the switch.
 */
package com.beltezo.biz.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.beltezo.R;
import com.beltezo.account.biz.personalcenter.activity.MemberPrivilegeDetailActivity;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.datasecurity.SettingNetworkBackupActivity;
import com.beltezo.biz.setting.datasecurity.localbackup.BackupAndRestoreActivity;
import com.beltezo.biz.setting.viewmodel.SettingAdvancedVM;
import com.beltezo.biz.setting.viewmodel.PersonalFeatureApi;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.cloud.manager.PermissionManager;
import com.beltezo.cloud.manager.PersonalPermissionManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;
import com.ixterio.worker.IOAsyncTask;

import unnamed.BaseApplication;
import unnamed.GuestAccountBookManager;
import unnamed.LogHelper;
import unnamed.AppLockManager;
import unnamed.BasicCellShapeHelper;
import unnamed.AccountInfoPrefs;
import unnamed.UrlQueryBuilder;
import unnamed.CropPaths;
import unnamed.CustomerServiceHelper;
import unnamed.AppPreferences;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.ChannelManager;
import unnamed.PageTracker;
import unnamed.ServiceRegistry;
import unnamed.SyncServiceManager;
import unnamed.ToastUtils;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.CommonUtil;
import com.beltezo.data.kv.AccountBookKv;

public class SettingSyncAndBackupActivity extends BaseToolBarActivity {
    /**
     * Both status strings are resolved once, from the application context, when the class loads,
     * so they do not follow a locale change made while the process is alive.
     */
    public static final String enabledStatusText = BaseApplication.application.getString(R.string.SettingSyncAndBackupActivity_res_id_0);
    public static final String disabledStatusText = BaseApplication.application.getString(R.string.SettingSyncAndBackupActivity_res_id_1);

    public GenericSwitchCell syncSwitch;
    public GenericTextCell accelerationCell;
    public GenericSwitchCell autoSyncSwitch;
    public GenericSwitchCell wifiSyncSwitch;
    public GenericTextCell photoQualityCell;
    public GenericSwitchCell photoSyncSwitch;
    public GenericTextCell localBackupCell;
    public GenericTextCell freeCloudBackupCell;
    public GenericTextCell exportDataCell;
    public GenericTextCell fullSyncCell;

    public SettingAdvancedVM viewModel;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public String[] getSupportedKeys() {
        // onReceive2 pairs with this key and ignores its arguments, running a full updateAllViews.
        return new String[]{"syncFinish"};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sync_sriv) {
            // Each switch is flipped by hand before it is read, so the checks that follow see the
            // new state: checked starts UpgradeTask, unchecked asks for confirmation first.
            syncSwitch.setChecked(!syncSwitch.isChecked(), false);
            if (syncSwitch.isChecked()) {
                new UpgradeTask().execute();
            } else {
                showDowngradeConfirm();
            }
        } else if (id == R.id.sync_acceleration_briv) {
            launch2(SettingSyncAccelerationActivity.class);
        } else if (id == R.id.auto_sync_sriv) {
            autoSyncSwitch.setChecked(!autoSyncSwitch.isChecked(), false);
            onAutoSyncToggled();
        } else if (id == R.id.wifi_sync_sriv) {
            wifiSyncSwitch.setChecked(!wifiSyncSwitch.isChecked(), false);
            // The mobile-network option is stored immediately, with no dialog.
            AppPreferences.setAutoSyncOnMobileNetwork(wifiSyncSwitch.isChecked());
        } else if (id == R.id.photo_quality_setting_briv) {
            launch2(SettingTransPicQualitySelectActivity.class);
        } else if (id == R.id.photo_sync_setting_sriv) {
            photoSyncSwitch.setChecked(!photoSyncSwitch.isChecked(), false);
            AppPreferences.setSyncPhotoWhenMobileNetwork(photoSyncSwitch.isChecked());
        } else if (id == R.id.local_backup_and_restore_briv) {
            // Local backup opens only when CropPaths reports storage available; otherwise a toast
            // is shown and nothing launches.
            if (!CropPaths.isStorageAvailable()) {
                ToastUtils.show(getString(R.string.SettingSyncAndBackupActivity_res_id_31));
            } else {
                launch2(BackupAndRestoreActivity.class);
            }
        } else if (id == R.id.free_cloud_backup_briv) {
            launch2(SettingNetworkBackupActivity.class);
        } else if (id == R.id.export_data_briv) {
            onExportDataClicked();
        } else if (id == R.id.full_sync_briv) {
            startFullSync();
        } else {
            // Ids not handled here go to the base class handler.
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sync_backup_activity);
        setBackTitle2(getString(R.string.mymoney_common_res_id_530));
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceive2(String s, Bundle bundle) {
        updateAllViews();
    }

    @Override
    public void onResume() {
        // The view model is fetched on every resume; ViewModelProvider returns the same instance
        // for this activity while it lives. querySyncBookInfo fills the LiveData that
        // observeVipState and onExportDataClicked read.
        viewModel = new ViewModelProvider(this).get(SettingAdvancedVM.class);
        viewModel.querySyncBookInfo();
        observeVipState();
        PersonalPermissionManager.INSTANCE.loadPermissionConfigs();
        // updateAllViews runs before super.onResume, so the cells already show current stored
        // values when the screen resumes.
        updateAllViews();
        super.onResume();
    }

    public final void onAutoSyncToggled() {
        // Called after the switch has been flipped, so unchecked means the user is trying to turn
        // auto sync off.
        if (!autoSyncSwitch.isChecked()) {
            TextContentDialog contentDialog = new TextContentDialog.TextContentDialogBuilder(this.activity)
                    .setTitle(getString(R.string.mymoney_common_res_id_602))
                    .setContent(getString(R.string.mymoney_common_res_id_603))
                    .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Both stores are set together, mirroring the enable path below. The
                            // mobile-network row is then hidden and the group shapes are
                            // recomputed.
                            AppPreferences.setAutoSyncEnabled(false);
                            AppLockManager.getInstance().setAutoSyncEnabled(false);
                            /*自动同步关闭后隐藏仅 WiFi 同步选项*/
                            wifiSyncSwitch.setVisibility(View.GONE);
                            refreshGroupLayout();
                        }
                    })
                    .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The switch is unchecked at this point, so the flip restores it to
                            // checked; nothing is written.
                            autoSyncSwitch.setChecked(!autoSyncSwitch.isChecked(), false);
                        }
                    })
                    .setOnKeyListener2(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                autoSyncSwitch.setChecked(!autoSyncSwitch.isChecked(), false);
                            }
                            // Every key is consumed; only back also dismisses the dialog and
                            // restores the switch.
                            return true;
                        }
                    }).createDialog();
            contentDialog.show();
        } else {
            AppPreferences.setAutoSyncEnabled(true);
            AppLockManager.getInstance().setAutoSyncEnabled(true);
            wifiSyncSwitch.setVisibility(View.VISIBLE);
            // Hiding or showing a row changes which cells are first and last in the group, so the
            // cell shapes are recomputed after each visibility change.
            refreshGroupLayout();
        }
    }

    public final void onExportDataClicked() {
        // Export opens when the permission check passes or the VIP feature check holds; otherwise
        // the user is sent to the URL from the sync-book info.
        Boolean isVip = isVipFeatureAvailable();
        if (hasExportPermission() || isVip) {
            boolean isVip2 = AccountInfoPrefs.isVip(AccountManager.getAccountName());
            // Inside this branch isVip true already implies isVip2 true, so the membership page is
            // reached only when export permission exists but the account is not VIP on that device
            // family and channel.
            if (CommonUtil.isHuaweiFamily() && ChannelManager.isHuaweiProPackage() && !isVip2) {
                launch2(MemberPrivilegeDetailActivity.class);
            } else {
                launch2(SettingExportDataToExcelActivity.class);
                eventTracker.trackClick("已开通");
            }
        } else {
            // The LiveData may not be filled yet, or may lack a jump URL; in either case nothing
            // opens, but the click is still tracked.
            PersonalFeatureApi.PersonalFeatureDetails cloudBook1 = viewModel.getSyncBookInfo().getValue();
            if (cloudBook1 != null && cloudBook1.getJumpUrl() != null) {
                // A query parameter is appended to the jump URL before it opens, and the result is
                // opened through CustomerServiceHelper.
                final String url = UrlQueryBuilder.INSTANCE.appendQueryParam(cloudBook1.getJumpUrl(), "dfrom", "SJDC");
                CustomerServiceHelper.INSTANCE.openUrl(activity, url);
            }
            eventTracker.trackClick("未开通");
        }
    }

    public final void startFullSync() {
        // The current book's sync DAO is flagged for a full sync before the progress dialog
        // appears. The outcome only produces a toast.
        // Three failed increments make SyncEngine run a full sync (FullSyncDs sets the count back to 0).
        AccountBookKv.getInstance(AccountBookManager.getInstance().getCurrentBook().getGroup()).setIncrementSyncFailedCount(3);

        // The callback only shows a success or failure toast; it does not call updateAllViews, so
        // the cells keep their pre-sync state until the next resume or sync-finish notification.
        SyncProgressDialog syncProgressDialog = new SyncProgressDialog(activity, new SyncProgressDialog.SyncResultCallback() {
            @Override
            public void onSyncFinished(boolean success) {
                if (success) {
                    ToastUtils.show("全量同步成功");
                }else{
                    ToastUtils.show("全量同步失败");
                }
            }
        });
        syncProgressDialog.show();
    }

    /**
     * Runs when the sync switch is turned on. Its result decides whether a sync dialog follows or
     * the switch is reset.
     */
    public class UpgradeTask extends IOAsyncTask<Void, Void, Boolean> {
        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public Boolean doInBackground(Void... params) {
            boolean success = true;
            AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
            // A book that already has a non-zero sync id, or is a guest book, counts as success
            // with no upgrade call, so the task goes straight on to the sync dialog.
            if (currentBook.getSyncAccountBookID() != 0 || currentBook.isGuestAccountBook()) {
                return success;
            }
            try {
                MyMoneyAccountBookManager.getInstance().upgradeAccountBook(currentBook);
            } catch (Exception e) {
                success = false;
                // The exception message is kept for the failure toast; it may be null, which leads
                // to the generic fallback text.
                errorMessage = e.getMessage();
                LogHelper.logCaught("", "MyMoney", "SettingSyncAndBackupActivity", e);
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed only while the activity is not finishing; a dismiss at that
            // point would act on a window that is being torn down.
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (result) {
                SyncProgressDialog syncProgressDialog = new SyncProgressDialog(activity, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        // Views are refreshed only once the sync finishes, not when the upgrade
                        // succeeds.
                        updateAllViews();
                    }
                });
                syncProgressDialog.show();
            } else {
                ToastUtils.show(TextUtils.isEmpty(errorMessage) ? getString(R.string.mymoney_common_res_id_142) : errorMessage);
                syncSwitch.setChecked(false, false);
            }
            // The subtitle follows the task result: true gives the enabled text, false the
            // disabled text, whichever branch ran above.
            syncSwitch.setSecondaryTitle(null, result ? enabledStatusText : disabledStatusText, null, null, null, null);
            syncSwitch.refreshViews();
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog2(activity);
            progressDialog.setMessage(getString(R.string.SettingSyncAndBackupActivity_res_id_22));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs only after the downgrade confirmation is accepted. On failure it puts the switch back
     * to checked, because the switch was unchecked before the task started.
     */
    public class DowngradeToGuestAccountBookTask extends IOAsyncTask<Void, Void, Boolean> {
        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public Boolean doInBackground(Void... voids) {
            boolean isSuccess = true;
            AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
            try {
                // Any exception marks failure and keeps its message for the toast.
                GuestAccountBookManager.getInstance().upgradeToSyncBook(currentBook);
            } catch (Exception e) {
                errorMessage = e.getMessage();
                LogHelper.logCaught("", "MyMoney", "SettingSyncAndBackupActivity", e);
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (result) {
                ToastUtils.show(getString(R.string.SettingSyncAndBackupActivity_res_id_25));
                updateAllViews();
            } else {
                // An empty or null message falls back to a string resource.
                ToastUtils.show(TextUtils.isEmpty(errorMessage) ? getString(R.string.SettingSyncAndBackupActivity_res_id_26) : errorMessage);
                syncSwitch.setChecked(true, false);
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog2(activity);
            progressDialog.setMessage(getString(R.string.SettingSyncAndBackupActivity_res_id_24));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public final void showDowngradeConfirm() {
        // Nothing changes until the user confirms. Cancel and back both restore the switch to
        // checked, since the click handler had already unchecked it.
        TextContentDialog contentDialog = new TextContentDialog.TextContentDialogBuilder(this.activity)
                .setTitle(getString(R.string.SettingSyncAndBackupActivity_res_id_27))
                .setContent(getString(R.string.SettingSyncAndBackupActivity_res_id_28))
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new DowngradeToGuestAccountBookTask().execute();
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        syncSwitch.setChecked(true, false);
                    }
                })
                .setOnKeyListener2(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            syncSwitch.setChecked(true, false);
                        }
                        // true is returned for all keys, so only the back key has any effect while
                        // the dialog is open.
                        return true;
                    }
                }).createDialog();
        contentDialog.show();
    }

    public final void bindViews() {
        // All ten cells must exist in the layout; onClick and updateAllViews use these fields
        // without null checks.
        syncSwitch = findViewById(R.id.sync_sriv);
        accelerationCell = findViewById(R.id.sync_acceleration_briv);
        autoSyncSwitch = findViewById(R.id.auto_sync_sriv);
        wifiSyncSwitch = findViewById(R.id.wifi_sync_sriv);
        photoQualityCell = findViewById(R.id.photo_quality_setting_briv);
        photoSyncSwitch = findViewById(R.id.photo_sync_setting_sriv);
        localBackupCell = findViewById(R.id.local_backup_and_restore_briv);
        freeCloudBackupCell = findViewById(R.id.free_cloud_backup_briv);
        exportDataCell = findViewById(R.id.export_data_briv);
        fullSyncCell = findViewById(R.id.full_sync_briv);

        syncSwitch.setOnClickListener(this);
        accelerationCell.setOnClickListener(this);
        autoSyncSwitch.setOnClickListener(this);
        wifiSyncSwitch.setOnClickListener(this);
        photoQualityCell.setOnClickListener(this);
        photoSyncSwitch.setOnClickListener(this);
        localBackupCell.setOnClickListener(this);
        freeCloudBackupCell.setOnClickListener(this);
        exportDataCell.setOnClickListener(this);
        fullSyncCell.setOnClickListener(this);
    }

    public final void observeVipState() {
        // Draws the icon first with subscribed false, then redraws it each time the LiveData emits
        // sync-book details.
        updateVipLockIcon(false);
        viewModel.getSyncBookInfo().observe(this, details -> {
            onVipStateChanged(details);
        });
    }

    /**
     * Field initializers run before onCreate, so the tracker is ready for the export clicks; the
     * timestamp is taken when the activity instance is built.
     */
    public final PageTracker eventTracker = new PageTracker("更多_高级_备份与同步_导出Excel文件", null, false, System.currentTimeMillis());

    private void onVipStateChanged(PersonalFeatureApi.PersonalFeatureDetails details) {
        Boolean isSubscribed = details.isSubscribed();
        updateVipLockIcon(isSubscribed);
    }

    public final void updateVipLockIcon(Boolean isSubscribed) {
        // The VIP feature check overrides the subscription flag: if it holds, the value is forced
        // to TRUE.
        isSubscribed = isVipFeatureAvailable() ? Boolean.TRUE : isSubscribed;
        // 无导出权限且未开通时显示会员锁图标
        int rightIconRes = hasExportPermission() ? 0 : isSubscribed ? 0 : com.zenlanix.lib.base.R.drawable.icon_sui_vip_lock;
        // Example: no export permission, VIP feature check false and subscribed false give the
        // lock icon; with permission, or if either of the other two is true, the id is 0.
        exportDataCell.setArrowIcon(rightIconRes);
        exportDataCell.refreshViews();
    }

    public final Boolean isVipFeatureAvailable() {
        boolean isVip = AccountInfoPrefs.isVip(AccountManager.getAccountName());
        // All three conditions must hold: VIP for the current account name, the device family and
        // the channel package.
        return isVip && CommonUtil.isHuaweiFamily() && ChannelManager.isHuaweiProPackage();
    }

    public final Boolean hasExportPermission() {
        // The permission id is checked with a second argument of true.
        return PermissionManager.INSTANCE.isAllowed("801002", true);
    }

    public final void updateAllViews() {
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        // The sync switch is shown only when there is no user account.
        if (AccountManager.hasUserAccount()) {
            syncSwitch.setVisibility(View.GONE);
        } else {
            syncSwitch.setVisibility(View.VISIBLE);
        }
        boolean isGuestBook = currentBook.isGuestAccountBook();
        syncSwitch.setSecondaryTitle(null, isGuestBook ? enabledStatusText : disabledStatusText, null, null, null, null);
        syncSwitch.refreshViews();
        syncSwitch.setChecked(isGuestBook, false);

        // The acceleration cell's visibility comes from the sync-check service and its subtitle
        // from the setting service, as in the standalone sync screen.
        if (SyncServiceManager.getInstance().getSyncCheckService().isVisible()) {
            accelerationCell.setVisibility(View.VISIBLE);
        } else {
            accelerationCell.setVisibility(View.GONE);
        }
        if (AppPreferences.isAutoSyncEnabled()) {
            wifiSyncSwitch.setVisibility(View.VISIBLE);
        } else {
            wifiSyncSwitch.setVisibility(View.GONE);
        }
        if (ServiceRegistry.getDefault().getSettingService().isLoaded()) {
            accelerationCell.updateSubText2(null, getString(R.string.mymoney_common_res_id_597), null, null, null, null, null, null);
        } else {
            accelerationCell.updateSubText2(null, getString(R.string.mymoney_common_res_id_598), null, null, null, null, null, null);
        }
        accelerationCell.refreshViews();

        int quality = AppPreferences.getTransPicQualitySelect();
        // Only the value 1 selects the first label; every other stored value, including unset
        // defaults, shows the second.
        if (quality == 1) {
            photoQualityCell.updateSubText2(null, getString(R.string.SettingSyncAndBackupActivity_res_id_20), null, null, null, null, null, null);
        } else {
            photoQualityCell.updateSubText2(null, getString(R.string.SettingSyncAndBackupActivity_res_id_21), null, null, null, null, null, null);
        }
        photoQualityCell.refreshViews();

        // The switches are set from storage after the visibility changes above, and
        // refreshGroupLayout then reshapes the groups to fit the rows now visible.
        autoSyncSwitch.setChecked(AppPreferences.isAutoSyncEnabled(), false);
        wifiSyncSwitch.setChecked(AppPreferences.isAutoSyncOnMobileNetwork(), false);
        photoSyncSwitch.setChecked(AppPreferences.isSyncPhotoWhenMobileNetwork(), false);
        refreshGroupLayout();

        AccountBookManager.getInstance().getCurrentBook();
        // A sync id above 0 marks a sync book. The full-sync row needs both that and a user
        // account, so guest and local books never see it.
        boolean isSyncBook = AccountBookManager.getInstance().getCurrentBook().getSyncAccountBookID() > 0;
        if (AccountManager.hasUserAccount() && isSyncBook) {
            fullSyncCell.setVisibility(View.VISIBLE);
        } else {
            fullSyncCell.setVisibility(View.GONE);
        }
    }

    public final void refreshGroupLayout() {
        // Only groups one and three are reshaped; they hold the rows whose visibility changes on
        // this screen.
        BasicCellShapeHelper.updateCellShapes((ViewGroup) findViewById(R.id.group_one));
        BasicCellShapeHelper.updateCellShapes((ViewGroup) findViewById(R.id.group_three));
    }

}
