/*
 * Holds one composable lambda, created once, that draws a fixed text label through title2 in
 * opaque white at font weight 500, inside a BoxScope.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.pritaro.ui.controls.title2

object ComposableSingletons {
    /**
     * Because the lambda is a val of an object, every reference reads the same instance.
     */
    object TransImportQuickDialogScreenKt {
        // Label shown inside the primary button of the quick import dialog
        val nextStepButtonContent: @Composable BoxScope.() -> Unit = {
            title2(
                text = "下一步",
                textStyle = TextStyle(
                    color = Color(0xFFFFFFFF.toInt()),
                    fontWeight = FontWeight(500)
                )
            )
        }
    }
}
