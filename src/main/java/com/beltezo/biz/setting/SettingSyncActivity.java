/*
 * Settings screen that turns automatic sync on or off and chooses whether it may run on mobile
 * networks. onCreate leaves at once, with a toast, when there is neither a user account nor a
 * local guest id. Otherwise it binds three rows and routes every tap to onClick. The
 * mobile-network row is shown only while auto sync is on. Turning auto sync off needs a dialog
 * confirmation; turning it on takes effect immediately. Both paths go through applySyncEnabled,
 * which writes the setting to AppPreferences and AppLockManager together. updateSyncViews
 * refreshes the acceleration row on every resume and whenever a sync-finish notification arrives.
 */
package com.beltezo.biz.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.SwitchRowItemView;

import unnamed.AppLockManager;
import unnamed.AppPreferences;
import unnamed.GuestIdManager;
import unnamed.ServiceRegistry;
import unnamed.SyncServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.AccountManager;

public class SettingSyncActivity extends BaseToolBarActivity {
    public SwitchRowItemView autoSyncSwitch;
    public BaseRowItemView syncAccelerationRow;
    public SwitchRowItemView onlyWifiSwitch;

    @Override
    public String[] getSupportedKeys() {
        // The single key pairs with onReceive2, which ignores the message and bundle and only
        // refreshes the acceleration row.
        return new String[]{"syncFinish"};
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the three row ids bound in onCreate reach this method; any other id falls through
        // and is ignored.
        if (id == R.id.sync_acceleration_briv) {
            launch2(SettingSyncAccelerationActivity.class);
        } else if (id == R.id.auto_sync_sbriv) {
            // The switch is toggled by hand first, so isChecked below already holds the new state:
            // unchecked opens the confirmation dialog, checked applies at once.
            autoSyncSwitch.toggle();
            if (!autoSyncSwitch.isChecked()) {
                TextContentDialog contentDialog = new TextContentDialog.TextContentDialogBuilder(this.activity)
                        .setTitle(getString(R.string.mymoney_common_res_id_602))
                        .setContent(getString(R.string.mymoney_common_res_id_603))
                        .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only this confirm path persists the disabled state; until it
                                // runs, the stored setting is still enabled.
                                applySyncEnabled(false);
                                /*自动同步关闭后隐藏仅 WiFi 同步选项*/
                                onlyWifiSwitch.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel puts the switch back to checked and writes nothing, so
                                // the screen matches the stored, still-enabled setting.
                                autoSyncSwitch.setChecked(true);
                            }
                        })
                        .setOnKeyListener2(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back dismisses the dialog and restores the switch, the same as
                                // cancel.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.dismiss();
                                    autoSyncSwitch.setChecked(true);
                                }
                                // Returning true for every key code consumes all key events, so
                                // none reach the dialog's default handling.
                                return true;
                            }
                        }).createDialog();
                contentDialog.show();
            } else {
                applySyncEnabled(true);
                onlyWifiSwitch.setVisibility(View.VISIBLE);
                // The mobile-network switch is reloaded from storage when it reappears, because it
                // was only hidden and never updated while auto sync was off.
                onlyWifiSwitch.setChecked(AppPreferences.isAutoSyncOnMobileNetwork());
            }
        } else if (id == R.id.sync_only_wifi_sbriv) {
            onlyWifiSwitch.toggle();
            // This toggle is stored right away with no confirmation, using the same
            // toggle-then-read order as the auto sync row.
            AppPreferences.setAutoSyncOnMobileNetwork(onlyWifiSwitch.isChecked());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an account or a guest id there is nothing to sync. The return skips
        // setContentView and all view lookups, so the row fields stay null in this case.
        if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
            ToastUtils.show(getString(R.string.SettingSyncActivity_res_id_0));
            finish();
            return;
        }

        setContentView(R.layout.setting_sync_activity);

        syncAccelerationRow = (BaseRowItemView) findViewById(R.id.sync_acceleration_briv);
        syncAccelerationRow.setLineType(0);
        autoSyncSwitch = (SwitchRowItemView) findViewById(R.id.auto_sync_sbriv);
        autoSyncSwitch.setLineType(0);
        onlyWifiSwitch = (SwitchRowItemView) findViewById(R.id.sync_only_wifi_sbriv);
        onlyWifiSwitch.setLineType(0);

        syncAccelerationRow.setTitle(getString(R.string.mymoney_common_res_id_596));
        autoSyncSwitch.setTitle(getString(R.string.mymoney_common_res_id_599));
        onlyWifiSwitch.setTitle(getString(R.string.mymoney_common_res_id_600));

        // Initial state comes from storage: for example, if auto sync is stored off, the switch
        // starts unchecked and the mobile-network row starts gone.
        boolean syncSwitch = isAutoSyncOn();
        autoSyncSwitch.setChecked(syncSwitch);
        if (syncSwitch) {
            onlyWifiSwitch.setChecked(AppPreferences.isAutoSyncOnMobileNetwork());
            onlyWifiSwitch.setVisibility(View.VISIBLE);
        } else {
            onlyWifiSwitch.setVisibility(View.GONE);
        }

        //从自动同步入口跳转过来时，隐藏自动同步开关
        if (getIntent().getBooleanExtra("fromAutoSync", false)) {
            autoSyncSwitch.setVisibility(View.GONE);
        } else {
            autoSyncSwitch.setVisibility(View.VISIBLE);
        }

        syncAccelerationRow.setOnClickListener(this);
        autoSyncSwitch.setOnClickListener(this);
        onlyWifiSwitch.setOnClickListener(this);

        setBackTitle2(getString(R.string.mymoney_common_res_id_601));
    }

    @Override
    public void onReceive2(String message, Bundle bundle) {
        updateSyncViews();
    }

    @Override
    public void onResume() {
        // Refreshing here picks up changes made on the acceleration screen after the user comes
        // back from it.
        updateSyncViews();
        super.onResume();
    }

    public final void updateSyncViews() {
        // The description depends on whether the setting service is loaded, while visibility is
        // decided separately by the sync-check service, so a row can be updated but still hidden.
        if (ServiceRegistry.getDefault().getSettingService().isLoaded()) {
            syncAccelerationRow.setDesc(getString(R.string.mymoney_common_res_id_597));
        } else {
            syncAccelerationRow.setDesc(getString(R.string.mymoney_common_res_id_598));
        }

        if (SyncServiceManager.getInstance().getSyncCheckService().isVisible()) {
            syncAccelerationRow.setVisibility(View.VISIBLE);
        } else {
            syncAccelerationRow.setVisibility(View.GONE);
        }
    }

    public final boolean isAutoSyncOn() {
        return AppPreferences.isAutoSyncEnabled();
    }

    /**
     * Both stores are written in the same call so they cannot drift apart; every enable or disable
     * in this screen passes through here.
     */
    public final void applySyncEnabled(boolean enabled) {
        AppPreferences.setAutoSyncEnabled(enabled);
        AppLockManager.getInstance().setAutoSyncEnabled(enabled);
    }
}
