package com.beltezo.cloud.ui.invite.screen

import android.content.res.Configuration
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.beltezo.cloud.api.MemberInvite
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.ixterio.compose.components.RolePriceTag
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.preview.SuiPreviewTheme

import unnamed.SCThemeHolder

/**
 * Shows the role list with the current choice held locally, so tapping a card only moves the
 * highlight and onRoleSelected fires only from the confirm button. selectedRole is used just once,
 * as the starting choice.
 */
@Composable
fun InviteSelectByRoleScreen(
    tipMessage: String = "",
    tipMessageColor: Color = SCThemeHolder.colors.text().hint(),
    selectedRole: MemberInvite.SimpleRoleInfo?,
    bookRoleList: List<MemberInvite.SimpleRoleInfo>,
    onCreateRole: (() -> Unit)? = null,
    onRoleSelected: (MemberInvite.SimpleRoleInfo) -> Unit
) {
    // Starts as null, which keeps the confirm button disabled until the effect below or a tap sets
    // it. remember has no keys, so a new selectedRole argument does not reset it.
    var currentSelectedRole by remember { mutableStateOf<MemberInvite.SimpleRoleInfo?>(null) }

    // Preselect the entry of the list that matches the given role
    LaunchedEffect(bookRoleList) {
        // Matching by id stores the list's own instance, which the card highlight below needs
        // because it compares with ==.
        bookRoleList.find { it.id == selectedRole?.id }?.apply {
            currentSelectedRole = this
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1F) gives the list all height left over by the two boxes below, so the confirm
        // button stays at the bottom however long the list is.
        LazyColumn(
            Modifier
                .padding(3.dp)
                .background(SCThemeHolder.colors.surface().background())
                .fillMaxWidth()
                .weight(1F)
        ) {
            // An entry whose rolePrice is null leaves the item lambda through return@items before
            // any card is emitted, so it is not shown at all. For example, three roles where one
            // has no price show two cards.
            items(bookRoleList) { info ->
                InviteRoleSelectCard(
                    info.name.orEmpty(),
                    info.desc.orEmpty(),
                    info.rolePrice ?: return@items,
                    info.formattedRolePrice,
                    info == currentSelectedRole
                ) {
                    // Only changes the local choice; the caller hears nothing until confirm is
                    // pressed.
                    currentSelectedRole = info
                }
            }
            // The create row is added after all role cards, and only when a callback is given.
            // Inside apply, this@apply is the callback, while the bare this inside item is the
            // item scope the result is invoked with.
            onCreateRole?.apply {
                item {
                    InviteRoleCreateItem(this@apply).invoke(this)
                }
            }
        }

        Box(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 24.dp
                ).border(1.dp, SCThemeHolder.colors.surface().outline(), RoundedCornerShape(8.dp))
        )

        Box(
            modifier = Modifier
                .padding(
                    start = 40.dp,
                    end = 40.dp,
                    top = 8.dp,
                    bottom = 28.dp
                )
            ,
            contentAlignment = Alignment.Center
        ) {
            // Enabled only once a role is chosen, either preselected or tapped.
            SuiPrimaryTextButton(
                text = "确定",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                enabled = currentSelectedRole != null,
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            ) {
                // The null check guards the callback even though a disabled button should not get
                // this far.
                currentSelectedRole?.apply {
                    onRoleSelected(this)
                }

            }
        }
    }
}

/**
 * Each preview is rendered twice, once in light mode and once in night mode.
 */
@ExperimentalAnimationApi
@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun InviteRoleSelectCardPreview() {
    SuiPreviewTheme {
        previewSelectByRole()
    }
}

@ExperimentalAnimationApi
@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun InviteRoleSelectCardPreview2() {
    SuiPreviewTheme {
        previewSelectByRoleWithDesc()
    }
}

/**
 * Draws one fixed-height, 64dp row. The whole row takes taps without a ripple, and the name and
 * description share the width left of the optional check icon.
 */
@Composable
fun InviteRoleSelectCard(
    roleName: String,
    roleDesc: String,
    rolePrice: String? = null,
    rolePriceText: String? = null,
    isSelected: Boolean = false,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .noRippleClickable(onClick = onClick)
            .height(64.dp)
            .padding(
                start = 24.dp,
                end = 16.dp)
            ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(
                    text = roleName,
                    color = if (isSelected) {
                        SCThemeHolder.colors.text().highlight()
                    } else {
                        SCThemeHolder.colors.text().primary()
                    },
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
                // The price tag and its 4dp gap appear only when both the price and its text are
                // non-null.
                rolePrice?.apply {
                    rolePriceText?.apply {
                        Spacer(modifier = Modifier.width(4.dp))
                        RolePriceTag(rolePrice, rolePriceText)
                    }
                }
            }
            // An empty description drops the second line entirely. The screen passes orEmpty(), so
            // a null description is hidden the same way.
            if (roleDesc.isNotEmpty()) {
                Text(
                    text = roleDesc,
                    modifier = Modifier.padding(top = 2.dp),
                    color = if (isSelected) {
                        SCThemeHolder.colors.text().highlight()
                    } else {
                        SCThemeHolder.colors.text().secondary()
                    },
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }

        }
        // The confirm icon has no content description, so screen readers skip it.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.icon_confirm),
                contentDescription = null
            )
        }
    }



}
