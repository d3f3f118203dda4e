/*
 * Lays out a bottom bar as a column, top to bottom: a small gap, one full-width text button that
 * passes each tap to the caller's callback, and a closing spacer.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.utils.fillNavigationBarsHeight

// Optional sign, digits and at most one decimal point; partial input such as "-" or "." also matches.
private fun String.isDecimalText(): Boolean = Regex("[-+]?[0-9]*\\.?[0-9]*").matches(this)

/**
 * The bar keeps no state; onSubmit is handed straight to the button, so each click calls it once.
 */
@Composable
internal fun AccountEditBottomBar(onSubmit: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed 8dp gap between whatever sits above the bar and the button.
        Spacer(modifier = Modifier.height(8.dp))
        // fillMaxWidth comes before the horizontal padding, so the 40dp inset on each side sits
        // inside the full width, and the fixed 44dp height is unchanged.
        SuiPrimaryTextButton(
            text = stringResource(id = R.string.trans_common_res_id_201),
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 40.dp),
            onClick = onSubmit,
        )
        // The closing spacer's height comes from fillNavigationBarsHeight, which reserves room at
        // the bottom below the button.
        Spacer(modifier = Modifier.fillNavigationBarsHeight())
    }
}
