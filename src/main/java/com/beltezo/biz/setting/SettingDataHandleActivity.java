/*
 * Two switch rows that mirror preference flags: refreshSwitches loads their states from
 * AppPreferences in onCreate, and each tap flips one switch and writes its new state back.
 */
package com.beltezo.biz.setting;

import android.os.Bundle;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.v12.GenericSwitchCell;

import unnamed.AppPreferences;

public class SettingDataHandleActivity extends BaseToolBarActivity {
    public GenericSwitchCell transTimeSwitch;
    public GenericSwitchCell voiceMemoSwitch;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trans_time_sbriv) {
            // XOR with true inverts the checked state. The preference is then set from the switch
            // itself, so the view and the stored flag stay equal. Each tap writes the preference
            // right away; there is no separate save step.
            this.transTimeSwitch.setChecked(this.transTimeSwitch.isChecked() ^ true, false);
            AppPreferences.setTransTimeEnabled(this.transTimeSwitch.isChecked());
        } else if (id == R.id.voice_memo_sbriv) {
            this.voiceMemoSwitch.setChecked(this.voiceMemoSwitch.isChecked() ^ true, false);
            AppPreferences.setNewMemoMode(this.voiceMemoSwitch.isChecked());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_data_handle_activity);
        this.transTimeSwitch = (GenericSwitchCell) findViewById(R.id.trans_time_sbriv);
        this.voiceMemoSwitch = (GenericSwitchCell) findViewById(R.id.voice_memo_sbriv);
        this.transTimeSwitch.setOnClickListener(this);
        this.voiceMemoSwitch.setOnClickListener(this);
        setBackTitle2(getString(R.string.mymoney_common_res_id_533));
        refreshSwitches();
    }

    public final void refreshSwitches() {
        this.transTimeSwitch.setChecked(AppPreferences.isTransTimeEnabled(), false);
        this.voiceMemoSwitch.setChecked(AppPreferences.isNewMemoMode(), false);
    }
}
