/*
 * Shows the book's default currency and links to picking another one or to the exchange-rate list.
 * onCreate binds the views and fills them through refreshDefaultCurrency. Tapping the currency row
 * opens the currency picker with request code 1, and when it returns result code 1,
 * onActivityResult refreshes the row again. The rate row opens SettingExchangeRateActivityV12
 * without waiting for a result.
 */
package com.beltezo.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.SelectCurrencyActivityV12;

import unnamed.AccountBookView;
import unnamed.CurrencyIconUtils;
import unnamed.CurrencyVo;
import unnamed.ServiceRegistry;

public class SettingCurrencyRateActivity extends BaseToolBarActivity {
    /**
     * Set to this activity in onCreate and used as the launch context for the picker intent.
     */
    public Context context;
    public RelativeLayout defaultCurrencyLayout;
    public ImageView currencyIconView;
    public TextView currencyNameView;
    public TextView currencyCodeView;
    public TextView currencyRateView;
    public RelativeLayout defaultRateLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; any other result, such as a
        // cancelled pick, leaves the displayed currency unchanged.
        if (requestCode == 1 && resultCode == 1) {
            refreshDefaultCurrency();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.default_currency_rl) {
            // The value from getBookName is sent as the currencyCode extra, which is the same
            // value refreshDefaultCurrency looks up, and from=1 is passed along to the picker.
            AccountBookView accountBookVo = ServiceRegistry.getDefault().getSettingService();
            Intent selectIntent = new Intent(this.context, SelectCurrencyActivityV12.class);
            selectIntent.putExtra("from", 1);
            selectIntent.putExtra("currencyCode", accountBookVo.getBookName());
            startActivityForResult(selectIntent, 1);
        } else if (id == R.id.default_rate_rl) {
            startActivity(new Intent(this, SettingExchangeRateActivityV12.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.setting_currency_rate_activity);
        this.defaultCurrencyLayout = (RelativeLayout) findViewById(R.id.default_currency_rl);
        this.currencyIconView = (ImageView) findViewById(R.id.default_currency_icon_iv);
        this.currencyNameView = (TextView) findViewById(R.id.default_currency_name_tv);
        this.currencyCodeView = (TextView) findViewById(R.id.default_currency_code_tv);
        this.currencyRateView = (TextView) findViewById(R.id.default_currency_rate_tv);
        this.defaultRateLayout = (RelativeLayout) findViewById(R.id.default_rate_rl);
        refreshDefaultCurrency();
        this.defaultCurrencyLayout.setOnClickListener(this);
        this.defaultRateLayout.setOnClickListener(this);
        setBackTitle2(getString(R.string.mymoney_common_res_id_456));
    }

    public final void refreshDefaultCurrency() {
        AccountBookView accountBookVo = ServiceRegistry.getDefault().getSettingService();
        // The currency is looked up by the value from getBookName. When no match is found, the
        // views keep whatever they last showed, including the layout defaults on first load.
        CurrencyVo currencyVo = ServiceRegistry.getDefault().getCurrencyCodeService().findCurrency(accountBookVo.getBookName());
        if (currencyVo != null) {
            String iconName = currencyVo.getIcon();
            // The default icon name hides the image, and any other name shows its
            // mapped resource.
            if ("currency_icon_default".equals(iconName)) {
                this.currencyIconView.setVisibility(View.GONE);
            } else {
                this.currencyIconView.setBackgroundResource(CurrencyIconUtils.getIconRes(iconName));
                this.currencyIconView.setVisibility(View.VISIBLE);
            }
            this.currencyNameView.setText(currencyVo.getName());
            this.currencyCodeView.setText(currencyVo.getCode());
            // The rate text is a fixed string resource rather than a value taken from currencyVo.
            this.currencyRateView.setText(getString(R.string.SettingCurrencyRateActivity_res_id_1));
        }
    }
}
