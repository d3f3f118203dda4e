/*
 * Composable helpers that show a TypedLabel's text, or "****" when LocalHideMoney is true.
 * forceSupportHiddenLabel masks any label, while labelOrHidden masks only currency-type labels. A
 * null label or null text becomes an empty string.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.ui.screen.LocalHideMoney

@Composable
fun TypedLabel.forceSupportHiddenLabel(): String {
    return if (LocalHideMoney.current) {
        "****"
    } else {
        label
    } ?: ""
}

/**
 * A null label, null text or non-numeric text all give 0.
 */
fun TypedLabel?.toLongOrZero(): Long {
    return this?.label?.toLongOrNull() ?: 0L
}

@Composable
fun supportHiddenLabel(label: TypedLabel?): String {
    return labelOrHidden(label, LocalHideMoney.current)
}

/** The receiver form the chart cards call. */
@Composable
@JvmName("supportHiddenLabelOf")
fun TypedLabel?.supportHiddenLabel(): String = supportHiddenLabel(this)

 fun labelOrHidden(label: TypedLabel?, hiddenMoney: Boolean): String =
    if (label != null) {
        if (hiddenMoney && label.isCurrencyType) {
            "****"
        } else {
            label.label
        }
    } else {
        null
    } ?: ""
