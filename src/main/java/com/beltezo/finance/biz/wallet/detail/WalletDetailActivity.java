/*
 * Hosts the wallet detail screen. It turns off the base state helper before creation and inflates
 * a layout that holds a fragment container. It adds the detail fragment only on a fresh start, and
 * logs a page view on each create and a click on each back press.
 */
package com.beltezo.finance.biz.wallet.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.wallet.WalletDetailFragment;

import unnamed.BehaviourLogger;
import unnamed.ToolbarOwner;

/**
 * 理财钱包首页Activity
 *
 */

public class WalletDetailActivity extends BaseToolBarActivity implements ToolbarOwner {

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Runs in onPreCreate, so the helper is already off when the base onCreate runs.
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-返回").upload();
    }



    @Override
    public void setToolbar(View toolbar) {
        applyStatusBarPadding(toolbar);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_wallet_detail_fragment);

        // 首次创建才初始化
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the existing fragment, so adding it here
            // again would put a second copy in the container.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, WalletDetailFragment.newInstance())
                    .commit();
        }

        BehaviourLogger.logView("finance_wallet", "理财钱包首页");
    }
}
