package unnamed;

import com.beltezo.biz.investment.model.WebMoneyUiDetailVo;

/**
 * View contract that receives the web money detail model to display.
 */
public interface WebMoneyDetailView extends BaseView<Object> {
    void showWebMoneyDetail(WebMoneyUiDetailVo webMoneyUiDetailVo);
}
