/*
 * Lazily creates one shared provider and builds the default bottom-board list, which holds a
 * single finance placeholder only when the invest wallet is shown.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import java.util.ArrayList;
import java.util.List;

public class FinanceCategoryProvider {
    public static volatile FinanceCategoryProvider instance;

    public static FinanceCategoryProvider getInstance() {
        // Double-checked locking on the volatile field creates the instance at most once across
        // threads.
        if (instance == null) {
            synchronized (FinanceCategoryProvider.class) {
                if (instance == null) {
                    instance = new FinanceCategoryProvider();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }

    public List<BottomBoardBean> getDefaultItems() {
        List<BottomBoardBean> items = new ArrayList<>();
        // In this class isEnabled returns true, so whether the list is empty or has one item with
        // type "finance" and id "0" depends on FinanceBmsHelper.
        if (isEnabled() && FinanceBmsHelper.isInvestWalletShown()) {
            BottomBoardBean placeholderTransaction = new BottomBoardBean();
            placeholderTransaction.setType("finance");
            placeholderTransaction.setId("0");
            items.add(placeholderTransaction);
        }
        return items;
    }
}
