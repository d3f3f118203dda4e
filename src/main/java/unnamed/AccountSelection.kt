/*
 * Finds the selected account group and account by matching selectedId against every account in
 * every group, in list order. If nothing matches, defaultSelection supplies the first account of
 * the first group.
 */
package unnamed

import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup

class AccountSelection(
    selectedId: String?,
    dataList: List<AccountGroup>
) :
    SelectableList<AccountGroup, Account>(selectedId, dataList) {

    override fun defaultSelection(): Pair<AccountGroup, Account> {
        // Throws NoSuchElementException if the group list or the first group's account list is
        // empty.
        return dataList.first() to dataList.first().accountList.first()
    }

    override fun getSelectedItemById(): Pair<AccountGroup, Account>? {
        for (accountGroup: AccountGroup in dataList) {
            for (account: Account in accountGroup.accountList) {
                if (account.id == selectedId) {
                    return accountGroup to account
                }
            }
        }
        // Returned only after every account in every group has been checked.
        return null
    }
}
