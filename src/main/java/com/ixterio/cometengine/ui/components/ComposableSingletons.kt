/*
 * Collects ready-made composable lambdas, grouped into one nested object per UI component, and
 * each one renders that component with fixed sample text, resource icons and empty callbacks. The
 * lambdas are plain vals, so each is built once when its nested object is first accessed and is
 * then reused. A caller renders one by invoking it inside a composition. Some entries build on
 * others: the themed add-transaction entry wraps the plain one in CulEngineTheme, and the module
 * header passes its icon lambda in as the header content.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pritaro.ui.R
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.DrawableResources
import unnamed.NavigationTabs

object ComposableSingletons {
    
    /**
     * 单记
     */
    object SingleAddTransKt {
        /**
         * The Box gives the child a fixed height of AppWidgetDimens.smallIconSize across the full
         * width, with 6 dp of bottom padding, and BottomCenter alignment pins the child to the
         * bottom edge of that space.
         */
        val singleAddTransContent: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .height(AppWidgetDimens.smallIconSize)
                    .fillMaxWidth()
                    .padding(bottom = 6.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                SingleAddTrans(composeTest = "")
            }
        }
        /**
         * Reuses the plain entry above instead of copying its layout, so any layout change made
         * there also shows up in this themed variant.
         */
        val singleAddTransThemedContent: @Composable () -> Unit = {
            CulEngineTheme(content = singleAddTransContent)
        }

        /**
         * Unlike the first entry, this one paints the theme's bar background and has no
         * fillMaxWidth, so the Box is only as wide as its content.
         */
        val singleAddTransInputContent: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .background(CulEngineThemeColors.colors.barBackground)
                    .height(AppWidgetDimens.smallIconSize)
                    .padding(bottom = 6.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                // remember keeps one MutableInteractionSource across recompositions, so the
                // interaction state handed to SingleAddTrans is not replaced each time this lambda
                // recomposes.
                val interactionSource = remember { MutableInteractionSource() }
                SingleAddTrans(composeTest = "记一笔", interactionSource = interactionSource)
            }
        }
    }


    /**
     * 弹窗
     */
    object SimpleDialogKt {
        /**
         * All three callbacks are empty lambdas, so confirming or dismissing changes no state in
         * this entry.
         */
        val simpleDialogContent: @Composable () -> Unit = {
            SimpleDialog(
                onDismissRequest = { },
                onConfirmation = { },
                dialogContent = "这里是强提示文字，最佳方案控制在2行以内，不可超过3行",
                textConfirm = "确认",
                onDismiss = { },
                textDismiss = "取消",
            )
        }

        /**
         * Same as the entry above, but it adds a title and longer body text so the multiline
         * layout can be checked.
         */
        val simpleDialogMultilineContent: @Composable () -> Unit = {
            SimpleDialog(
                onDismissRequest = { },
                onConfirmation = { },
                dialogContent = "这里是多行文字居中样式，最佳方案控制在3行以内，不可超过5行文字",
                textConfirm = "确认",
                title = "标题",
                onDismiss = { },
                textDismiss = "取消",
            )
        }
    }


    /**
     * 模块头部
     */
    object ModuleHeaderKt {
        /**
         * moduleHeaderIconContent is declared below this val. That is allowed because the
         * reference is read only when this lambda runs, which is after the object has finished
         * initialising.
         */
        val moduleHeaderTextContent: @Composable () -> Unit = {
            ModuleHeader(
                title = "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符",
                content = moduleHeaderIconContent
            )
        }

        /**
         * Because of the RowScope receiver, this lambda can only be invoked where a row scope is
         * available, such as the content slot that ModuleHeader receives above. The icon is fixed
         * at 24 dp.
         */
        val moduleHeaderIconContent: @Composable RowScope.() -> Unit = {
            Image(
                painter = painterResource(id = DrawableResources.AssistIcons.assistMenu),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }

    /**
     * CulTopAppBar
     */
    object CulTopAppBarKt {
        val topAppBarContent: @Composable () -> Unit = {
            CulTopAppBar(
                title = "随手记",
                navigationIconId = DrawableResources.CommonIcons.back
            )
        }
    }

    /**
     * BottomActionAddButton
     */
    object BottomActionAddButtonKt {
        val addButtonContent: @Composable () -> Unit = {
            BottomActionAddButton(
                buttonText = "添加模块",
                onClick = { }
            )
        }
    }

    /**
     * TopNavigationBar
     */
    object TopNavigationBarKt {
        val topNavigationBarItemsContent: @Composable () -> Unit = {
            TopNavigationMenu(
                items = NavigationTabs.topBar().barItemNodes,
                onSelectedIndex = { },
                onItemClickListener = { }
            )
        }
        /**
         * Both menu entries take their items from NavigationTabs and differ only in calling
         * secondaryTopBar() instead of topBar().
         */
        val topNavigationBarSecondaryItemsContent: @Composable () -> Unit = {
            TopNavigationMenu(
                items = NavigationTabs.secondaryTopBar().barItemNodes,
                onSelectedIndex = { },
                onItemClickListener = { }
            )
        }
        /**
         * Stretches the drawable over whatever bounds the caller gives, so the indicator's size
         * depends entirely on where this scope-bound lambda is used.
         */
        val topNavigationBarIndicatorContent: @Composable AnimatedVisibilityScope.() -> Unit = {
            Image(
                painter = painterResource(id = R.drawable.under_line_tab_shadow),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    /**
     * BottomNavigationBar
     */
    object BottomNavigationBarKt {
        val navigationBarContent: @Composable () -> Unit = {
            BottomNavigationBar(
                navigationItems = NavigationTabs.bottomBar().barItemNodes,
                selectedItem = {},
                onSelectedItem = { }
            )
        }
    }

    /**
     * 浮动卡片
     */
    object FloatCardKt {
        /**
         * Both callbacks are empty lambdas, so any interaction the card reports does nothing here.
         */
        val floatCardContent: @Composable () -> Unit = {
            FloatCard(
                initialTitle = "",
                initialContent = "联系顾问",
                onClickEvent = { },
                showCancelIcon = { }
            )
        }
    }

    /**
     * TopNavigationHeader
     */
    object TopNavigationHeaderKt {
        /**
         * The four header entries share the same title prefix and differ only in how many entries
         * titleSuffix holds: zero, one, two and four.
         */
        val topNavigationHeaderTitleContent: @Composable () -> Unit = {
            topNavigationBar(
                titlePrefix = NavigationTabs.topBar().title,
                titleSuffix = emptyList()
            )
        }
        val topNavigationHeaderSubtitleContent: @Composable () -> Unit = {
            topNavigationBar(
                titlePrefix = NavigationTabs.topBar().title,
                titleSuffix = listOf("")
            )
        }
        val topNavigationHeaderLongTitleContent: @Composable () -> Unit = {
            topNavigationBar(
                titlePrefix = NavigationTabs.topBar().title,
                titleSuffix = listOf("", "")
            )
        }
        val topNavigationHeaderMultiTitleContent: @Composable () -> Unit = {
            topNavigationBar(
                titlePrefix = NavigationTabs.topBar().title,
                titleSuffix = listOf("", "", "", "")
            )
        }
    }
}
