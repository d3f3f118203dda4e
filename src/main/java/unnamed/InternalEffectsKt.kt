/*
 * Inside a replaceable group, checks four keys for change. When any key changed, or nothing is
 * remembered yet, it remembers a new LaunchedEffectImpl built from the composer's apply coroutine
 * context and the block. Trace start and end events wrap the body only while a trace is in
 * progress.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.skydoves.cloudy.internals.LaunchedEffectImpl

@OptIn(InternalComposeApi::class)
@Composable
internal fun launchedEffect(
    keyOne: Any?,
    keyTwo: Any?,
    keyThree: Any?,
    keyFour: Any?,
    block: suspend CoroutineContextProvider.() -> Unit,
    composer: Composer,
    position: Int
): Unit {
    composer.startReplaceableGroup(1000276271)
    if (isTraceInProgress()) {
        traceEventStart(
            1000276271,
            position,
            -1,
            "com.skydoves.cloudy.internals.InternalLaunchedEffect (InternalEffects.kt:32)"
        )
    }
    val applyContext = composer.applyCoroutineContext
    var equality: Boolean = composer.changed(keyOne)
    // The or operator does not short-circuit, so all four changed calls run and the composer
    // records every key on each pass. The result is true when any key changed.
    equality = equality or (composer.changed(keyTwo)) or composer.changed(keyThree) or composer.changed(
        keyFour
    )
    var invalid: Any? = composer.rememberedValue()
    if (equality or (invalid === Composer.Empty)) {
        invalid = LaunchedEffectImpl(applyContext, block)
        composer.updateRememberedValue(invalid)
    }
    if (isTraceInProgress()) {
        traceEventEnd()
    }
    composer.endReplaceableGroup()
}
