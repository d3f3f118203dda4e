/*
 * Turns a fund transaction record into a detail row. Date, shares, price and money are formatted
 * into the inherited fields, and the transaction type picks both a localized label and one of the
 * inherited TYPE_ constants. setFundRecord keeps the raw record and runs the parse, so the row
 * fields are filled only when a non-null record is given.
 */
package com.beltezo.biz.investment.model;

import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.trans.R;

import unnamed.BaseApplication;
import unnamed.MoneyFormatUtil;
import unnamed.AccountDraft;
import unnamed.DateUtil;

public class FundRecordWrapper extends InvestmentDetailWrapper {

    private AccountDraft mFundTransVo;

    /**
     * Placeholder records show the amount as shares at a unit price of 1.0, so shares times price
     * still equals the amount.
     */
    private void parse(AccountDraft fundTransVo, boolean isPlaceholder) {
        this.setDate(DateUtil.formatDate(fundTransVo.getTradeTime()));
        if (!isPlaceholder) {
            this.setShares(MoneyFormatUtil.formatMoney(fundTransVo.getShares()));
            this.setPrice(MoneyFormatUtil.formatFixed(fundTransVo.getPrice(), 4));
        } else {
            this.setShares(MoneyFormatUtil.formatMoney(fundTransVo.getAmount()));
            this.setPrice(MoneyFormatUtil.formatFixed(1.0, 4));
        }
        // Money defaults to the amount; only the bonus-buy case below overwrites it.
        this.setMoney(fundTransVo.getAmount());
        String typeText = BaseApplication.context.getString(R.string.trans_common_res_id_670);
        // These starting values are what the bonus-buy case keeps, because it sets no type of its
        // own.
        int type = TYPE_BONUS_BUY;
        switch (FundTransaction.FundTransactionType.valueOf(fundTransVo.getType())) {
            case FUND_TRANSACTION_BUY:
                typeText = BaseApplication.context.getString(R.string.trans_common_res_id_670);
                type = TYPE_BUY;
                break;
            case FUND_TRANSACTION_SELL:
                typeText = BaseApplication.context.getString(R.string.trans_common_res_id_671);
                type = TYPE_SELL;
                break;
            case FUND_TRANSACTION_BONUS:
                typeText = BaseApplication.context.getString(R.string.trans_common_res_id_672);
                type = TYPE_BONUS;
                break;
            case FUND_TRANSACTION_BONUS_BUY:
                typeText = BaseApplication.context.getString(R.string.trans_common_res_id_677);
                // For reinvested dividends, money is recomputed from shares and price; for
                // example, 200 shares at 1.5 give 300.
                this.setMoney(fundTransVo.getShares() * fundTransVo.getPrice());
                break;
            case FUND_TRANSACTION_ADJUST:
                typeText = BaseApplication.context.getString(R.string.trans_common_res_id_678);
                // Adjustments share the bonus type code but keep their own label.
                type = TYPE_BONUS;
                break;
            default:
                // Unlisted transaction types fall back to the buy type and keep the buy label set
                // before the switch.
                type = TYPE_BUY;
                break;
        }
        this.setType(type);
        this.setName(typeText);
    }

    public AccountDraft getFundRecord() {
        return mFundTransVo;
    }

    public void setFundRecord(AccountDraft fundTransVo, boolean isPlaceholder) {
        mFundTransVo = fundTransVo;
        // A null record is stored, but the row fields from the previous parse are left as they
        // were.
        if (fundTransVo != null) {
            parse(fundTransVo, isPlaceholder);
        }
    }
}
