/*
 * Renders a full-screen page of cached items: a top bar with a back icon and a clickable heading,
 * then a scrollable list that fills the remaining height. Data comes from CacheTransUiState and
 * user actions leave through callback parameters, most of which default to doing nothing. The page
 * owns one piece of state, the id of the swiped row, and hands each row its value and a setter so
 * all rows share one id.
 */
package com.beltezo.cloud.ui.cachedtrans

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.foundation.icon.Icons
import com.ixterio.compose.ext.alphaClick

@Composable
fun CacheTransPage(
    uiState: CacheTransUiState,
    onBack: () -> Unit,
    onItemClick: (CacheTransItem) -> Unit = {},
    onDeleteItems: ((List<String>, Int) -> Unit)? = null,
    onItemDelete: (CacheTransItem) -> Unit = {},
    onItemEdit: (CacheTransItem) -> Unit = {},
    onItemSwipe: (CacheTransItem) -> Unit = {},
    onItemSelect: (CacheTransItem) -> Unit = {},
    ignoreItem: (CacheTransItem) -> Unit = {},
    onClickEmpty: () -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxSize().background(SCTheme.colors.background.page)) {
        // Remembered across recompositions but not saved, so it resets to null when the page
        // leaves composition; null means no row is swiped, and holding a single id means at most
        // one row counts as swiped.
        var swipedId by remember { mutableStateOf<String?>(null) }
        BaseTopAppBar(
            title = uiState.title,
            backgroundColor = SCTheme.colors.background.topBar,
            leftContent = {
                BackNavigationIcon(onBack)
            },
            rightContent = {
                TopBarTitle(
                    state = uiState,
                    onClickEmpty = onClickEmpty
                )
            }
        )

        // weight(1f) gives the list all height left after the top bar, so it scrolls instead of
        // pushing content off screen.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f)
        ) {
            // The setter lambda writes back into swipedId, and the change recomposes every row
            // with the new value.
            populateList(
                state = uiState,
                onItemClick = onItemClick,
                onItemDelete = onItemDelete,
                onItemEdit = onItemEdit,
                onItemSwipe = onItemSwipe,
                onItemSelect = onItemSelect,
                swipedId = swipedId,
                onSwipedIdChange = { swipedId = it },
                ignoreItem = ignoreItem,
                onDeleteItems = onDeleteItems
            )
        }
    }
}

@Composable
private fun BackNavigationIcon(onBack: () -> Unit) {
    Image(
        painter = painterResource(Icons.Function.backIcon()),
        contentDescription = null,
        modifier = Modifier.size(24.dp).alphaClick(onClick = onBack),
        colorFilter = ColorFilter.tint(SCTheme.colors.content.icon)
    )
}

@Composable
private fun TopBarTitle(
    state: CacheTransUiState,
    onClickEmpty: () -> Unit
) {
    // The whole heading text is the tap target for onClickEmpty.
    StyledText(
        text = state.heading,
        style = TextStyle(color = SCTheme.colors.content.text),
        modifier = Modifier.alphaClick(onClick = onClickEmpty)
    )
}

/**
 * Runs inside the LazyColumn content block, emitting one entry per item plus a trailing spacer, so
 * three items give four list entries.
 */
private fun LazyListScope.populateList(
    state: CacheTransUiState,
    onItemClick: (CacheTransItem) -> Unit,
    onItemDelete: (CacheTransItem) -> Unit,
    onItemEdit: (CacheTransItem) -> Unit,
    onItemSwipe: (CacheTransItem) -> Unit,
    onItemSelect: (CacheTransItem) -> Unit,
    swipedId: String?,
    onSwipedIdChange: (String?) -> Unit,
    ignoreItem: (CacheTransItem) -> Unit,
    onDeleteItems: ((List<String>, Int) -> Unit)?
) {
    // Keys must be unique within the list; a duplicate id makes Compose throw, and stable keys
    // keep per-row state attached to its item when the list changes.
    itemsIndexed(
        items = state.items,
        key = { _, it -> it.id }
    ) { index, item ->
        CacheTransItemRow(
            item = item,
            onItemClick = onItemClick,
            onItemSelect = onItemSelect,
            onItemSwipe = onItemSwipe,
            onItemEdit = onItemEdit,
            onItemDelete = onItemDelete,
            swipedId = swipedId,
            onSwipedIdChange = onSwipedIdChange
        )
    }
    // A Spacer whose only modifier is this padding takes the height of the navigation bar inset,
    // so the last row can scroll clear of the system bar.
    item {
        Spacer(modifier = Modifier.navigationBarsPadding())
    }
}
