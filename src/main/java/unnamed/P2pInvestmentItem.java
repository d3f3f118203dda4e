/*
 * Wraps a SyncRecord as an investment list entry: setP2pProduct stores the record and, when it is
 * not null, fillFromProduct copies product type 6, its detail, a localized type label and the
 * owner's segment count into the inherited fields.
 */
package unnamed;

import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.trans.R;

public class P2pInvestmentItem extends InvestmentChildWrapper {
    public SyncRecord p2pProduct;

    public SyncRecord getP2pProduct() {
        return this.p2pProduct;
    }

    /**
     * Needs a non-null p2pProduct; setP2pProduct calls it only in that case, and the remaining
     * days are left unset when the owner is null.
     */
    public void fillFromProduct() {
        setProductType(6);
        setName(this.p2pProduct.getDetail());
        setType(AppContextHolder.context.getString(R.string.NewInvestmentListViewAdapter_type_tv_p2p));
        AffineMatrix p2pRepaymentInfo = this.p2pProduct.getOwner();
        if (p2pRepaymentInfo != null) {
            setRemainingDay(p2pRepaymentInfo.segmentCount);
        }
    }

    public void setP2pProduct(SyncRecord p2pProductInfo) {
        // Passing null clears the field but leaves values filled from an earlier record in place.
        this.p2pProduct = p2pProductInfo;
        if (p2pProductInfo != null) {
            fillFromProduct();
        }
    }
}
