/*
 * Orders AccountSelection2 items by the pinyin conversion of their names, ignoring case: group
 * header names when both items are header-only, account names otherwise.
 */
package unnamed;

import java.util.Comparator;

public class AccountSortByNameComparator2 implements Comparator<AccountSelection2> {
    @Override
    public int compare(AccountSelection2 item1, AccountSelection2 item2) {
        try {
            String name2Compare1;
            String name2Compare2;
            // A mixed pair of one header-only item and one account takes the account-name branch
            // for both.
            if (item1.getItem().isHeaderOnly() && item2.getItem().isHeaderOnly()) {
                name2Compare1 = item1.getItem().getAccountListHeaderVo().getAccountGroupName();
                name2Compare2 = item2.getItem().getAccountListHeaderVo().getAccountGroupName();
            } else {
                name2Compare1 = item1.getItem().getAccountVo().getName();
                name2Compare2 = item2.getItem().getAccountVo().getName();
            }
            PinyinConverter converter = PinyinConverter.getInstance();
            return converter.convert(name2Compare1).compareToIgnoreCase(converter.convert(name2Compare2));
        } catch (Exception e) {
            // Any exception while reading or converting the names is logged and the pair counts as
            // equal, so the sort carries on.
            LogHelper.logDebug("AccountSortByNameComparator", e.getMessage());
            return 0;
        }
    }
}
