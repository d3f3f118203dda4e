package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimatableImpl

internal fun createLottieAnimatable(): LottieAnimatable = LottieAnimatableImpl()
/**
 * Forwards unchanged to computeFrameSpeed.
 */
internal fun resolveFrameSpeed(composition: LottieComposition?, clipSpec: LottieClipSpec?, speed: Float): Float = computeFrameSpeed(composition = composition, clipSpec = clipSpec, speed = speed)

/**
 * Returns the progress playback restarts from, depending on the clip spec and the direction of [speed].
 */
private fun computeFrameSpeed(composition: LottieComposition?, clipSpec: LottieClipSpec?, speed: Float): Float {
  return when {
    // With negative speed and a composition, the start is clipSpec.a or progress 1f.
    speed < 0 && composition != null -> when {
      clipSpec != null -> clipSpec.a(composition)
      else -> 1f
    }

    // With forward speed and a composition, the start is clipSpec.b or 0f.
    composition != null -> when {
      clipSpec != null -> clipSpec.b(composition)
      else -> 0f
    }

    // Without a composition the clip spec is ignored: -1 speed gives 1f, 2 gives 0f.
    speed < 0 -> 1f

    else -> 0f
  }
}

/**
 * A compose utility for creating a [LottieAnimatable].
 */
@Composable
fun rememberLottieAnimatable(): LottieAnimatable {
  return remember { createLottieAnimatable() }
}

/**
 * Snaps the [LottieAnimatable] back to the progress its playback starts from, at the first iteration.
 */
suspend fun LottieAnimatable.animateComposition() {
  // Iteration 1 also resets the loop count.
  snapTo(
    progress = computeFrameSpeed(composition, clipSpec, speed),
    iteration = 1,
  )
}
