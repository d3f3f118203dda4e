/*
 * Hosts a Compose wheel picker inside a plain Android FrameLayout so that view-based screens can
 * use it. The three public properties write through to Compose state objects, so assigning
 * currentIndex, dataList or content from view code recomposes the embedded ComposeView. A
 * selection flows back out through onChangedListener with the chosen index and its item. Nothing
 * is drawn while dataList is empty.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget
import unnamed.ItemData

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.WheelView

class PanelComposeWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * composeWheelPicker reads this only as the wheel's initial index.
     */
    private val currentIndexState = mutableIntStateOf(0)

    private val dataListState = mutableStateOf<List<ItemData>>(emptyList())

    /**
     * While this is null, every wheel row renders nothing.
     */
    private val contentState = mutableStateOf<(@Composable (ItemData, Boolean) -> Unit)?>(null)

    var onChangedListener: ((Int, ItemData) -> Unit)? = null

    var currentIndex: Int
        get() = currentIndexState.intValue

        set(value) {
            currentIndexState.intValue = value
        }

    var dataList: List<ItemData>
        get() = dataListState.value

        set(value) {
            dataListState.value = value
        }

    var content: (@Composable (ItemData, Boolean) -> Unit)?
        get() = contentState.value

        set(value) {
            contentState.value = value
        }

    init {
        // The ComposeView is attached once, at construction. Calling createComposeView again
        // yields a second view bound to the same state.
        addView(createComposeView())
    }

    fun createComposeView(): ComposeView {
        return ComposeView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            setContent {
                composeWheelHost()
            }
        }
    }

    @Composable
    private fun composeWheelHost() {
        // Reading dataList here subscribes to its state, so assigning a non-empty list later
        // recomposes this host and shows the wheel.
        if (dataList.isEmpty()) {
            return
        }

        SCTheme {
            composeWheelPicker()
        }
    }

    @Composable
    private fun composeWheelPicker() {
        Box(modifier = Modifier.fillMaxSize()) {
            WheelView(
                initialIndex = currentIndex,
                dataList = dataList,
                onChecked = { index, _ ->
                    onChangedListener?.invoke(
                        index,
                        dataList[index]
                    )
                }
            ) { item, selected ->
                (item as? ItemData)?.let { this@Box.composeItemContent(it, selected) }
            }
        }
    }

    @Composable
    private fun BoxScope.composeItemContent(
        item: ItemData,
        selected: Boolean
    ) {
        content?.invoke(
            item,
            selected
        )
    }
}
