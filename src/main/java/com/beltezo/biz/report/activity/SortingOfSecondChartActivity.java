/*
 * Lets the user choose one of two sorting types for the report's second chart from a single-choice
 * list, saves the choice to the default account book preferences and closes at once. onRefreshEnd
 * binds the list and checks the row of the stored type; onRefreshBegin, which needs that bound
 * list, then adds the click listener.
 */
package com.beltezo.biz.report.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;

import unnamed.AccountBookPreferences;
import unnamed.RefreshListener;
import unnamed.SingleChoiceAdapter;
import unnamed.ViewActionDelegate;

public class SortingOfSecondChartActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener, RefreshListener {

    public ViewActionDelegate delegate;

    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_month_week_activity);
        setBackTitle2(getString(R.string.trans_common_res_id_539));
        this.delegate = new ViewActionDelegate(this);
        this.delegate.release();
    }

    @Override
    public void onRefreshBegin() {
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onRefreshEnd() {
        this.listView = (ListView) findViewById(R.id.month_week_lv);
        this.listView.setAdapter(new SingleChoiceAdapter(this.activity, buildChoiceItems()));
        // The stored type is used directly as the row position; this works because the items have
        // ids 0 and 1 and the sparse array orders its entries by key.
        this.listView.setItemChecked(AccountBookPreferences.getDefault().getSecondChartSortingType(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Saves the id the adapter reports for the clicked row, then closes without further
        // confirmation.
        AccountBookPreferences.getDefault().setReportSecondChartSortingType((int) id);
        finish();
    }

    /**
     * Keys are the item ids, so the row positions, the ids and the stored values stay aligned only
     * while the ids run 0, 1 and so on without gaps.
     */
    public final SparseArray<SingleChoiceAdapter.ChoiceItem> buildChoiceItems() {
        SingleChoiceAdapter.ChoiceItem firstItem = new SingleChoiceAdapter.ChoiceItem(0, getString(R.string.trans_common_res_id_541), 1);
        SingleChoiceAdapter.ChoiceItem secondItem = new SingleChoiceAdapter.ChoiceItem(1, getString(R.string.trans_common_res_id_542), 2);
        SparseArray<SingleChoiceAdapter.ChoiceItem> sparseArray = new SparseArray<>(2);
        sparseArray.put(firstItem.getId(), firstItem);
        sparseArray.put(secondItem.getId(), secondItem);
        return sparseArray;
    }
}
