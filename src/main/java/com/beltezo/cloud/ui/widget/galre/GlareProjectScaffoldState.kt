/*
 * Builds the configuration objects for the glare project scaffold's header, its tip pages and its
 * notification. Each function wraps its arguments in `remember`, keyed on every argument, so
 * recompositions get the same instance back until any argument changes. Keys are compared with
 * `equals`. A new but equal list of data-class items still matches. A lambda key matches only the
 * very same instance, so passing a fresh lambda rebuilds the config.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.beltezo.cloud.data.MeasureData
import unnamed.GlareProjectScaffoldTipsConfig

@Composable
fun rememberGlareProjectHeaderConfig(
    toolBarTitle: String = "",
    toolBarItems: List<GlareProjectToolBarItem> = emptyList(),
    contentData: List<MeasureData> = emptyList(),
    onBack: () -> Unit = {},
    onClick: () -> Unit = {},
    customContent: @Composable BoxScope.() -> Unit = {}
): GlareProjectHeaderConfig {
    // The `toolBarItems` argument is stored under the singular field `toolBarItem`. Item equality
    // includes each item's `onClick` lambda, so equal-looking items with new lambdas count as a
    // change.
    return remember(
        toolBarTitle,
        toolBarItems,
        contentData,
        onBack,
        onClick,
        customContent
    ) {
        GlareProjectHeaderConfig(
            toolBarTitle = toolBarTitle,
            toolBarItem = toolBarItems,
            contentData = contentData,
            onBack = onBack,
            onClick = onClick,
            customContent = customContent
        )
    }
}

@Composable
fun rememberGlareProjectScaffoldTipsPageConfig(
    noNetwork: @Composable () -> Unit = {},
    noPermission: @Composable () -> Unit = {},
    loading: @Composable () -> Unit = {},
    empty: @Composable () -> Unit = {},
    error: @Composable () -> Unit = {}
): GlareProjectScaffoldTipsConfig {
    // Every slot defaults to an empty composable, so a tip state that is not supplied renders
    // nothing.
    return remember(
        noNetwork,
        noPermission,
        loading,
        empty,
        error
    ) {
        GlareProjectScaffoldTipsConfig(
            noNetwork = noNetwork,
            noPermission = noPermission,
            loading = loading,
            empty = empty,
            error = error
        )
    }
}

@Composable
fun rememberGlareProjectNotificationConfig(
    positionID: String = "",
    amount: Int = 0,
    addTransFailMsg: String = "",
    onClick: () -> Unit = {}
): GlareProjectNotificationConfig {
    // With the defaults, the config holds an empty position ID, an amount of 0 and an empty
    // failure message.
    return remember(
        positionID, amount, addTransFailMsg, onClick
    ) {
        GlareProjectNotificationConfig(
            positionID = positionID,
            amount = amount,
            addTransFailMsg = addTransFailMsg,
            onClick = onClick
        )
    }
}
