/*
 * Adapts a stock transaction summary (AccountSummaryItem) to InvestmentDetailWrapper's display
 * fields. setStockTransVo stores the item and, when it is non-null, fills in the date, formatted
 * shares and price, amount, a type code and a localized action name. The strings come from the
 * application-wide resources.
 */
package com.beltezo.biz.investment.newer.vo;

import com.beltezo.biz.investment.model.InvestmentDetailWrapper;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.trans.R;

import unnamed.AccountSummaryItem;
import unnamed.BaseApplication;
import unnamed.DateUtil;

public class StockRecordWrapper extends InvestmentDetailWrapper {
    private AccountSummaryItem mStockTransVo;//股票

    public AccountSummaryItem getStockTransVo() {
        return mStockTransVo;
    }

    public final void fillFromStockTrans(AccountSummaryItem stockTrans){
        String name = "";
        setDate(DateUtil.formatDate(stockTrans.getTransTime()));
        // The resource strings are used as String.format patterns, so their placeholders must
        // match the share and price values passed in.
        setShares(String.format(BaseApplication.application.getString(R.string.trans_common_res_id_679), stockTrans.getShares()));
        setPrice(String.format(BaseApplication.application.getString(R.string.trans_common_res_id_676), stockTrans.getPrice()));
        setMoney(stockTrans.getAmount());
        // Type starts at 1 and only a sell changes it to 2, so buy, bonus and any other
        // transaction share code 1.
        int type = 1;
        // valueOf turns the stored type into the enum constant. A constant other than buy, sell or
        // bonus matches no case and leaves the name empty.
        switch (StockTransaction.StockTransactionType.valueOf(stockTrans.getType())) {
            case STOCK_TRANSACTION_BUY:
                name = BaseApplication.application.getString(R.string.trans_common_res_id_668);
                break;
            case STOCK_TRANSACTION_SELL:
                name = BaseApplication.application.getString(R.string.trans_common_res_id_669);
                type = 2;
                break;
            case STOCK_TRANSACTION_BONUS:
                name = BaseApplication.application.getString(R.string.trans_common_res_id_672);
                break;
        }
        setType(type);
        setName(name);
    }

    public void setStockTransVo(AccountSummaryItem stockTransVo) {
        this.mStockTransVo = stockTransVo;
        // A null item is kept but fills nothing, so display fields set earlier stay as they were.
        if (mStockTransVo != null) {
            fillFromStockTrans(mStockTransVo);
        }
    }
}
