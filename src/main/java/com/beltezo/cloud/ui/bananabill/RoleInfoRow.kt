/*
 * Draws a full-width, 48 dp section-header row that shows, as 12 sp caption text, the title that
 * getRoleInfo returns for roleInfoUiState. The background and text colors come from SCThemeHolder,
 * and the state object is passed on to getRoleInfo without being read here.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.MineSubscriptionUiState
import unnamed.SCThemeHolder

internal class RoleInfoRow(
    private val roleInfoUiState: State<MineSubscriptionUiState>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // With bottom alignment, 8 dp of bottom padding and no top padding, the text sits near the
        // lower edge of the 48 dp row. Because the row has only one child, SpaceBetween places it
        // at the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 48.dp)
                .background(SCThemeHolder.colors.backgroundColors.sectionHeader())
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            val roleType = getRoleInfo(roleInfoUiState).title
            Text(
                text = roleType,
                color = SCThemeHolder.colors.textColors.caption(),
                fontSize = 12.sp
            )
        }
    }
}
