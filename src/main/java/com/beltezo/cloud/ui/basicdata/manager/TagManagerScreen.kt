/*
 * Building blocks for a tag management page: a multi-select top bar, a search top bar, and a
 * scaffold that shows a loading row, an empty-state view or a caller-supplied list, with a
 * caller-supplied bottom menu always below. The search bar keeps no text of its own. It reads and
 * writes a MutableState owned by the caller and reports each edit through a callback. Its text
 * field is drawn on top of a separately drawn search pill rather than inside it. The scaffold
 * writes its content column's measured size into file-level variables after each layout change,
 * and getStateIndex reads the height back from there.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.compose.components.core.KeyboardEffect
import com.ixterio.compose.ext.noRippleClickable
import unnamed.DrawableResources
import unnamed.EmptyImageRes
import unnamed.SCThemeHolder

/**
 * The left label is fixed and the right label comes from selectAllText, so the caller decides the
 * right side's wording. Both labels only forward taps to the given callbacks.
 */
@Composable
fun PageMultiOperateTopBar(title: String, selectAllText: String, onCancel: () -> Unit, onSelectAll: () -> Unit) {
    BaseTopAppBar(
        title = title,
        leftContent = {
            title2(
                "取消",
                modifier = Modifier.noRippleClickable(
                    onClick = onCancel
                )
            )
        },
        rightContent = {
            title2(
                text = selectAllText, modifier = Modifier.noRippleClickable(
                    onClick = onSelectAll
                ),
                style = TextStyle(color = SCThemeHolder.colors.accent.primary, fontWeight = FontWeight.Medium)
            )
        }
    )

}

/**
 * The caller owns searchTextFieldState, and both this bar and the caller write it. The clear icon
 * only calls onClear, so the field empties only if the caller resets the state in that callback.
 */
