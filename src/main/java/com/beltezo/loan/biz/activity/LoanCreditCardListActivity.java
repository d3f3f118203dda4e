/*
 * Shows a list of banks fetched in the background and sends the user on from it: tapping a bank
 * opens the bank login screen with that bank attached, and tapping the credit-card layout opens
 * the email login screen. onCreate must call initViews before loadBankList, which needs the list
 * view, and loadBankList before bindListeners, which needs the adapter. The adapter wraps the same
 * mBanks list that the background task later fills, so results go in by clearing and refilling
 * that list and then notifying the adapter. A "loan.login.finish" receiver event closes the
 * screen.
 */
package com.beltezo.loan.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.loan.R;
import com.beltezo.loan.biz.model.bank.Bank;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankListAdapter;
import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.CollectionUtilsKt;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;
import unnamed.LoanRequestService;

/**
 * 信用卡银行选择页面
 */
public class LoanCreditCardListActivity extends BaseToolBarActivity implements BankListAdapter.OnItemClickListener2 {
    public ListView mBankListView;
    /**
     * The adapter holds this exact list, so it is refilled in place rather than replaced;
     * assigning a new list would leave the adapter showing the old one.
     */
    public List<Bank> mBanks;
    public BankListAdapter mAdapter;
    public LinearLayout creditCardLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_credit_card_list_activity);
        setBackTitle2(getString(R.string.LoanCreditCardListActivity_res_id_0));
        initViews();
        loadBankList();
        bindListeners();
        LogHelper.logInternalFull("贷款", "loan", "LoanCreditCardListActivity", "旧版贷款页面：贷款选择信用卡页面", null, null, true);
    }

    @Override
    public void onReceive2(String receiverName, Bundle receiverData) {
        // This is the only key returned by getSupportedKeys, so it is the only event that arrives
        // here.
        if (receiverName.equals("loan.login.finish")) {
            finish();
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"loan.login.finish"};
    }

    public final void initViews() {
        creditCardLayout = (LinearLayout) findViewById(R.id.credit_card_ll);
        mBankListView = (ListView) findViewById(R.id.bank_list_lv);
    }

    public final void loadBankList() {
        mBanks = new ArrayList<>();
        // The list starts empty. With no network the task is never started, so the list stays
        // empty and only a toast explains why.
        mAdapter = new BankListAdapter(mContext, mBanks);
        mBankListView.setAdapter(mAdapter);
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new RequestBankList().execute();
        } else {
            ToastUtils.show(getString(R.string.LoanCreditCardListActivity_res_id_1));
        }
    }

    public final void bindListeners() {
        creditCardLayout.setOnClickListener(this);
        mAdapter.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.credit_card_ll) {
            Intent intent = new Intent(this, EmailLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent i = new Intent(LoanCreditCardListActivity.this, BankLoginActivity.class);
        // The position indexes mBanks directly, which lines up with the rows because the adapter
        // shows this same list.
        Bank bank = mBanks.get(position);
        if (bank != null) {
            i.putExtra("bank", bank);
            startActivity(i);
        }
    }

    public class RequestBankList extends IOAsyncTask<Void, Void, List<Bank>> {
        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(mContext, getString(R.string.LoanCreditCardListActivity_res_id_4));
        }

        @Override
        public List<Bank> doInBackground(Void... params) {
            return LoanRequestService.getInstance().getSupportedBanks();
        }

        @Override
        public void onPostExecute(List<Bank> banks) {
            // Dismissal is skipped when the activity is already finishing, and when the dialog was
            // never created or is not showing.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            // A null or empty result keeps the current list unchanged and shows a toast instead.
            if (CollectionUtilsKt.isNotEmptyCollection(banks)) {
                mBanks.clear();
                mBanks.addAll(banks);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getString(R.string.LoanCreditCardListActivity_res_id_5));
            }
        }
    }
}
