/*
 * An introductory screen for merging accounts. Its start button opens
 * SettingSelectAccountActivity, the next step of the merge flow.
 */
package com.beltezo.biz.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;

/**
 * 合并账户提示界面
 */
public class SettingMergeAccountTipsActivity extends BaseToolBarActivity {
    public Button startMergeButton;

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the start button is checked.
        super.onClick(v);
        if (v.getId() == R.id.start_merge_btn) {
            // Opens the account selection screen through the base-class helper.
            launch2(SettingSelectAccountActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_merge_account_tips_activity);

        startMergeButton = (Button) findViewById(R.id.start_merge_btn);
        startMergeButton.setOnClickListener(this);

        setBackTitle2(getString(R.string.SettingMergeAccountTipsActivity_res_id_0));
    }
}
