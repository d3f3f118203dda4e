package com.beltezo.biz.supertrans.v12.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.beltezo.biz.supertrans.v12.viewmodel.DataCrossCopyUiState
import com.beltezo.model.AccountBookVo
import com.pritaro.ui.controls.SuiCommonTopBar

/** The copy page: what is copied (icon and summary), then the books to copy it to; a tap on a book picks it. */
@Composable
fun DataCrossCopyScreen(
    uiState: DataCrossCopyUiState,
    onBack: () -> Unit,
    onBookSelected: (AccountBookVo) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        SuiCommonTopBar(title = uiState.title, leftIconClick = onBack, rightIcon = null)
        Row(Modifier.fillMaxWidth().padding(16.dp)) {
            val icon = uiState.iconResource
            val iconModifier = Modifier.size(40.dp)
            when {
                icon is Int && icon != 0 -> Image(painterResource(icon), null, iconModifier)
                icon != null && icon !is Int -> AsyncImage(icon, null, iconModifier)
                uiState.defaultIconResource != null && uiState.defaultIconResource != 0 ->
                    Image(painterResource(uiState.defaultIconResource), null, iconModifier)
            }
            Text(uiState.displayTitle, Modifier.padding(start = 12.dp))
        }
        Text(uiState.displaySubtitle, Modifier.padding(horizontal = 16.dp))
        LazyColumn(Modifier.fillMaxWidth()) {
            items(uiState.copyAccountBookList) { book ->
                Text(
                    book.name,
                    Modifier.fillMaxWidth().clickable { onBookSelected(book.accountBookVo) }.padding(16.dp)
                )
            }
        }
    }
}
