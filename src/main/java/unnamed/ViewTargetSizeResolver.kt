/*
 * Coil size resolver for a view, with equality based on the view and the padding flag.
 */
package unnamed

import android.view.View
import coil.size.ViewSizeResolver

/**
 * A [ViewSizeResolver] for the given [view].
 */
class ViewTargetSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is ViewTargetSizeResolver<*> &&
            view == other.view &&
            subtractPadding == other.subtractPadding)
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal resolvers get equal hash codes.
        return 31 * view.hashCode() + subtractPadding.hashCode()
    }
}
