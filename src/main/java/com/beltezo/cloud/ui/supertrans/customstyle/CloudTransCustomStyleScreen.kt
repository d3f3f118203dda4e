/*
 * Shows a list of option rows under a top bar with a back button, where each row has an icon, a
 * name, an optional remark and a switch. TransCustomStyleUI collects vm.uiState and passes its
 * items list and config to Body. Body puts a header built from the config above one Item per list
 * entry. When a switch changes, Item forwards the new value, Body adds the row's index and key,
 * and TransCustomStyleUI hands all three to vm.updateConfig. Item accepts one change, then ignores
 * further changes from that row for about one second.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.SuiSwitch
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import kotlinx.coroutines.delay
import unnamed.SCThemeHolder
import unnamed.TransItemCardConfig as TransConfig
import unnamed.getStatusBarHeightDp

// =======================
// Item 行
// =======================

@Composable
internal fun Item(
    item: CloudTransCustomStyleVM.CustomStyleConfig,
    onClick: (isChecked: Boolean) -> Unit
) {
    // clicked works as a one-second lock. The LaunchedEffect is keyed on it, so it restarts on
    // every change, waits 1000 ms while the value is true, then resets it. When the reset sets it
    // to false, the effect runs again but skips the if and does nothing. If the row leaves
    // composition during the delay, the effect is cancelled.
    var clicked by remember { mutableStateOf(false) }
    LaunchedEffect(clicked) {
        if (clicked) {
            delay(1000)
            // This branch only runs while clicked is true, so the toggle always resets it to
            // false.
            clicked = !clicked
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(item.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(SCThemeHolder.getColors().icon().primary)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives this column the width left after the 24 dp icon and the 8 dp spacer.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // fill = false lets the text column stay as narrow as its content, but caps it at
                // the space beside the switch, so a long name cannot push the switch out.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f, fill = false)
                        .padding(end = 4.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    title2(
                        text = item.name,
                        style = TextStyle(color = SCThemeHolder.getColors().text().primary)
                    )
                    // The caption appears only when the remark is non-null and non-empty; the ?:
                    // "" only satisfies the String type.
                    if (!item.remark.isNullOrEmpty()) {
                        caption1(
                            text = item.remark ?: "",
                            style = TextStyle(color = SCThemeHolder.getColors().text().secondary)
                        )
                    }
                }
                // checked is read from item.check; the new value passed to the callback is not
                // stored in this row.
                SuiSwitch(
                    checked = item.check,
                    onCheckedChange = {
                        if (!clicked) {
                            // The lock is set before the callback runs, so later changes are
                            // dropped until the delay ends. For example, with taps at 0 ms, 300 ms
                            // and 1100 ms, the first and third are forwarded and the second is
                            // ignored.
                            clicked = true
                            onClick(it)
                        }
                    }
                )
            }
        }
    }
}

// =======================
// Body
// =======================

@Composable
private fun Body(
    itemData: SnapshotStateList<CloudTransCustomStyleVM.CustomStyleConfig>,
    config: TransConfig,
    onClick: (position: Int, isChecked: Boolean, key: String) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.getColors().background().page),
        contentPadding = PaddingValues(bottom = 34.dp)
    ) {
        // The header is a separate list entry, so the indices from itemsIndexed still start at 0
        // for the first option row.
        item {
            BodyItemContent(config)(this)
        }
        // Reading from a SnapshotStateList makes the list recompose when entries are added,
        // removed or replaced.
        itemsIndexed(itemData) { index, item ->
            Item(item) {
                // The row's config key goes to the callback with its index.
                onClick(index, it, item.key)
            }
        }
    }
}

// =======================
// Material Screen
// =======================
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TransCustomStyleUI(
    vm: CloudTransCustomStyleVM,
    onBack: () -> Unit
) {
    val uiState by vm.uiState.collectAsState()
    Scaffold(topBar = {
        TopAppBar(
            modifier = Modifier.padding(top = LocalContext.current.getStatusBarHeightDp()),
            backgroundColor = SCThemeHolder.getColors().navBar.background,
            contentPadding = PaddingValues(0.dp),
            elevation = 0.dp
        ) {
            TopBarBackButton(onBack = onBack)
        }
    }) {
        // The Scaffold content padding is not applied to Body. Note that updateConfig takes key
        // first, then position and isChecked.
        Body(
            itemData = uiState.items,
            config = uiState.config,
            onClick = { position, isChecked, key ->
                vm.updateConfig(key, position, isChecked)
            }
        )
    }
}
