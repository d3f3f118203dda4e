/*
 * Builds a crossfade from a target's current icon to a loaded drawable, plus a factory that
 * decides when that crossfade is used. The factory hands non-DrawableResult and memory-cache
 * results to the NONE factory and builds a CrossfadeTransition for everything else. transition()
 * then wraps both drawables in a CrossfadeDrawable and passes it to the target.
 */
package unnamed

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable

internal class CrossfadeTransition(
    val target: DrawableIconProvider,
    val result: ImageSource3,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // Fade in from the target's current drawable unless a cached placeholder was already shown.
        val crossfadeDrawable = CrossfadeDrawable(
            start = target.getIcon(),
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is DrawableResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )

        // A DrawableResult goes to setDrawable and an ErrorResult goes to setErrorDrawable. Any
        // other result type is ignored, because the when has no else branch.
        when (result) {
            is DrawableResult -> target.setDrawable(crossfadeDrawable)
            is ErrorResult -> target.setErrorDrawable(crossfadeDrawable)
        }
    }

    /**
     * Defaults to 100 ms with no exact-size preference, and rejects a non-positive duration at
     * construction.
     */
    class CrossfadeTransitionFactory constructor(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun createTransition(target: DrawableIconProvider, result: ImageSource3): Transition {
            if (result !is DrawableResult) {
                return Transition.Factory.NONE.createTransition(target, result)
            }

            // Skip transitions for successful in-memory requests.
            if (result.dataSource == DataSource.MEMORY_CACHE) {
                return Transition.Factory.NONE.createTransition(target, result)
            }

            return CrossfadeTransition(
                target, result, durationMillis, preferExactIntrinsicSize
            )
        }

        /**
         * Two factories are equal when both the duration and the exact-size flag match. hashCode
         * combines the same two fields with the usual 31 multiplier.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeTransitionFactory &&
                    durationMillis == other.durationMillis &&
                    preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
