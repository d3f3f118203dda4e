/*
 * Adapts a stock holding into the investment child row, filling product type 5, the holding's
 * title, a fixed type label and formatted shares.
 */
package unnamed;

import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.trans.R;

public class StockHoldingChildWrapper extends InvestmentChildWrapper {
    public TitledItem holding;

    public TitledItem getHolding() {
        return holding;
    }

    public final void fillFromHolding(TitledItem holding) {
        setProductType(5);
        setName(holding.getTitle());
        setType(BaseApplication.context.getString(R.string.StockHoldingWrapper_res_id_0));
        // Shares are formatted to two decimals using the default locale, for example 12.5 becomes
        // "12.50".
        setShares(String.format("%.2f", holding.getShares()));
    }

    public void setHolding(TitledItem holding) {
        // A null holding is stored but leaves the fields filled earlier unchanged.
        this.holding = holding;
        if (holding != null) {
            fillFromHolding(holding);
        }
    }
}
