package com.beltezo.cloud.ui.invite.bookkeeper.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.compose.widget.NormalRoleContent
import com.beltezo.cloud.compose.widget.PremiumFeatureContent
import unnamed.FeatureUiState
import unnamed.MemberInfoState
import unnamed.RoleMemberClick
import unnamed.SCThemeHolder

/**
 * Renders one lazy-list row from items; onClick receives 3 (the role sheet) for a role section that
 * has roles and 14 with the switched PremiumFeatureState for a premium feature.
 */
internal class MainContentItemsIndexed(
    private val items: List<FeatureUiState>,
    private val onClick: (RoleMemberClick) -> Unit,
    private val delegate: State<MemberInfoState>
) {
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) = Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        when(val featureUiState = items[index]) {
            is FeatureUiState.Role -> {
                // A role section with no roles falls back to NonRoleContent.
                if (featureUiState.roles.isEmpty()) {
                    NonRoleContent(featureUiState, onClick)
                } else {
                    NormalRoleContent(featureUiState, false, TextStyle(fontSize = 14.sp, color = SCThemeHolder.colors.text.primary)) {
                        onClick(RoleMemberClick(3))
                    }
                }
            }
            is FeatureUiState.PremiumFeature -> PremiumFeatureContent(premiumFeature = featureUiState, onCheckedChange = {
                onClick(RoleMemberClick(14, it))
            })
            else -> {
                // ignore all other types
            }
        }
        // separator after every item except the last one
        if (index < delegate.value.sections.size - 1) {
            // The last-row check reads delegate.value.sections, not items, and reading the State here
            // recomposes the row when it changes.
            Spacer(modifier = Modifier.height(24.dp))
            Divider(color = SCThemeHolder.colors.dividers().thickDivider(), thickness = 8.dp)
        }
    }
}
