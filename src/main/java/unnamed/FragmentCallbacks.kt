/*
 * Declares callbacks for refresh and loading state, showing a message and setting the current
 * fragment.
 */
package unnamed

import androidx.fragment.app.Fragment

interface FragmentCallbacks {
    fun setRefreshing(refreshing: Boolean)
    fun setLoading(loading: Boolean)
    fun showMessage(message: String)
    fun setCurrentFragment(fragment: Fragment)
}
