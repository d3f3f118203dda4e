/*
 * Shows the settled transactions of one creditor in a list. onCreate reads the creditor id and
 * name from the launching intent and calls loadData, which runs LoadDataTask. Its doWork fetches
 * the records into dataList through the loan service. Its onFinished hides the loading label,
 * switches the empty view and hands the list to an adapter that is created on first use. Any
 * delivered event reloads the whole list, and tapping a row opens the debt detail page with that
 * record's identifiers.
 */
package com.beltezo.lend.biz.v12;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;

import java.util.List;

import unnamed.BookServiceHolder;
import unnamed.TradeRecord2;
import unnamed.TransHelper;

/*
 * @description 已结清债权流水页面
 *
 */
public class LoanSettledTransListActivityV12 extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Zero means the intent carried no creditor id, and loadData treats that as invalid.
     */
    private long creditorId;
    private String creditorName;

    private ListView listView;
    private TextView loadingView;
    private ViewGroup emptyView;

    /**
     * doWork writes this and onFinished reads it, so it holds data only after a load has run.
     */
    private List<TradeRecord2> dataList;

    private CreditorTransListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_settled_trans_list_activity_v12);
        setBackTitle2(getString(R.string.lend_common_res_id_102));
        listView = (ListView) findViewById(R.id.settled_trans_lv);
        loadingView = (TextView) findViewById(R.id.loading_tv);
        emptyView = (ViewGroup) findViewById(R.id.empty_lvet);

        listView.setOnItemClickListener(this);

        creditorId = getIntent().getLongExtra("keyCreditorId", 0L);
        creditorName = getIntent().getStringExtra("keyCreditorName");
        loadData();
    }

    private void loadData() {
        // Without a creditor id there is nothing to query, so the helper is shown a message and no
        // task starts.
        if (0L == creditorId) {
            TransHelper.showMessageAndFinish(activity);
            return;
        }

        new LoadDataTask().execute();
    }

    @Override
    public void onReceive2(String code, Bundle arg2) {
        // The event code is ignored, so every delivered event triggers a full reload.
        loadData();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "updateCreditor"};
    }

    private class LoadDataTask extends SimpleAsyncTask<Void, Void, Void> {

        @Override
        public void doWork() {
            dataList = BookServiceHolder.getDefault().getLoanService().getSettledTransList(creditorId);
        }

        @Override
        public void onFinished() {
            //update loading and empty views
            {
                loadingView.setVisibility(View.GONE);

                if (dataList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            //show data
            {
                // The adapter is built once on the first load. Later reloads only replace its
                // items, so the list keeps the same adapter.
                if (null == adapter) {
                    adapter = new CreditorTransListAdapter(activity, true);
                    listView.setAdapter(adapter);
                }

                adapter.setItemsWithPositions(dataList);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradeRecord2 vo = (TradeRecord2) listView.getAdapter().getItem(position);

        Intent intent = new Intent(activity, PayOrAskDebtDetailActivityV12.class);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        intent.putExtra("keyMainTransId", vo.getId());
        // The record's remark is sent as the debt group id and its status as the debt transaction
        // type. The creditor id and name are passed through unchanged.
        intent.putExtra("keyDebtGroupId", vo.getRemark());
        intent.putExtra("keyDebtTransType", vo.getStatus());
        startActivity(intent);
    }
}
