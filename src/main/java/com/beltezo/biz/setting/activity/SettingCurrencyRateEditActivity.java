/*
 * Lets the user view and edit one currency's exchange rate and whether that rate is set by hand.
 * onCreate reads a currency id from the starting intent and loads the currency through the
 * currency code service. It then shows the rate with four decimals and sets the manual switch, and
 * the switch decides whether the rate row is visible. The save menu parses the typed rate, writes
 * the rate and the flag back through the same service, and returns the flag to the caller as the
 * activity result.
 */
package com.beltezo.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.SwitchRowItemView;

import java.text.DecimalFormat;

import unnamed.CurrencyVo;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class SettingCurrencyRateEditActivity extends BaseToolBarActivity {
    public LinearLayout rateLayout;
    public long exchangeId;
    /**
     * Fixed four decimal places, so a stored rate of 1.5 is shown as "1.5000".
     */
    public DecimalFormat format = new DecimalFormat("0.0000");
    public EditText rateEdit;
    public SwitchRowItemView manualSwitch;
    public boolean manualSetting;
    public View rateLine;
    public double rate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_currency_rate_edit_activity);
        rateLayout = findViewById(R.id.set_currency_rate_ly);
        rateEdit = findViewById(R.id.currency_rate_et);
        manualSwitch = findViewById(R.id.manual_sriv);
        rateLine = findViewById(R.id.set_currency_rat_line_v);
        rateLayout.setOnClickListener(this);
        rateEdit.setOnClickListener(this);
        manualSwitch.setOnClickListener(this);
        Intent startIntent = getIntent();
        // A missing extra also yields 0, so an absent id and an id of 0 are both rejected below.
        exchangeId = startIntent.getLongExtra("exchangePOID", 0);
        if (exchangeId == 0) {
            ToastUtils.showMessage(getString(R.string.trans_common_res_id_222));
            // Without an id nothing can be loaded, so the screen finishes as cancelled and the
            // return skips all view setup.
            saveResult(false, false);
            return;
        }
        CurrencyVo exchangeVo = ServiceRegistry.getDefault().getCurrencyCodeService().findById(exchangeId);
        manualSetting = exchangeVo.isManual();
        rate = exchangeVo.getRate();
        manualSwitch.setChecked(manualSetting);
        rateEdit.setText(format.format(rate));
        // Brings the rate row's visibility in line with the stored flag.
        setManualMode(manualSetting);
        setBackTitle2(getString(R.string.SettingCurrencyRateEditActivity_res_id_1));
        setMenuTitle(getString(R.string.trans_common_res_id_201));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_actionbar_save);
        manualSwitch.setTitle(getString(R.string.trans_common_res_id_564));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.manual_sriv) {
            // The switch's checked state is flipped by hand here, and the rate row then follows
            // the new state.
            manualSwitch.setChecked(!manualSwitch.isChecked());
            setManualMode(manualSwitch.isChecked());
        }
    }


    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        try {
            // The field is parsed even when manual mode is off and the row is hidden. Empty or
            // non-numeric text throws, shows the error message and saves nothing.
            rate = Double.valueOf(rateEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showMessage(getString(R.string.SettingCurrencyRateEditActivity_res_id_4));
            return;
        }
        manualSetting = manualSwitch.isChecked();
        // Rate and flag are stored in one call, and only a true return closes the screen.
        boolean isSave = ServiceRegistry.getDefault().getCurrencyCodeService().updateBalance(exchangeId, rate, manualSetting);
        if (isSave) {
            saveResult(true, manualSetting);
        } else {
            ToastUtils.showMessage(getString(R.string.SettingCurrencyRateEditActivity_res_id_4));
        }
    }

    /**
     * Success returns RESULT_OK with an "isManualSetting" extra, while failure returns
     * RESULT_CANCELED with no data. Both paths finish the activity.
     */
    public final void saveResult(boolean isSaveResult, boolean isManualSetting) {
        if (isSaveResult) {
            Intent it = new Intent();
            it.putExtra("isManualSetting", isManualSetting);
            setResult(Activity.RESULT_OK, it);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Also sets the switch, so calls from onCreate and onClick leave the switch and the layout in
     * agreement. INVISIBLE keeps the rate row's space in the layout, while GONE removes the
     * divider line entirely.
     */
    public final void setManualMode(boolean manual) {
        if (manual) {
            manualSwitch.setChecked(true);
            rateLayout.setVisibility(View.VISIBLE);
            rateLine.setVisibility(View.VISIBLE);
        } else {
            manualSwitch.setChecked(false);
            rateLayout.setVisibility(View.INVISIBLE);
            rateLine.setVisibility(View.GONE);
        }
    }
}
