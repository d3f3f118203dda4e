package unnamed

import androidx.fragment.app.Fragment

/** Ends the screen a fragment is shown in (its host activity); does nothing once the fragment is detached. */
object FragmentHelper {
    fun finishActivity(fragment: Fragment) {
        fragment.activity?.finish()
    }

    fun close(fragment: Fragment) = finishActivity(fragment)
}
