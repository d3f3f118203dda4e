/*
 * Ranks ten currency codes and reports whether a code is one of them. It also sorts ISortable
 * items: always-shown titles come first, then higher group types. Within group 0 items are ordered
 * by code text, and within other groups by currency rank.
 */
package unnamed;

import com.beltezo.trans.R;

import com.beltezo.biz.setting.adapter.AbsoluteSortableAdapter;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CurrencySortHelper {
    /**
     * Read from a string resource and split on spaces during class initialisation, so
     * BaseApplication.application must already be set by then.
     */
    public static final String[] sortLabels = BaseApplication.application.getString(R.string.SortableHelper_res_id_0).split(" ");

    /**
     * 关心的币种定义
     */
    public static final Map<String, Integer> currencyRanks = new HashMap<>();

    static {
        currencyRanks.put("CNY", 1); //人民币
        currencyRanks.put("USD", 2); //美元
        currencyRanks.put("EUR", 3); //欧元
        currencyRanks.put("GBP", 4); //英镑
        currencyRanks.put("JPY", 5); //日元
        currencyRanks.put("CAD", 6); //加拿大元
        currencyRanks.put("AUD", 7); //澳大利亚元
        currencyRanks.put("HKD", 8); //港币
        currencyRanks.put("MOP", 9); //澳门币
        currencyRanks.put("TWD", 10); //新台币
    }

    /**
     * Returns 1 if the code is a key of the given map, else 0. A null map falls back to the
     * built-in ranks, which is how isKnownCurrency uses it.
     */
    public static int isCurrencyKnownIn(Map<String, String> currencyRanks,
                                        String currencyCode) {
        if(currencyRanks == null) {
            return getCurrencyRanks().containsKey(currencyCode) ? 1 : 0;
        }

        return currencyRanks.containsKey(currencyCode) ? 1 : 0;
    }

    public static int isKnownCurrency(String currencyCode) {
        return isCurrencyKnownIn(null, currencyCode);
    }
    public static Map getCurrencyRanks() {
        return currencyRanks;
    }
    public static final Comparator<AbsoluteSortableAdapter.ISortable> CURRENCY_COMPARATOR = new Comparator<AbsoluteSortableAdapter.ISortable>() {

        @Override
        public int compare(AbsoluteSortableAdapter.ISortable lhs, AbsoluteSortableAdapter.ISortable rhs) {
            if (lhs.isAlwaysShowTitle()) {
                return rhs.isAlwaysShowTitle() ? 0 : -1;
            }

            if (rhs.isAlwaysShowTitle()) {
                return 1;
            }

            int lRank = lhs.getGroupType();
            int rRank = rhs.getGroupType();

            // Higher group types sort first. For example, with lhs in group 1 and rhs in group 2,
            // lRank < rRank returns 1, so lhs goes after rhs.
            if (lRank < rRank) {
                return 1;
            }

            if (lRank > rRank) {
                return -1;
            }

            // Group 0 compares code text. Other groups compare the stored ranks, so USD (rank 2)
            // goes before EUR (rank 3). Equal ranks return 1, not 0.
            if (lRank == 0) {
                return lhs.getCode().compareTo(rhs.getCode());
            } else {
                if ((Integer) getCurrencyRanks().get(lhs.getCode()) < (Integer) getCurrencyRanks().get(rhs.getCode())) {
                    return -1;
                }

                return 1;
            }
        }
    };
}
