/*
 * Lets the user pick the day, 1 to 28, on which each month starts. The list is filled with 28
 * single-choice items and the stored day is pre-checked. A tap saves the item's id as the new
 * start day, restarts the widget work if the save reported success, and goes to
 * SettingTimeActivity with CLEAR_TOP.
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
import unnamed.WidgetManager;

/**
 * 每月开始日选择
 *
 */
public class SettingMonthStartActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener{
    public ListView monthWeekList;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Turns off the base class's state helper before onCreate builds the layout.
        getStateHelper().setStateEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_month_week_activity);

        bindListView();
        bindItemClick();
        
        setupAdapter();
    }

    /**
     * Each adapter item's id equals its day number, so (int) id is the day to save.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 修改设置
        if(ServiceRegistry.getDefault().getSettingService().setMonthStartDay((int)id)){
            // 发送刷新widget的命令
            WidgetManager.getInstance().startAppWidgetWorkManger();
        }

        // Navigation happens whether or not the save succeeded. CLEAR_TOP returns to an existing
        // SettingTimeActivity and closes this page above it.
        Intent intent = new Intent(this, SettingTimeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void bindListView(){
        monthWeekList = (ListView) findViewById(R.id.month_week_lv);
    }

    public final void setupAdapter(){
        setBackTitle2(getString(R.string.trans_common_res_id_566));

        SingleChoiceAdapter adapter = new SingleChoiceAdapter(activity, buildDayItems());
        monthWeekList.setAdapter(adapter);

        // 选中当前设置的开始日
        int timeSetting = ServiceRegistry.getDefault().getSettingService().getTimeSetting().getMonthStartDay();
        // List positions start at 0 while days start at 1, so a stored day of 5 checks row 4.
        monthWeekList.setItemChecked(timeSetting - 1, true);
    }

    public final SparseArray<SingleChoiceAdapter.ChoiceItem> buildDayItems(){
        SparseArray<SingleChoiceAdapter.ChoiceItem> items = new SparseArray<SingleChoiceAdapter.ChoiceItem>(28);
        for(int i=1; i<=28; i++){
            // The id and the label both use i, for example id 3 labelled "3" plus the shared day
            // suffix. Stopping at 28 means every month, February included, contains the chosen
            // day.
            SingleChoiceAdapter.ChoiceItem item = new SingleChoiceAdapter.ChoiceItem(i, i + getString(R.string.trans_common_res_id_546));
            items.put(item.getId(), item);
        }
        return items;
    }

    public final void bindItemClick(){
        monthWeekList.setOnItemClickListener(this);
    }

}
