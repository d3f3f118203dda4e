/*
 * Supplies a composable row-scoped label that shows the localized add-sub-account string as body
 * text.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.beltezo.cloud.R
import com.pritaro.ui.controls.body

val subAccountLabelLambda: @Composable RowScope.() -> Unit = @Composable {
    body(stringResource(R.string.account_add_sub_account))
}
