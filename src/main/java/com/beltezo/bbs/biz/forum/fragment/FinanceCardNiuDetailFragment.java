package com.beltezo.bbs.biz.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.vendor.autofill.WebAutofiller;
import com.zenlanix.lib.base.R;

/**
 * The CardNiu (credit card) detail page that FinanceCardNiuDetailActivity shows: it loads its "url"
 * argument, and a WebAutofiller fills the card application forms for the bank named by the
 * "bankCode" argument, else by the page (BBSJsProvider.setCurrentBankCode), with the applicant
 * data the page sent (BBSJsProvider.fillApplyCardInfo).
 */
public class FinanceCardNiuDetailFragment extends DefaultWebViewFragment {
    /** The bank code the page sent last. */
    public static String pendingBankCode;
    /** The card application data the page sent last. */
    public static String pendingOtherInfo;

    @Override
    public String getLoadUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("url");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_webview;
    }

    @Override
    public BaseWebView createWebView(View fragmentView) {
        return BaseWebView.create(getContext(), (ViewGroup) fragmentView.findViewById(R.id.web_container));
    }

    /** The page listens to no app events. */
    @Override
    public String[] getSupportedKeys() {
        return new String[0];
    }

    @Override
    public void onReceive2(String event, Bundle extras) {
    }

    @Override
    public void initData() {
        super.initData();
        Bundle args = getArguments();
        String bankCode = args == null ? null : args.getString("bankCode");
        if (TextUtils.isEmpty(bankCode)) {
            bankCode = pendingBankCode;
        }
        if (getAutofiller() == null && !TextUtils.isEmpty(bankCode)) {
            WebAutofiller autofiller = new WebAutofiller(bankCode);
            if (pendingOtherInfo != null) {
                autofiller.setOtherInfo(pendingOtherInfo);
            }
            setAutofiller(autofiller);
        }
    }
}
