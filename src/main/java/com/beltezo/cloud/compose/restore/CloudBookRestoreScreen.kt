/*
 * Draws a screen of restorable books whose body changes with the view model's status: a list of
 * rows, an empty-state panel over a blank list, or an error panel with a retry-style button.
 * BookRestoreUI collects bookListState from the view model, chooses a branch by the status subtype
 * and sends all user actions out through the single onClick callback. ExceptionUI, ListUI and
 * SuiOutlinedButton are the shared building blocks of those branches. StayRestoreItem lays out one
 * row with book info on the left and a filled button on the right. RestoreDialog is composed after
 * the Scaffold with the same view model and callback.
 */
package com.beltezo.cloud.compose.restore

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.compose.dialog.SimpleBookInfoItem
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBar
import com.pritaro.ui.controls.SuiPrimaryTextButton
import unnamed.ItemClickData2 as ItemClickData
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp

@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
fun BookRestoreUI(
    vm: BookRestoreVM,
    onClick: (data: ItemClickData) -> Unit
) {
    val context = LocalContext.current
    // collectAsState subscribes to the state flow, and each new value recomposes the screen.
    // Status and list are therefore always read from the same state object.
    val uiState by vm.bookListState.collectAsState()
    // The content lambda ignores the Scaffold padding parameter, which is why the unused-padding
    // lint warning is suppressed above.
    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = SCThemeHolder.colors.background.primary,
                contentPadding = PaddingValues(
                    top = context.getStatusBarHeightDp(),
                ),
                elevation = 0.dp,
            ) {
                BookRestoreTopBarContent(onClick)
            }
        },
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            NotificationBar("ZBHSZTZL")
            // Binding status to writeData lets each branch smart-cast and read that subtype's
            // fields. Any other status draws nothing below the notification bar.
            when (val writeData = uiState.status) {
                is RestoreData.IdleData -> {
                    // BookRestoreItemContent is called with the view model and callback for each
                    // row, and the function it returns is then applied to that row's data.
                    ListUI(uiState.list) { data ->
                        BookRestoreItemContent(vm, onClick)(data)
                    }
                }
                is RestoreData.EmptyData -> {
                    // The Box stacks its children, so ExceptionUI is drawn over the list. The
                    // list's content lambda is empty, so its rows show nothing and only the list
                    // background shows through the panel's translucent fill.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        ListUI(uiState.list) {}
                        // Passing a null button text means this panel shows no button.
                        ExceptionUI(
                            writeData.imgData,
                            writeData.title,
                            writeData.subTitle,
                            null
                        )
                    }
                }
                is RestoreData.ExceptionData -> {
                    // The button click calls BookRestoreOnClickLambda(onClick) and then invokes
                    // the function it returns.
                    ExceptionUI(
                        writeData.imgData,
                        writeData.title,
                        writeData.subTitle,
                        writeData.btnText
                    ) { BookRestoreOnClickLambda(onClick)() }
                }
                else -> {
                }
            }
        }
    }
    // Because RestoreDialog sits outside the Scaffold, it is composed whatever the status is.
    RestoreDialog(vm, onClick)
}

@Composable
fun ExceptionUI(
    @DrawableRes imgData: Int,
    title: String,
    subTitle: String,
    btnText: String?,
    onClick: (() -> Unit)? = null
) {
    // The 0.89 alpha leaves the background slightly see-through, which matters when the panel is
    // stacked over the list in the empty state.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                SCThemeHolder.colors.background.primary
                    .copy(
                        alpha = 0.89f
                    )
            )
            .padding(top = 72.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            bitmap = ImageBitmap.imageResource(id = imgData),
            contentDescription = null,
            modifier = Modifier.size(336.dp, 182.dp)
        )
        Text(
            text = title,
            color = SCThemeHolder.colors.text.primary,
            fontSize = 16.sp,
        )
        Text(
            text = subTitle,
            modifier = Modifier.padding(top = 8.dp),
            color = SCThemeHolder.colors.text.secondary,
            fontSize = 14.sp,
        )
        // The spacer and button appear only when btnText is given. If onClick is null, the button
        // still shows, but tapping it does nothing because of the safe call below.
        if (btnText != null) {
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(24.dp))
            SuiOutlinedButton(
                modifier = Modifier
                    .width(80.dp)
                    .height(30.dp),
                title = btnText
            ) {
                onClick?.invoke()
            }
        }
    }
}

/**
 * ui:列表
 */
@Composable
fun ListUI(
    datas: List<BookRestoreItemModel>,
    content: @Composable (data: BookRestoreItemModel) -> Unit
) {
    // No item key is passed, so rows are identified by their position in datas.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(SCThemeHolder.colors.background.primary)
    ) {
        items(datas) { data ->
            content(data)
        }
    }
}

/**
 * Book info on the left, action button on the right.
 */
@Composable
fun StayRestoreItem(
    imgData: Any?,
    bookTitle: String,
    bookSubTitle: String,
    tagTitle: String? = null,
    btnText: String,
    onBtnClick: () -> Unit
) {
    // This lighter 12sp style applies only to the subtitle of the book info.
    val style = TextStyle(
        color = SCThemeHolder.colors.text.secondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Light,
    )
    Row(
        modifier = Modifier
            .background(SCThemeHolder.colors.background.primary)
            .fillMaxWidth()
            .padding(start = 20.dp, end = 16.dp)
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The 163dp text cap keeps long titles from pushing into the button. SpaceBetween places
        // the info at the start of the row and the button at the end.
        SimpleBookInfoItem(
            imgData = imgData,
            title = bookTitle,
            subTitle = bookSubTitle,
            tagTitle = tagTitle,
            textMaxWidth = 163.dp,
            subTitleStyle = style,
        )
        // A 19dp corner radius on a 24dp-tall button is more than half its height, which gives the
        // button fully rounded ends.
        SuiPrimaryTextButton(
            text = btnText,
            modifier = Modifier
                .width(64.dp)
                .height(24.dp),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 12.sp
            ),
            shape = RoundedCornerShape(19.dp),
            onClick = onBtnClick
        )
    }
}

@Composable
fun SuiOutlinedButton(
    modifier: Modifier = Modifier,
    title: String,
    style: TextStyle = TextStyle(
        color = SCThemeHolder.colors.text.accent,
        fontSize = 14.sp
    ),
    onClick: () -> Unit
) {
    // The 48dp radius is far larger than the 30dp height ExceptionUI uses, so the button is drawn
    // as a pill.
    val roundedCornerShape = RoundedCornerShape(48.dp)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = roundedCornerShape,
        border = BorderStroke(
            width = 1.dp,
            color = SCThemeHolder.colors.border.accent
        ),
        colors = ButtonDefaults.buttonColors(backgroundColor = SCThemeHolder.colors.background.primary),
        contentPadding = PaddingValues(0.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            androidx.compose.material.Text(
                text = title,
                style = style
            )
        }
    }
}
