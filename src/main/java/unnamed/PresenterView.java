package unnamed;

import com.beltezo.biz.investment.model.InvestmentChildWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The investment center's view, driven by NewInvestmentCenterPresent: its set-up steps, the
 * loading dialog, the loaded totals and groups, and whether holdings with zero shares were hidden.
 */
public interface PresenterView {
    void initViews();

    void setupListeners();

    void showLoading();

    void dismissLoading();

    void onTotalsLoaded(ChildSelectionInfo totals, EntryListBuilder trendData);

    void onInvestmentLoaded(ArrayList<ProductTypeItem> groupHeaders, List<List<InvestmentChildWrapper>> groups);

    void setHasZeroShares(boolean hasZeroShares);
}
