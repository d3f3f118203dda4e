/*
 * View callbacks for a detail screen: view setup, listener setup, load completion and detail data.
 */
package unnamed;

import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;

public interface WebMoneyDetailCallback extends BaseView<Object> {

    void onLoadComplete();

    void initViews();

    void setupListeners();

    void onWebMoneyDetail(WebMoneyDetailVo webMoneyDetailVo);

}
