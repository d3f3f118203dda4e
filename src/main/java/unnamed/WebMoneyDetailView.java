/*
 * View contract that initializes views and data, then shows either a detail or an empty state.
 */
package unnamed;

import com.beltezo.biz.investment.model.WebMoneyUiDetailVo;

public interface WebMoneyDetailView extends BaseView<Object> {
    void initViews();

    void initData();

    void showDetail(WebMoneyUiDetailVo webMoneyUiDetailVo);

    void showNoData();
}
