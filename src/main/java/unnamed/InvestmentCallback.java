/*
 * View callback for investment screens. onInvestmentLoaded delivers a group item list together
 * with a list of child item lists.
 */
package unnamed;

import com.beltezo.biz.investment.model.InvestmentChildWrapper;

import java.util.ArrayList;
import java.util.List;

public interface InvestmentCallback extends BaseView<Object> {

    void onLoadComplete();

    void initViews();

    void setupListeners();
    void onInvestmentLoaded(ArrayList<ProductTypeItem> groupItemList, List<List<InvestmentChildWrapper>> childItemList);
}
