/*
 * Shows the current week start and month start settings in two cells, and tapping a cell opens the
 * screen that edits that value. refreshCells reads both values from the setting service and
 * formats them. It runs in onResume and in onReceive2, which ignores its arguments and whose
 * supported key list holds only monthWeekStartChange, so the cells update after the edit screens
 * return.
 */
package com.beltezo.biz.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.GenericTextCell;

import unnamed.AccountBookView;
import unnamed.ServiceRegistry;

public class SettingTimeActivity extends BaseToolBarActivity {
    public GenericTextCell weekStartCell;
    public GenericTextCell monthStartCell;

    @Override
    public void onReceive2(String str, Bundle bundle) {
        refreshCells();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"monthWeekStartChange"};
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.week_start_briv) {
            launch2(SettingWeekStartActivity.class);
        } else if (id == R.id.month_start_briv) {
            launch2(SettingMonthStartActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_time_activity);
        this.weekStartCell = (GenericTextCell) findViewById(R.id.week_start_briv);
        this.monthStartCell = (GenericTextCell) findViewById(R.id.month_start_briv);
        setBackTitle2(getString(R.string.SettingTimeActivity_res_id_0));
        this.weekStartCell.setOnClickListener(this);
        this.monthStartCell.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCells();
    }

    public final void refreshCells() {
        AccountBookView settingService = ServiceRegistry.getDefault().getSettingService();
        int role = settingService.getRole();
        int bookType = settingService.getBookType();
        String string = "";
        // Role is shown as the week start label. Values 0, 1 and 6 use the same three strings as
        // ids 0, 1 and 6 in SettingWeekStartActivity, and any other value leaves the text empty.
        if (role != 0) {
            if (role == 1) {
                string = getString(R.string.trans_common_res_id_544);
            } else if (role == 6) {
                string = getString(R.string.trans_common_res_id_545);
            }
        } else {
            string = getString(R.string.trans_common_res_id_543);
        }
        this.weekStartCell.updateSubText2(null, string, null, null, null, null, null, null);
        this.weekStartCell.refreshViews();
        // The month start text is the bookType number followed by a fixed suffix string, so
        // bookType 5 gives "5" plus that string.
        string = bookType + getString(R.string.trans_common_res_id_546);
        this.monthStartCell.updateSubText2(null, string, null, null, null, null, null, null);
        this.monthStartCell.refreshViews();
    }
}