@Composable
fun PageSearchTopBar(
    searchTextFieldState: MutableState<TextFieldValue>,
    placeholderText: String,
    onSearchTextChange: (String) -> Unit,
    onClear: () -> Unit,
    onCancel: () -> Unit
) {
    // The 100dp box with 44dp top padding leaves a 56dp strip. The search pill row and the text
    // field are both placed in this box, and the text field comes later, so it is drawn over the
    // pill.
    Box(
        Modifier
            .height(100.dp)
            .background(SCThemeHolder.colors.surface.primary)
            .padding(start = 16.dp, end = 16.dp, top = 44.dp)
            .fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        KeyboardEffect()
        val focusManager = LocalFocusManager.current
        val focusRequester = remember { FocusRequester() }
        // The 10dp top and bottom padding leaves 36dp inside the 56dp strip, which matches the
        // pill's height.
        Row(
            Modifier
                .fillMaxSize()
                .padding(top = 10.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weight gives the pill all the row width left after the 12dp gap and the cancel
            // label.
            Row(
                Modifier
                    .height(36.dp)
                    .weight(1.0f)
                    .background(SCThemeHolder.colors.background.primary, RoundedCornerShape(18.dp)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(modifier = Modifier.width(12.dp))
                Icon(
                    painter = painterResource(id = DrawableResources.AssistIcons.assistSearch),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = SCThemeHolder.colors.icon.secondary
                )
                // This weighted spacer pushes the clear icon to the pill's right end. The space it
                // takes is where the overlaid text field shows its text.
                Spacer(modifier = Modifier
                    .width(0.dp)
                    .weight(1.0f))
                // The condition reads the state's value, so the icon appears or disappears on
                // recomposition as soon as the text becomes non-empty or empty.
                if (searchTextFieldState.value.text.isNotEmpty()) {
                    Image(
                        painter = painterResource(
                            id = DrawableResources.AssistIcons.assistClose
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .noRippleClickable(
                                onClick = onClear
                            )
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
            }
            Spacer(modifier = Modifier.width(12.dp))
            body(
                "取消",
                modifier = Modifier.noRippleClickable(
                    onClick = onCancel
                )
            )
        }

        val textColor = SCThemeHolder.colors.text.primary
        // The start padding of 36dp equals the pill's 12dp spacer plus the 16dp icon plus an 8dp
        // gap, so the text starts just right of the search icon. The 80dp end padding keeps the
        // text clear of the clear icon and the cancel label.
        BasicTextField(
            value = searchTextFieldState.value,
            interactionSource = remember { MutableInteractionSource() }.also { interactionSource ->
                LaunchedEffect(interactionSource) {
                    interactionSource.interactions.collect {
                        // Only a press release is handled, so the caret moves once per completed
                        // tap.
                        if (it is PressInteraction.Release) {
                            // 点击输入框时把光标移到文字末尾
                            val text = searchTextFieldState.value.text
                            // The copy keeps the text and collapses the selection to the end. For
                            // text "abc" the selection becomes TextRange(3), the caret after "c".
                            searchTextFieldState.value = searchTextFieldState.value.copy(selection = TextRange(text.length))
                        }
                    }
                }
            },
            onValueChange = {
                searchTextFieldState.value = it
                onSearchTextChange(it.text)
            },

            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .padding(start = 36.dp, end = 80.dp, top = 18.dp),
            textStyle = TextStyle(color = textColor, fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                },
                onGo = {
                    focusManager.clearFocus()
                },
                onSearch = {
                    focusManager.clearFocus()
                }
            ),
            singleLine = true,
            cursorBrush = SolidColor(SCThemeHolder.colors.accent.primary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.TopStart) {
                    // The placeholder is composed after the inner field in the same box, so it
                    // overlaps the field's start and shows only while the text is empty.
                    innerTextField()
                    if (searchTextFieldState.value.text.isEmpty()) {
                        val textColor = SCThemeHolder.colors.text.hint
                        body(
                            placeholderText,
                            style = TextStyle(
                                color = textColor
                            )
                        )
                    }
                }
            }
        )

        // Keyed on Unit, so focus is requested once when the bar enters composition and not again
        // on recomposition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

}

/**
 * The checks run in this order: not ready shows the loading row, ready and empty shows the empty
 * view, and anything else shows listContent. While data is loading, isDisplayEmptyPage is ignored.
 * bottomMenuContent is composed in every state.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TagManagerScreen(
    transOption: TagTypeForPicker,
    isDataReady: Boolean,
    isDisplayEmptyPage: Boolean,
    topBarContent: @Composable () -> Unit,
    listContent: @Composable ColumnScope.() -> Unit,
    bottomMenuContent: @Composable ColumnScope.() -> Unit
) {
    Scaffold(
        topBar = { topBarContent() },
        content = { paddingValues ->
            val backgroundColor = if (isDisplayEmptyPage && isDataReady) {
                // The surface color is used only when the empty view is actually shown. While
                // loading, the background stays the normal background even if the empty flag is
                // set.
                SCThemeHolder.colors.surface.primary
            } else {
                SCThemeHolder.colors.background.primary
            }

            Column(
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .onSizeChanged {
                        // The callback runs after layout whenever the column's pixel size changes.
                        // It stores the height through setStateIndex and the width through
                        // setStateFlag.
                        setStateIndex(it.height)
                        setStateFlag(it.width)
                    }
                    .background(backgroundColor),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // A zero height plus a weight of 1 makes this column take whatever height remains
                // after bottomMenuContent is measured, which keeps the menu pinned at the bottom.
                Column(
                    Modifier
                        .height(0.dp)
                        .weight(1.0f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (!isDataReady) {
                        Spacer(modifier = Modifier.height(32.dp))
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                            // The spinner goes from 0 to 360 degrees in 1000ms with linear easing
                            // and restarts each cycle, which makes one steady turn per second.
                            val infiniteTransition = rememberInfiniteTransition()
                            val animatedRotation by infiniteTransition.animateFloat(
                                initialValue = 0f,
                                targetValue = 360f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(
                                        durationMillis = 1000,
                                        easing = LinearEasing
                                    )
                                )
                            )

                            Image(painter = painterResource(id = R.drawable.loading_small), contentDescription = "", modifier = Modifier
                                .size(20.dp)
                                .graphicsLayer {
                                    // The rotation is read inside the graphicsLayer block, so each
                                    // frame updates the layer's rotation.
                                    this.rotationZ = animatedRotation
                                })

                            Spacer(modifier = Modifier.width(8.dp))

                            caption1(
                                "加载中...",
                                style = TextStyle(color = SCThemeHolder.colors.text.secondary)
                            )
                        }
                    } else if (isDisplayEmptyPage) {
                        Spacer(modifier = Modifier.height(69.dp))
                        Image(
                            painter = painterResource(id = EmptyImageRes.noDataImage),
                            contentDescription = "空数据",
                            modifier = Modifier.size(336.dp, 128.dp)
                        )
                        // The heading joins a fixed prefix with transOption.title, so each tag
                        // type gets its own empty-state heading.
                        title2(
                            "无${transOption.title}",
                            style = TextStyle(color = SCThemeHolder.colors.text.primary, fontWeight = FontWeight.Medium)
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        caption1(
                            "什么都还没有呢，快去添加吧",
                            style = TextStyle(color = SCThemeHolder.colors.text.hint)
                        )
                    } else {
                        // 在当前配置基础上放宽拖动判定
                        class LightDragViewConfiguration(viewConfiguration: ViewConfiguration) :
                            ViewConfiguration by viewConfiguration {
                            /**
                             * The value is in pixels and is fixed regardless of the device's own
                             * slop. Every other ViewConfiguration member is delegated to the
                             * configuration that was current here.
                             */
                            override val touchSlop: Float
                                get() = 20.0f
                        }

                        val viewConfiguration = LocalViewConfiguration.current
                        // Both overrides apply only to composables inside listContent. A null
                        // overscroll configuration turns off the overscroll effect for scrollables
                        // in the list.
                        CompositionLocalProvider(
                            LocalOverscrollConfiguration provides null,
                            LocalViewConfiguration provides LightDragViewConfiguration(viewConfiguration)
                        ) {
                            listContent()
                        }
                    }
                }
                bottomMenuContent()
            }
        }
    )
}
/**
 * This is a file-level variable shared by every TagManagerScreen instance, so the most recent
 * layout of any instance wins. It stays 0 until the first layout.
 */
private var stateIndex = 0
/**
 * Holds the content column's width in pixels, written on each size change.
 */
private var stateFlag = 0
/**
 * Returns the last stored content height in pixels, or 0 if no TagManagerScreen has been laid out
 * yet.
 */
fun getStateIndex() = stateIndex
fun setStateFlag(flag: Int) {
    stateFlag = flag
}
fun setStateIndex(index: Int) {
    stateIndex = index
}
