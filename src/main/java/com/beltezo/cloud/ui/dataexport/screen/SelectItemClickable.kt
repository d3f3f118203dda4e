/*
 * Builds a clickable Modifier for a selectable item, with the same remembered throttle state as
 * FoldItemClickable but with click handling given to SelectItemAction. invoke remembers a clicked
 * flag and a job holder and obtains a composition-bound coroutine scope. It passes all three,
 * along with the selection list, isCheckedAll and onClick, to that handler.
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import unnamed.ActionEvent
import unnamed.ItemData
import unnamed.TriFunction

/**
 * isCheckedAll is a Ref.BooleanRef box, so the handler and its creator share one mutable flag
 * instead of a copied value.
 */
class SelectItemClickable(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val isCheckedAll: Ref.BooleanRef,
    private val item: ItemData,
    private val onClick: (ActionEvent) -> Unit,
    private val updateSelectItemIds: MutableList<String>
) : TriFunction<Modifier, Composer, Int, Modifier> {
    @Composable
    override fun invoke(
        composed: Modifier,
        composer: Composer,
        i: Int
    ): Modifier {
        composer.run {
            startReplaceableGroup(-1342578102)
            if (isTraceInProgress()) {
                traceEventStart(
                    -1342578102,
                    i,
                    -1,
                    "com.ixterio.compose.ext.throttleClick.<anonymous> (ModifierExt.kt:157)"
                )
            }
            // remember keeps these values across recompositions, so each new handler gets the same
            // flag and job.
            val clicked = remember { mutableStateOf(false) }
            val coroutineScope =
                rememberCoroutineScope()
            val job = remember { mutableStateOf<Job?>(null) }

            // A new SelectItemAction is created on each call, but it always receives the same
            // remembered state objects.
            return composed.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = SelectItemAction(
                    enabledThrottle,
                    coroutineScope,
                    clicked,
                    job,
                    throttleTime,
                    isCheckedAll,
                    item,
                    onClick,
                    updateSelectItemIds
                )
            ).also {
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // Closes the group opened at the start, after clickable returns, so every composer
                // call above falls inside it.
                endReplaceableGroup()
            }

        }
    }
}
