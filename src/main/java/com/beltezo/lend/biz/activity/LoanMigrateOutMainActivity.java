/*
 * Lists creditors whose loans can be moved out and opens LoanMigrateOutDetailActivity for the
 * tapped one. onCreate prepares the views and CreditorAdapter and calls reload. Each LoanLoadTask
 * first shows the loading text, then queries the loan service, puts the creditors into the adapter
 * and chooses between the list and the empty tips. The loanMigrateOut key triggers the same
 * reload.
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
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.List;

import unnamed.BookServiceHolder;
import unnamed.CreditorAdapter;
import unnamed.CreditorItem;
import unnamed.LogHelper;

/**
 * 账本转出 - 借贷账户
 *
 */
public class LoanMigrateOutMainActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView listView;
    public TextView loadingTextView;
    public ListViewEmptyTips emptyTips;

    public CreditorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHelper.logDebug("LoanMigrateOutMainActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_migrate_out_main_activity);

        listView = (ListView) findViewById(R.id.loan_lv);
        loadingTextView = (TextView) findViewById(R.id.listview_loading_tv);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.lv_empty_lvet);
        emptyTips.setTitleText(getString(R.string.lend_common_res_id_50));
        emptyTips.setContentText("");
        emptyTips.setAutoCenter(true);

        listView.setHeaderDividersEnabled(false);
        adapter = new CreditorAdapter(activity, R.layout.loan_migrate_in_main_item);
        listView.setAdapter(adapter);
        // Kept hidden until a load has finished; onPostExecute makes it visible again only when
        // there are creditors.
        listView.setVisibility(View.GONE);

        listView.setOnItemClickListener(this);

        setBackTitle2(getString(R.string.LoanMigrateOutMainActivity_res_id_1));

        reload();
    }

    @Override
    public String[] getSupportedKeys() {
        // Shares its key with LoanMigrateOutDetailActivity, so both screens reload when it
        // arrives.
        return new String[]{"loanMigrateOut"};
    }

    @Override
    public void onReceive2(String keyStr, Bundle keyData) {
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item comes from the CreditorAdapter; its id and name become the detail
        // screen's creditorId and creditorName.
        CreditorItem item = (CreditorItem) parent.getAdapter().getItem(position);
        if (item != null) {
            openLoanDetail(item.getId(), item.getName());
        }
    }

    public final void loadLoans() {
        LoanLoadTask task = new LoanLoadTask();
        task.execute();
    }


    public final void openLoanDetail(long creditorId, String creditorName) {
        Intent intent = new Intent(activity, LoanMigrateOutDetailActivity.class);
        // Extra names match what LoanMigrateOutDetailActivity reads in onCreate; without
        // creditorId that screen would query creditor 0.
        intent.putExtra("creditorId", creditorId);
        intent.putExtra("creditorName", creditorName);
        startActivity(intent);
    }

    public final void reload() {
        loadLoans();
    }

    public class LoanLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        public List<CreditorItem> loans;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on every reload, so each load shows the loading text again and hides the list
            // until onPostExecute.
            loadingTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            loans = BookServiceHolder.getDefault().getLoanService().queryCreditorItems(3);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Because onPreExecute always shows the loading text, this branch runs after every
            // load; the check below then settles the list or the empty tips.
            if (loadingTextView.getVisibility() == View.VISIBLE) {
                loadingTextView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            adapter.setItems(loans);
            if (loans.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            }
        }
    }
}
