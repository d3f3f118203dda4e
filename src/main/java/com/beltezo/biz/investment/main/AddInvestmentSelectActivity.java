/*
 * Lets the user choose one of three kinds of investment to add. Each button opens the same search
 * activity with a different searchType value and the from_investment_main flag, then closes this
 * screen. The activity itself is the click listener for all three buttons.
 */
package com.beltezo.biz.investment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.investment.newer.activity.NewSearchInvestActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

public class AddInvestmentSelectActivity extends BaseToolBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_investment_select_activity);
        setBackTitle2(getString(R.string.add_investment));
        // onClick tells the three buttons apart by view id.
        findViewById(R.id.add_internet_financial).setOnClickListener(this);
        findViewById(R.id.add_stock).setOnClickListener(this);
        findViewById(R.id.add_fund).setOnClickListener(this);
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        toolbar.applyWhiteBackgroundStyle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_internet_financial) {
            openInternetFinancialSearch();
            // Finishing right after startActivity takes this chooser off the back stack, so
            // pressing back in the search screen goes past it.
            finish();
        } else if (v.getId() == R.id.add_stock) {
            openStockSearch();
            finish();
        } else if (v.getId() == R.id.add_fund) {
            openFundSearch();
            finish();
        }
    }

    /**
     * 打开股票搜索页面
     */
    public final void openStockSearch() {
        // The three openers differ only in the searchType extra: 4 here, 1 for funds and 6 for
        // internet finance. The receiving activity reads these keys, so the key names and values
        // must match what it expects.
        Intent intent = new Intent(this, NewSearchInvestActivity.class);
        intent.putExtra("searchType", 4);
        intent.putExtra("from_investment_main", true);
        startActivity(intent);
    }

    /**
     * 打开基金搜索页面
     */
    public final void openFundSearch() {
        Intent intent = new Intent(this, NewSearchInvestActivity.class);
        intent.putExtra("searchType", 1);
        intent.putExtra("from_investment_main", true);
        startActivity(intent);
    }

    /**
     * 打开互联网理财搜索页面
     */
    public final void openInternetFinancialSearch() {
        Intent intent = new Intent(this, NewSearchInvestActivity.class);
        intent.putExtra("searchType", 6);
        intent.putExtra("from_investment_main", true);
        startActivity(intent);
    }

}
