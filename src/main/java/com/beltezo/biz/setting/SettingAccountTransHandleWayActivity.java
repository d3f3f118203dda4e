/*
 * Lets the user choose how the transactions of two accounts are handled: keep the slave account's,
 * keep the master account's, or merge, which is the default. onCreate checks the names and ids
 * from the intent, fills three single-choice items, and starts a background count of duplicate
 * transactions between the two accounts. The toolbar menu then routes by choice. Keep-one choices,
 * and a merge with no duplicates, open the summary screen; a merge with duplicates opens the
 * duplicate list. More than 300 duplicates brings up a dialog whose negative button ends this
 * screen with RESULT_OK.
 */
package com.beltezo.biz.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.CommonSingleChoiceItemView;
import com.beltezo.widget.StepNavigation;

import java.util.Arrays;

import unnamed.LogHelper;
import unnamed.ToastParams;
import unnamed.TransactionQuery;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.ServiceRegistry;

public class SettingAccountTransHandleWayActivity extends BaseToolBarActivity {
    public StepNavigation stepNavigation;
    public CommonSingleChoiceItemView slaveAccountItem;
    public CommonSingleChoiceItemView masterAccountItem;
    public CommonSingleChoiceItemView mergeAccountItem;

    /**
     * Copied from the intent only after the check passes, then forwarded unchanged to the next
     * screen.
     */
    public long slaveAccountId;
    public long masterAccountId;
    /**
     * Written by the background task and read on menu click. It stays 0 until the count finishes,
     * so a merge chosen earlier goes to the summary screen.
     */
    public int dupTransNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_account_trans_handle_way_activity);

        Intent intent = getIntent();
        String slaveAccountName = intent.getStringExtra("slaveAccountName");
        String masterAccountName = intent.getStringExtra("masterAccountName");
        long slaveAccountId = intent.getLongExtra("slaveAccountId", 0L);
        long masterAccountId = intent.getLongExtra("masterAccountId", 0L);
        // A missing id arrives as the default 0, and a missing name as null, which isEmpty treats
        // as empty; either case closes the screen before any view is bound.
        if (slaveAccountId == 0L || masterAccountId == 0 || TextUtils.isEmpty(slaveAccountName)|| TextUtils.isEmpty(masterAccountName)) {
            LogHelper.logDetailed("",  "MyMoney", "SettingAccountTransHandleWayActivity", "Invalid parameters");
            finish();
            return ;
        }

        this.slaveAccountId = slaveAccountId;
        this.masterAccountId = masterAccountId;

        stepNavigation = findViewById(R.id.select_account_sn);
        slaveAccountItem = findViewById(R.id.keep_slave_account_criv);
        masterAccountItem = findViewById(R.id.keep_master_account_criv);
        mergeAccountItem = findViewById(R.id.merge_account_criv);

        slaveAccountItem.setOnClickListener(this);
        masterAccountItem.setOnClickListener(this);
        mergeAccountItem.setOnClickListener(this);

        setBackTitle2(getString(R.string.SettingAccountTransHandleWayActivity_res_id_0));
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_next));
        stepNavigation.updateSteps(
                Arrays.asList(getString(R.string.mymoney_common_res_id_487), getString(R.string.mymoney_common_res_id_526), getString(R.string.mymoney_common_res_id_527)),
                1
        );
        slaveAccountItem.setTitle(String.format(getString(R.string.SettingAccountTransHandleWayActivity_res_id_5), abbreviateName(slaveAccountName)));
        masterAccountItem.setTitle(String.format(getString(R.string.SettingAccountTransHandleWayActivity_res_id_7), abbreviateName(masterAccountName)));
        mergeAccountItem.setTitle(getString(R.string.SettingAccountTransHandleWayActivity_res_id_9));
        // Merge starts selected, so getCheckedHandleWay returns 3 until the user picks another
        // item.
        mergeAccountItem.setChecked(true);

        loadDupTransNum();
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);

        // Handle way codes: 1 keeps the slave account, 2 keeps the master, 3 merges.
        int handleWay = getCheckedHandleWay();
        // 保留转入账户转账或者保留转出账户时 跳账户汇总
        if ((handleWay == 1 || handleWay == 2)) {
            startMergeAccountSummaryActivity(handleWay);
        } else if (handleWay == 3) {
            // 合并账户时且没有重复交易 跳合并账户汇总
            if (dupTransNum == 0) {
                startMergeAccountSummaryActivity(handleWay);
            } else {
                // 合并账户时且重复交易个数大于0 跳重复交易列表
                startMergeAccountTransActivity();
            }
        }
    }

    /**
     * 跳账户汇总
     */
    public final void startMergeAccountSummaryActivity(int transHandleWay) {
        // The chosen code travels as transHandleWay together with both account ids.
        Intent intent = new Intent(activity, SettingMergeAccountSummaryActivity.class);
        intent.putExtra("slaveAccountId", slaveAccountId);
        intent.putExtra("masterAccountId", masterAccountId);
        intent.putExtra("transHandleWay", transHandleWay);
        startActivity(intent);
    }

    /**
     * 跳重复交易列表
     */
    public final void startMergeAccountTransActivity() {
        Intent intent = new Intent(activity, SettingMergeAccountTransActivity.class);
        intent.putExtra("slaveAccountId", slaveAccountId);
        intent.putExtra("masterAccountId", masterAccountId);
        startActivity(intent);
    }

    /**
     * Checks slave, then master; if neither is checked the result is 3, so merge is also the
     * fallback.
     */
    public final int getCheckedHandleWay() {
        int handleWay = 3;
        if (slaveAccountItem.isChecked()) {
            handleWay = 1;
        } else if (masterAccountItem.isChecked()){
            handleWay = 2;
        }
        return handleWay;
    }

    /**
     * A name longer than 7 characters becomes its first 4 characters, two dots and its last 2, so
     * "ABCDEFGHIJ" becomes "ABCD..IJ". A 7-character name is returned as is. Null and empty names
     * were already rejected in onCreate.
     */
    public final String abbreviateName(String name) {
        String result = name;
        if (name.length() > 7) {
            result = name.substring(0, 4) + ".." + name.substring(name.length() - 2, name.length());
        }
        return result;
    }

    /**
     * Keeps exactly one of the three items checked; clicks on other views change nothing here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.keep_slave_account_criv) {
            slaveAccountItem.setChecked(true);
            masterAccountItem.setChecked(false);
            mergeAccountItem.setChecked(false);
        } else if (id == R.id.keep_master_account_criv) {
            slaveAccountItem.setChecked(false);
            masterAccountItem.setChecked(true);
            mergeAccountItem.setChecked(false);
        } else if (id == R.id.merge_account_criv) {
            slaveAccountItem.setChecked(false);
            masterAccountItem.setChecked(false);
            mergeAccountItem.setChecked(true);
        }
    }

    public final void loadDupTransNum() {
        new GetDupTransNum().execute(new Void[0]);
    }

    /**
     * 获取重复交易的数量
     */
    public class GetDupTransNum extends AsyncBackgroundTask<Void, Void, Void> {
        public ProgressDialog2 progressDialog;

        @Override
        public Void doInBackground(Void... voids) {
            TransactionQuery transactionQuery = ServiceRegistry.getDefault().getTransactionService();
            // The count is the size of the list returned for the two account ids.
            dupTransNum = transactionQuery.queryStatistics(slaveAccountId, masterAccountId).size();
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, SettingAccountTransHandleWayActivity.this.getString(R.string.mymoney_common_res_id_462));
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Dismisses only a dialog that is still showing on an activity that is not finishing;
            // the reference is cleared either way.
            if (null != progressDialog && progressDialog.isShowing() && !SettingAccountTransHandleWayActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
            // Only counts above 300 warn: 301 shows the dialog, 300 does not.
            if (dupTransNum > 300) {
                showMergeConfirmDialog();
            }
        }
    }

    /**
     * 显示提示框
     * 当重复交易记录超过300条时
     */
    public final void showMergeConfirmDialog() {
        // No listener is attached to the positive button here; the negative button calls
        // finishWithResult.
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setContent(getString(R.string.SettingAccountTransHandleWayActivity_res_id_12))
                .setPositiveButton(getString(R.string.SettingAccountTransHandleWayActivity_res_id_13), null)
                .setNegativeButton(getString(R.string.SettingAccountTransHandleWayActivity_res_id_14), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithResult();
                    }
                })
                .createDialog().show();
    }

    public final void finishWithResult() {
        // RESULT_OK goes back to the activity that started this one for a result.
        setResult(RESULT_OK);
        finish();
    }
}
