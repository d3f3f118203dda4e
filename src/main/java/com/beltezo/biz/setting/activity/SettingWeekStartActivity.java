/*
 * Lets the user pick the week start from three options and stores it through the setting service.
 * setupList shows the options and checks the current user's value. A tap saves the row id as the
 * new week start and returns to SettingTimeActivity, whose onResume then reloads its cells.
 */
package com.beltezo.biz.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;

import unnamed.ServiceRegistry;
import unnamed.SingleChoiceAdapter;
import unnamed.SingleChoiceAdapter.ChoiceItem;

public class SettingWeekStartActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView weekListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_month_week_activity);
        initViews();
        bindListener();
        setupList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The click id j is written directly as the week start, so it has to equal the row's
        // ChoiceItem id, which is 0, 1 or 6.
        ServiceRegistry.getDefault().getSettingService().setWeekStart((int) j);
        Intent intent = new Intent(this, SettingTimeActivity.class);
        // Return to the existing time settings screen, clearing the activities above it
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void initViews() {
        this.weekListView = (ListView) findViewById(R.id.month_week_lv);
    }

    public final void setupList() {
        setBackTitle2(getString(R.string.trans_common_res_id_565));
        SparseArray<ChoiceItem> buildWeekOptions = buildWeekOptions();
        this.weekListView.setAdapter(new SingleChoiceAdapter(this.activity, buildWeekOptions));
        int weekStart = ServiceRegistry.getDefault().getSettingService().getCurrentUser().getWeekStart();
        // indexOfKey turns the stored value into a row position. The keys sort to 0, 1, 6, so a
        // week start of 6 checks row 2, and a value that is not a key gives a negative index.
        this.weekListView.setItemChecked(buildWeekOptions.indexOfKey(weekStart), true);
    }

    public final SparseArray<ChoiceItem> buildWeekOptions() {
        // The order of put calls does not set the row order, because the SparseArray sorts its
        // keys and the list reads 0, 1, 6.
        ChoiceItem choiceItem = new ChoiceItem(1, getString(R.string.trans_common_res_id_544));
        ChoiceItem choiceItem2 = new ChoiceItem(6, getString(R.string.trans_common_res_id_545));
        ChoiceItem choiceItem3 = new ChoiceItem(0, getString(R.string.trans_common_res_id_543));
        SparseArray<ChoiceItem> sparseArray = new SparseArray<>(3);
        sparseArray.put(choiceItem.getId(), choiceItem);
        sparseArray.put(choiceItem2.getId(), choiceItem2);
        sparseArray.put(choiceItem3.getId(), choiceItem3);
        return sparseArray;
    }

    public final void bindListener() {
        this.weekListView.setOnItemClickListener(this);
    }
}
