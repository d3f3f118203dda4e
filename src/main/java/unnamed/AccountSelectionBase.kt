/*
 * An empty abstract view model base that adds nothing to BaseViewModel.
 */
package unnamed

import com.beltezo.base.mvvm.BaseViewModel

abstract class AccountSelectionBase : BaseViewModel() {

}
