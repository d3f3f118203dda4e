/*
 * Lets the user pick how reports are displayed from a three-row single-choice list and saves the
 * choice to AccountBookPreferences. onCreate looks up the list, attaches the click listener and
 * fills the rows. The checked row is restored from the stored preferences. A tap saves either a
 * fixed display type or the remember-last flag, then closes the screen.
 */
package com.beltezo.biz.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.CommonSingleChoiceItemView;

import unnamed.AccountBookPreferences;

public class SettingReportDisplayActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView displayListView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_report_display_activity);
        // initViews must run first, because bindListener and setupList both use displayListView,
        // which is null until it is looked up here.
        initViews();
        bindListener();
        setupList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // j is the row position, because ReportDisplayAdapter returns the position as the item id.
        // Rows 1 and 2 store that number as the display type and clear the remember flag. Row 0
        // only sets the remember flag and leaves the stored type unchanged.
        if (j > 0) {
            AccountBookPreferences.getDefault().setReportDisplayType((int) j);
            AccountBookPreferences.getDefault().setReportRememberDisplayType(false);
        } else {
            AccountBookPreferences.getDefault().setReportRememberDisplayType(true);
        }
        finish();
    }

    public final void initViews() {
        this.displayListView = (ListView) findViewById(R.id.report_display_lv);
    }

    public final void setupList() {
        setBackTitle2(getString(R.string.trans_common_res_id_537));
        String[] strArr = new String[3];
        strArr[0] = getString(R.string.trans_common_res_id_540);
        strArr[1] = getString(R.string.trans_common_res_id_533);
        strArr[2] = getString(R.string.trans_common_res_id_534);
        this.displayListView.setAdapter(new ReportDisplayAdapter(this, strArr));
        // Restores the check mark. With remembering on, row 0 is checked; otherwise the stored
        // display type is used directly as the row position, so a stored type of 2 checks the
        // third row.
        if (AccountBookPreferences.getDefault().isRememberLastDisplayType()) {
            this.displayListView.setItemChecked(0, true);
        } else {
            int reportDisplayType = AccountBookPreferences.getDefault().getReportDisplayType();
            this.displayListView.setItemChecked(reportDisplayType, true);
        }
    }

    public final void bindListener() {
        this.displayListView.setOnItemClickListener(this);
    }

    /**
     * Shows a fixed array of titles, one CommonSingleChoiceItemView per row, with each item id
     * equal to its position.
     */
    public static class ReportDisplayAdapter extends BaseAdapter {
        public Context context;
        public String[] items;

        public ReportDisplayAdapter(Context context, String[] strArr) {
            this.context = context;
            this.items = strArr;
        }

        @Override
        public String getItem(int i) {
            return this.items[i];
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the row view the list passes back when there is one; otherwise it creates a
            // new one.
            if (view == null) {
                view = new CommonSingleChoiceItemView(this.context);
            } else {
                view = (CommonSingleChoiceItemView) view;
            }
            CommonSingleChoiceItemView commonSingleChoiceItemView = (CommonSingleChoiceItemView) view;
            commonSingleChoiceItemView.setTitle(getItem(i));
            // The last row gets a different divider style
            if (i == getCount() - 1) {
                commonSingleChoiceItemView.setLineType(2);
            } else {
                commonSingleChoiceItemView.setLineType(1);
            }
            return commonSingleChoiceItemView;
        }
    }
}
