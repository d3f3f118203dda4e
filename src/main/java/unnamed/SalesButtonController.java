/*
 * Switches a sales button between display styles according to product status. dispatchStatus
 * releases the current style and then calls one apply method. Each apply method creates and stores
 * a new style, binds it to the shared button, and calls applyStyle with a wait flag and a time.
 * releaseState releases whichever style is current.
 */
package unnamed;

import com.beltezo.finance.biz.product.detail.widget.salebutton.ISaleButtonStyle;
import com.beltezo.finance.biz.product.detail.widget.salebutton.OnSaleStyle;
import com.beltezo.finance.biz.product.detail.widget.salebutton.PreSaleStyle;
import com.beltezo.finance.biz.product.detail.widget.salebutton.ProductPaybackButton;
import com.beltezo.finance.biz.product.detail.widget.salebutton.SalesButton;
import com.beltezo.finance.biz.product.detail.widget.salebutton.SoldOutStyle;

public class SalesButtonController {

    public SalesButton salesButton;
    public ISaleButtonStyle salesState;

    public SalesButtonController(SalesButton salesButton) {

        this.salesButton = salesButton;
        // Starts with an OnSaleStyle so that release and dispatch have a style before any status
        // arrives.
        salesState = new OnSaleStyle();
    }

    /**
     * 分派当前商品的按钮状态，显示对应的状态
     *
     * @param productStatus 商品状态
     * @param time 时间
     */
    public void dispatchStatus(int productStatus, long time, boolean addTemAdd) {
        if(salesState != null){
            salesState.release();
        }
        // The codes map as follows: 2 to SoldOutStyle, 0 to PreSaleStyle with the time, 1 to
        // OnSaleStyle waiting on the time, 9 to ProductPaybackButton, and anything else to
        // OnSaleStyle with time 0.
        switch (productStatus) {
            case 2:
                applyReservedState();
                break;
            case 0:
                applyNotStartedState(time);
                break;
            case 1:
                applyBuyState(true, time);
                break;
            case 9:
                applySoldOutState();
                break;
            default:
                applyBuyState(true, 0);
                break;
        }
    }

    /**
     * 状态切换为可购买时的状态
     *
     * @param isNeedWait 是否需要等待时间
     * @param time       时间 当需要等待时间时，该时间才加载
     */
    public void applyBuyState(boolean isNeedWait, long time) {
        setState(new OnSaleStyle());
        // The style is bound to the button before applyStyle, and every apply method repeats this
        // order.
        salesState.bind(salesButton);
        salesState.applyStyle(isNeedWait, time);
    }

    public void applySoldOutState() {
        setState(new ProductPaybackButton());
        salesState.bind(salesButton);
        salesState.applyStyle(false, 0);
    }

    /**
     * 状态预约中
     */
    public void applyReservedState() {

        setState(new SoldOutStyle());
        salesState.bind(salesButton);
        salesState.applyStyle(false, 0l);
    }

    public void releaseState(){
        salesState.release();
    }
    /**
     * 状态切换为"即将开售"时的状态
     *
     * @param time 等待时间
     */
    public void applyNotStartedState(long time) {
        setState(new PreSaleStyle());
        salesState.bind(salesButton);
        salesState.applyStyle(false, time);
    }

    public final void setState(ISaleButtonStyle salesState) {
        this.salesState = salesState;
    }

}
