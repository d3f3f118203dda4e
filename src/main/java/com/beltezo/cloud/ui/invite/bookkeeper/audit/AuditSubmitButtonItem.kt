/*
 * Draws a top-aligned column with a 12 dp gap above an outlined button padded 16 dp on each side.
 * The button's label is state's roleSelectTitle, and a click sends RoleMemberClick(3) to onClick.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.TextOutlinedButton
import unnamed.MemberInfoState
import unnamed.RoleMemberClick

internal class AuditSubmitButtonItem(
    private val onClick: (RoleMemberClick) -> Unit,
    private val state: State<MemberInfoState>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keeps 12 dp between the item above and the button.
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.height(12.dp)
            )

            // Reading state.value here subscribes this composable, so a new roleSelectTitle
            // recomposes the label.
            TextOutlinedButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = state.value.roleSelectTitle,
                onClick = remember(onClick) {
                    {
                        // remember(onClick) reuses this lambda across recompositions and rebuilds
                        // it only when onClick changes.
                        onClick(RoleMemberClick(3))
                    }
                }
            )
        }
    }
}
