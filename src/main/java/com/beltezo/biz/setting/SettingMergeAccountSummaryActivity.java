/*
 * The final step of merging a slave account into a master account. onCreate reads the two account
 * ids, a transaction handling mode and an optional array of transaction ids to delete.
 * AccountInfoLoader fetches both accounts off the UI thread, and refreshSummary then shows
 * shortened names. The start button or the toolbar menu opens a confirmation dialog. Confirming
 * runs MergeTask, which, if backup is ticked, requires an access token and records a backup time,
 * then submits a MergeRequest through the account service. On success a tip dialog opens the main
 * screen. Bad extras or a missing account finish the activity.
 */
package com.beltezo.biz.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.widget.MergeAccountSummary;
import com.beltezo.widget.StepNavigation;

import java.util.Arrays;

import unnamed.AccountDao;
import unnamed.AppPreferences;
import unnamed.MainActivityNavigator;
import unnamed.BookServiceHolder;
import unnamed.CropPaths;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.MergeRequest;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 合并账户概要界面
 *
 */
public class SettingMergeAccountSummaryActivity extends BaseToolBarActivity {

    /**
     * Both accounts stay null until AccountInfoLoader finishes. showMergeConfirmDialog does
     * nothing while either is null.
     */
    public AccountVo slaveAccount;
    public AccountVo masterAccount;
    public long slaveAccountId;
    public long masterAccountId;
    /**
     * Takes the value 1, 2 or 3. It controls both the summary title and the confirmation text, and
     * -1 means the extra was absent.
     */
    public int transHandleWay;
    /**
     * Null when the extra is absent. It is passed to the MergeRequest unchanged.
     */
    public long[] delTranIds;

    public StepNavigation stepNavigation;
    public MergeAccountSummary accountSummary;

    public CheckBox backupCheckBox;
    public TextView backupTipsView;
    public Button startMergeButton;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // The start button opens the confirmation dialog only; the merge starts from that dialog's
        // positive button.
        if (id == R.id.start_merge_btn) {
            showMergeConfirmDialog();
        } else if (id == R.id.backup_data_before_merge_tv) {
            // Tapping the tip text toggles the checkbox, so either control changes the backup
            // choice.
            backupCheckBox.setChecked(!backupCheckBox.isChecked());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_merge_account_summary_activity);

        Intent intent = getIntent();
        slaveAccountId = intent.getLongExtra("slaveAccountId", 0);
        masterAccountId = intent.getLongExtra("masterAccountId", 0);
        transHandleWay = intent.getIntExtra("transHandleWay", -1);
        delTranIds = intent.getLongArrayExtra("delTranIds");
        // A zero id or a mode of -1 means a required extra is missing. The activity finishes
        // before any view is bound.
        if (slaveAccountId == 0 || masterAccountId == 0 || transHandleWay == -1) {
            LogHelper.logDetailed("", "MyMoney", "SettingMergeAccountSummaryActivity", "Invalid parameters");
            finish();
            return;
        }

        stepNavigation = (StepNavigation) findViewById(R.id.select_account_sn);
        accountSummary = (MergeAccountSummary) findViewById(R.id.account_mas);
        backupCheckBox = (CheckBox) findViewById(R.id.backup_data_before_merge_cb);
        backupTipsView = (TextView) findViewById(R.id.backup_data_before_merge_tv);
        startMergeButton = (Button) findViewById(R.id.start_merge_btn);
        startMergeButton.setOnClickListener(this);
        backupTipsView.setOnClickListener(this);

        setBackTitle2(getString(R.string.SettingMergeAccountSummaryActivity_res_id_0));
        setMenuTitle(getString(R.string.SettingMergeAccountSummaryActivity_res_id_1));

