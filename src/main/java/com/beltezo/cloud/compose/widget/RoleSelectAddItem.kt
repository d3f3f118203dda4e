/*
 * Draws the footer item of a role-selection list: a 100dp column with a 24dp top gap and, only
 * when canAddRole is true, an outlined create-role button whose clicks go to the caller's onClick.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.TextOutlinedWithLeftIconButton
import unnamed.DrawableResources
import unnamed.RoleMemberClick

@Composable
fun LazyItemScope.RoleSelectAddItem(canAddRole: Boolean, onClick: (RoleMemberClick) -> Unit,){
    // The fixed 100dp height means the item takes the same space whether or not the button is
    // shown.
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){

        // Keeps the button 24dp below the item's top edge.
        Spacer(modifier = Modifier.height(24.dp))
        if (canAddRole) {
            // Sends a RoleMemberClick of id 8; selecting a row sends id 6 instead.
            TextOutlinedWithLeftIconButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = "新建角色",
                icon = DrawableResources.AssistIcons.assistAddCircle,
                onClick = { onClick(RoleMemberClick(id = 8)) })
        }
    }
}
