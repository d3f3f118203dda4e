package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.InfoItemView
import com.pritaro.ui.controls.SuiCommonTopBar
import unnamed.AppTheme
import unnamed.CloudAccountBook
import unnamed.InfoItem

/**
 * The book list of SelectBookIdActivity: every book the view model loaded (cloudBookList), one row
 * each with its icon and name; a tap reports that book. A spinner shows while the list loads and
 * while a book's template is being upgraded. Back asks the view model to finish the page.
 */
@Composable
fun selectBookIdScreen(viewModel: SelectBookIdVM, onBookSelect: (CloudAccountBook) -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.page)
    ) {
        SuiCommonTopBar(
            title = "选择账本",
            leftIconClick = { viewModel.finishActivity() },
            rightIcon = null
        )
        Box(modifier = Modifier.fillMaxSize()) {
            if (!uiState.loading) {
                val books = uiState.cloudBookList
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    itemsIndexed(books, key = { _, book -> book.bookId }) { index, book ->
                        InfoItemView(
                            InfoItem(id = book.bookId, icon = book.displayIcon?.url ?: "", name = book.bookName),
                            onClick = { onBookSelect(book) }
                        )
                        // A divider between rows, none after the last one.
                        if (index < books.size - 1) {
                            Spacer(
                                Modifier
                                    .padding(start = 55.dp)
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(AppTheme.colors.divider.color)
                            )
                        }
                    }
                }
            }
            if (uiState.loading || uiState.upgrading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