        String[] step = new String[]{getString(R.string.mymoney_common_res_id_487), getString(R.string.mymoney_common_res_id_526), getString(R.string.mymoney_common_res_id_527)};
        // Three step labels are shown, with 2 passed as the current step.
        stepNavigation.updateSteps(Arrays.asList(step), 2);
        loadAccountInfo();
    }

    public final void loadAccountInfo() {
        AccountInfoLoader loader = new AccountInfoLoader();
        loader.execute(new Void[0]);
    }

    /**
     * 获取合并账户的数据
     */
    public class AccountInfoLoader extends AsyncBackgroundTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
            // The fields are written in the background. refreshSummary reads them only from
            // onPostExecute, after both lookups have finished.
            masterAccount = accountService.getAccount(masterAccountId, false);
            slaveAccount = accountService.getAccount(slaveAccountId, false);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            refreshSummary();
        }
    }

    /**
     * 刷新账户信息显示
     */
    public final void refreshSummary() {
        if (masterAccount == null || slaveAccount == null) {
            LogHelper.logDetailed("", "MyMoney", "SettingMergeAccountSummaryActivity", "initWidget, e, slave account vo or master account vo is null");
            finish();
            return;
        }

        String transTitle = "";
        // Mode 1 titles the transactions with the master name, and modes 2 and 3 use the slave
        // name. Any other value leaves the title empty.
        switch (transHandleWay) {
            case 1:
                transTitle = masterAccount.getName();
                break;
            case 2:
            case 3:
                transTitle = slaveAccount.getName();
                break;
        }

        String slaveAccountName = shortenName(slaveAccount.getName());
        String masterAccountName = shortenName(masterAccount.getName());
        transTitle = shortenTitle(transTitle);

        accountSummary.setValues(slaveAccountName, masterAccountName, transTitle);
    }

    /**
     * 账户名超过8个字时缩短显示
     *
     * @param name 账户名
     */
    public final String shortenName(String name) {
        // Names longer than 8 characters keep their first 4 and last 3 characters. For example,
        // "ABCDEFGHIJ" becomes "ABCD..HIJ". Names of 8 characters or fewer are returned unchanged.
        if (name.length() > 8) {
            name = name.substring(0, 4) + ".." + name.substring(name.length() - 3, name.length());
        }
        return name;
    }

    /**
     * 转账流水确认名超过10个字时缩短显示
     *
     * @param title 转账流水去向账户
     */
    public final String shortenTitle(String title) {
        // Titles longer than 10 characters keep their first 5 and last 4 characters. For example,
        // "ABCDEFGHIJKL" becomes "ABCDE..IJKL". An empty title from an unknown mode stays empty.
        if (title.length() > 10) {
            title = title.substring(0, 5) + ".." + title.substring(title.length() - 4, title.length());
        }
        return title;
    }

    /**
     * 开始执行合并账户
     */
    public final void startMerge() {
        boolean isBackup = backupCheckBox.isChecked();
        // When backup is ticked but CropPaths reports it is unavailable, a toast is shown and no
        // task starts.
        if (isBackup && !CropPaths.isAvailable()) {
            ToastUtils.show(getString(R.string.SettingMergeAccountSummaryActivity_res_id_14));
            return;
        }

        MergeTask mergeTask = new MergeTask();
        // The backup choice arrives as params[0] in doInBackground.
        mergeTask.execute(isBackup);
    }

    public class MergeTask extends AsyncBackgroundTask<Boolean, Void, Integer> {
        public ProgressDialog2 progressDialog;

        @Override
        public Integer doInBackground(Boolean... params) {
            // Result codes are 1 when backup is ticked but there is no access token (nothing is
            // merged), 0 when the service reports success and 2 otherwise.
            if (params[0]) {
                // 走这里说明用户勾选了手动备份，需要判断下是否已经登录。如果没有登录，不能进行手动
                String token = AppPreferences.getAccessToken();
                if (TextUtils.isEmpty(token)) {
                    return 1;
                }

                // 更新数据更新时间
                AppPreferences.setLastBackupTimeInMillis(DateUtil.now());
            }

            // 开始合并账户
            MergeRequest request = new MergeRequest();
            request.setMasterAccountId(masterAccountId);
            request.setSlaveAccountId(slaveAccountId);
            request.setTransHandleWay(transHandleWay);
            //删除流水的id数组
            request.setDelTranIds(delTranIds);

            // The returned boolean alone decides between result 0 and result 2.
            boolean ret = ServiceRegistry.getDefault().getAccountService().isAccountMatching(request);
            if (ret) {
                return 0;
            } else {
                return 2;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            // Dismissal is skipped when the dialog is already hidden or the activity is finishing.
            if (null != progressDialog && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // Result 2 matches no case, so only the progress dialog is closed.
            switch (result) {
                case 0:
                    showBackupTipsDialog();
                    break;
                case 1:
                    ToastUtils.show(getString(R.string.SettingMergeAccountSummaryActivity_res_id_16));
                    break;
            }
        }

        @Override
        public void onPreExecute() {
            // The dialog is created before the background work starts, and onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingMergeAccountSummaryActivity_res_id_15));
        }
    }

    /**
     * 显示合并账户二次提示信息对话框,点击确定后方可开始合并账户
     */
    public final void showMergeConfirmDialog() {
        if (masterAccount == null || slaveAccount == null) {
            return;
        }
        // The message stays null for modes other than 1, 2 and 3.
        String message = null;
        switch (transHandleWay) {
            case 1:
                // Mode 1 passes the master name then the slave name, while modes 2 and 3 pass the
                // slave name first. The order must match each string's placeholders.
                message = getString(R.string.SettingMergeAccountSummaryActivity_keep_slave_only_text,
                        masterAccount.getName(), slaveAccount.getName());
                break;
            case 2:
                message = getString(R.string.SettingMergeAccountSummaryActivity_keep_master_only_text,
                        slaveAccount.getName(), masterAccount.getName());
                break;
            case 3:
                message = getString(R.string.SettingMergeAccountSummaryActivity_merge_text,
                        slaveAccount.getName(), masterAccount.getName());
                break;
        }

        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setContent(message)
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The merge starts only from this positive button. The cancel button has
                        // no listener.
                        startMerge();
                    }
                })
                .show();
    }

    /**
     * 合并完成后的提示对话框，点击确定后打开备份页面
     */
    public final void showBackupTipsDialog() {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setContent(getString(R.string.SettingMergeAccountSummaryActivity_res_id_18))
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openBackupPage();
                    }
                })
                .show();
    }

    public final void openBackupPage() {
        MainActivityNavigator.startMainAndAccount(this);
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // The toolbar menu item opens the same confirmation dialog as the start button.
        showMergeConfirmDialog();
    }
}
