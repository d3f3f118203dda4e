/*
 * Shows the loans that can be moved into the current book and opens a migrate-in detail screen for
 * the tapped one. onCreate sets up the list, adapter and empty tips, then calls reload, which
 * starts an AccountLoadTask. That task's doInBackground stores the loan service's items in a
 * field, and onPostExecute gives them to the shared adapter and shows either the list or the empty
 * tips. When the loanMigrateIn key arrives, onReceive2 sets redirectOnEmpty and reloads, so a list
 * that is now empty sends the user to a loan center screen and closes this one.
 */
package com.beltezo.lend.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.List;

import unnamed.AccountAdapter;
import unnamed.AccountBookPreferences;
import unnamed.BookServiceHolder;
import unnamed.LogHelper;
import unnamed.LoanMigrateInMainWrapper;
import unnamed.LoanMigrateVo;

/**
 * 新老用户的账本内转入老账本 老账本转入
 * 首页
 *
 */
public class LoanMigrateInMainActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView listView;
    public ListViewEmptyTips emptyTips;
    public TextView loadingTextView;

    public AccountAdapter adapter;

    /**
     * False on the first load, so an empty list just shows the tips; once onReceive2 sets it,
     * nothing here resets it.
     */
    public boolean redirectOnEmpty = false; // 完成账本转入后是否回到贷帐列表页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHelper.logDebug("LoanMigrateInMainActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_migrate_in_main_activity);

        listView = (ListView) findViewById(R.id.account_lv);
        loadingTextView = (TextView) findViewById(R.id.listview_loading_tv);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.lv_empty_lvet);
        emptyTips.setTitleText(getString(R.string.lend_common_res_id_50));
        emptyTips.setContentText("");
        emptyTips.setAutoCenter(true);

        // Hidden until the first load finishes; onPostExecute then picks between the list and the
        // empty tips.
        listView.setVisibility(View.GONE);

        adapter = new AccountAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setBackTitle2(getString(R.string.LoanMigrateInMainActivity_res_id_1));

        reload();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"loanMigrateIn"};
    }

    @Override
    public void onReceive2(String keyStr, Bundle keyData) {
        // Set before reloading so that, if the list is now empty, onPostExecute redirects instead
        // of showing the tips.
        redirectOnEmpty = true;
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are LoanMigrateInMainWrapper values from the AccountAdapter set in onCreate; a
        // null item opens nothing.
        LoanMigrateInMainWrapper acctWrap = (LoanMigrateInMainWrapper) listView.getAdapter().getItem(position);
        if (acctWrap != null) {
            openLoanDetail(acctWrap.getLoanMigrateVo());
        }
    }

    public final void loadAccounts() {
        AccountLoadTask task = new AccountLoadTask();
        task.execute();
    }

    public final void openLoanDetail(LoanMigrateVo loanMigrateVo) {
        Intent intent;
        // Both branches send the same three extras (accountId, accountName, loanType); the
        // preference only picks which detail screen receives them.
        if (AccountBookPreferences.getDefault().isUseOldLoanCenter()) {
            intent = new Intent(activity, LoanMigrateInDetailActivity.class);
            intent.putExtra("accountId", loanMigrateVo.getAccountId());
            intent.putExtra("accountName", loanMigrateVo.getAccountName());
            intent.putExtra("loanType", loanMigrateVo.getLoanType());
        } else {
            intent = new Intent(activity, LoanMigrateInDetailForNewActivity.class);
            intent.putExtra("accountId", loanMigrateVo.getAccountId());
            intent.putExtra("accountName", loanMigrateVo.getAccountName());
            intent.putExtra("loanType", loanMigrateVo.getLoanType());
        }
        startActivity(intent);
    }

    public final void reload() {
        // Each call starts a fresh AccountLoadTask, and earlier tasks are not cancelled.
        loadAccounts();
    }

    public class AccountLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        public List<LoanMigrateInMainWrapper> accounts;

        @Override
        public Void doInBackground(Void... params) {
            accounts = BookServiceHolder.getDefault().getLoanService().listAllItems();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // No onPreExecute shows the loading text again, so only the first finished load finds
            // it visible and swaps it for the list.
            if (loadingTextView.getVisibility() == View.VISIBLE) {
                loadingTextView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            adapter.setItems(accounts);
            if (accounts.isEmpty()) {
                if (redirectOnEmpty) {
                    // With redirectOnEmpty set, the same preference as openLoanDetail chooses
                    // LoanMainActivity or LoanCenterActivityV12, and finish closes this screen;
                    // the visibility updates below still run afterwards.
                    if (AccountBookPreferences.getDefault().isUseOldLoanCenter()) {
                        Intent intent = new Intent(LoanMigrateInMainActivity.this.activity, LoanMainActivity.class);
                        intent.setFlags(0);
                        startActivity(intent);
                    } else {
                        launch2(LoanCenterActivityV12.class);
                    }
                    finish();
                }
                listView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            }
        }
    }
}
