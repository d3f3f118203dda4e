/*
 * Builds a clickable Modifier for one item that updates a caller-owned list of folded item ids and
 * reports the change through onClick. invoke runs inside a composition and remembers a clicked
 * flag, a coroutine scope and a job holder, so they last across recompositions. When
 * enabledThrottle is true, the first click fires and later clicks are dropped until throttleTime
 * milliseconds pass with no further click. Otherwise every click fires. Each fired click edits
 * updateFoldItemIds and sends a copy of it together with the item's name.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActionEvent
import unnamed.ItemData
import unnamed.SortFold
import unnamed.TriFunction

class FoldItemClickable(private val interactionSource: MutableInteractionSource,
                        private val indication: Indication,
                        private val enabled: Boolean,
                        private val enabledThrottle: Boolean,
                        private val throttleTime: Long,
                        private val isFold: Boolean,
                        private val updateFoldItemIds: MutableList<String>,
                        private val item: ItemData,
                        private val onClick: (ActionEvent) -> Unit) :
    TriFunction<Modifier, Composer, Int, Modifier> {

    @Composable
    override fun invoke(composed: Modifier, composer: Composer, i: Int): Modifier {
        composer.run {
            // Opens a replaceable group that endReplaceableGroup must close after the modifier is
            // built; otherwise the composer's group structure is left unbalanced.
            startReplaceableGroup(-1342578102)
            if (isTraceInProgress()) {
                traceEventStart(
                    -1342578102,
                    i,
                    -1,
                    "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:157)"
                )
            }
            // use remember status for controller or throttleFirst operator
            val clicked = remember { mutableStateOf(false) }
            val coroutineScope =
                rememberCoroutineScope()
            val job = remember { mutableStateOf<Job?>(null) }

            return composed.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        // Only a click that arrives while clicked is false fires. Clicks during
                        // the throttle window skip onClick but still reach the reset below.
                        if (!clicked.value) {
                            if (isFold) {
                                // When isFold is true the id is removed; otherwise it is added
                                // only if it is absent, so this code never adds a duplicate.
                                updateFoldItemIds.remove(item.id)
                            } else if (item.id !in updateFoldItemIds) {
                                updateFoldItemIds.add(item.id)
                            }
                            // ArrayList copies the ids, so later edits to updateFoldItemIds do not
                            // change the list already passed to onClick.
                            onClick.invoke(
                                ActionEvent(
                                    "1",
                                    SortFold(
                                        foldIds = ArrayList(updateFoldItemIds),
                                        moduleName = item.name
                                    )
                                )
                            )
                        }
                        // Set clicked to be true
                        clicked.value = true
                        // If the job is not null, cancel it
                        job.value?.cancel()
                        // Every click cancels the old job and restarts the delay. With
                        // throttleTime 500, clicks at 0 and 300 ms fire only once, and clicked
                        // stays true until 800 ms.
                        job.value = coroutineScope.launch {
                            if (clicked.value) {
                                delay(throttleTime)
                                clicked.value = false
                            }
                        }
                    } else {
                        // Without throttling, every click applies the same fold update and fires
                        // onClick.
                        if (isFold) {
                            updateFoldItemIds.remove(item.id)
                        } else if (item.id !in updateFoldItemIds) {
                            updateFoldItemIds.add(item.id)
                        }
                        onClick.invoke(
                            ActionEvent(
                                "1",
                                SortFold(
                                    foldIds = ArrayList(updateFoldItemIds),
                                    moduleName = item.name
                                )
                            )
                        )
                    }
                }
            ).also {
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // This runs in also, after clickable returns, so the trace and the group enclose
                // the whole modifier construction.
                endReplaceableGroup()
            }

        }
    }
}
