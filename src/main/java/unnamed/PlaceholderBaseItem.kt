/*
 * Declares a BaseViewModel subclass that adds no members of its own.
 */
package unnamed

import com.beltezo.base.mvvm.BaseViewModel

class PlaceholderBaseItem : BaseViewModel()
