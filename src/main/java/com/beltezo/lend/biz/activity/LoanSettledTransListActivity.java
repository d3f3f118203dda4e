/*
 * Shows the settled transaction rows for one creditor, whose id and name come from the launching
 * intent. onCreate binds the views and calls loadData, which either hands off to TransHelper when
 * the id is missing or starts LoadDataTask. The task fetches rows from the loan service in doWork
 * and fills the list in onFinished. Broadcasts for the keys in getSupportedKeys rerun loadData,
 * and tapping a row opens PayOrAskDebtDetail2Activity with the creditor and row fields.
 */
package com.beltezo.lend.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.List;

import unnamed.BookServiceHolder;
import com.beltezo.lend.biz.v12.CreditorTransListAdapter;
import unnamed.TradeRecord2;
import unnamed.TransHelper;

/**
 * 借出、还出已经还清的流水列表
 */
public class LoanSettledTransListActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView settledListView;
    public TextView loadingTextView;
    public ListViewEmptyTips emptyTips;
    /**
     * Written by LoadDataTask.doWork and read in onFinished; each load replaces it.
     */
    public List<TradeRecord2> transList;
    /**
     * Created on the first finished load and kept, so later reloads only swap its items.
     */
    public CreditorTransListAdapter adapter;
    /**
     * Zero is the default when the intent has no "keyCreditorId", and loadData treats it as
     * invalid.
     */
    public long creditorId;
    public String creditorName;

    @Override
    public void onReceive2(String action, Bundle data) {
        // Every supported action reloads the whole list; the action name and bundle are not used.
        loadData();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransaction", "updateTransaction", "deleteTransaction", "updateCreditor"};
    }

    public final void loadData() {
        // A creditor id of 0 stops loading before any task is created.
        if (creditorId == 0) {
            TransHelper.showMessageAndFinish(activity);
            return;
        }
        new LoadDataTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loan_settled_trans_list_activity);
        setBackTitle2(getString(R.string.lend_common_res_id_102));
        settledListView = (ListView) findViewById(R.id.settled_trans_lv);
        loadingTextView = (TextView) findViewById(R.id.loading_tv);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.empty_lvet);
        emptyTips.setContentText("");
        settledListView.setOnItemClickListener(this);

        creditorId = getIntent().getLongExtra("keyCreditorId", 0);
        creditorName = getIntent().getStringExtra("keyCreditorName");

        // Runs after the extras are read so the guard in loadData sees the real creditor id.
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradeRecord2 item = (TradeRecord2) settledListView.getAdapter().getItem(position);

        Intent intent = new Intent(activity, PayOrAskDebtDetail2Activity.class);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        intent.putExtra("keyMainTransId", item.getId());
        // The record's remark is forwarded under keyDebtGroupId and its status under
        // keyDebtTransType.
        intent.putExtra("keyDebtGroupId", item.getRemark());
        intent.putExtra("keyDebtTransType", item.getStatus());
        startActivity(intent);
    }

    /**
     * 加载数据，并填充列表
     */
    public class LoadDataTask extends SimpleAsyncTask<Void, Void, Void> {
        @Override
        public void doWork() {
            // doWork only stores the result; all view changes wait for onFinished.
            transList = BookServiceHolder.getDefault().getLoanService().getSettledTransList(creditorId);
        }

        @Override
        public void onFinished() {
            loadingTextView.setVisibility(View.GONE);
            if (transList.isEmpty()) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new CreditorTransListAdapter(activity, true);
                settledListView.setAdapter(adapter);
            }
            // The adapter gets the new list on every load, an empty one included, so rows from an
            // earlier load do not stay.
            adapter.setItemsWithPositions(transList);
        }
    }
}
