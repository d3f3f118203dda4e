/*
 * Shared title LiveData, seeded asynchronously through postValue with the account name on first
 * access.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

object TitleStore {

    val title = MutableLiveData<String>().apply {
        postValue(AccountManager.getAccountName())
    }
}
