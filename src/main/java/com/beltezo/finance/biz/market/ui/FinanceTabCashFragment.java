/*
 * Market fragment whose bar style is always -1, whatever the URL's bar or s parameter says.
 */
package com.beltezo.finance.biz.market.ui;

public class FinanceTabCashFragment extends FinanceMarketFragment {

	@Override
	public void applyBarStyle(String bar) {
		setBarStyle(-1);
	}

}
