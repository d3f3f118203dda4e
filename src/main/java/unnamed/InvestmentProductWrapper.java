/*
 * Holds one investment product for display: setProduct stores a FundItem and copies its name, a
 * type label and its share count into the inherited display fields.
 */
package unnamed;

import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.trans.R;

/**
 * 投资产品条目
 */
public class InvestmentProductWrapper extends InvestmentChildWrapper {
    public FundItem product;

    public FundItem getProduct() {
        return product;
    }

    /**
     * The label depends on InvestConfigHelper.isInvestEntryVisible for the item's type code.
     * Shares use two decimals in the default locale, so 3.14159 becomes "3.14", and some locales
     * write "3,14". This method does not set the product field, so getProduct does not change when
     * it is called directly.
     */
    public final void bindProduct(FundItem item) {
        setProductType(7);
        setName(item.getFundName());
        if (InvestConfigHelper.isInvestEntryVisible(item.getTypeCode())) {
            setType(BaseApplication.context.getString(R.string.trans_common_res_id_651));
        } else {
            setType(BaseApplication.context.getString(R.string.trans_common_res_id_652));
        }
        setShares(String.format("%.2f", item.getShareCount()));
    }

    public void setProduct(FundItem product) {
        this.product = product;
        // With null, the field is cleared but the display fields keep their earlier values.
        if (this.product != null) {
            bindProduct(this.product);
        }
    }
}
