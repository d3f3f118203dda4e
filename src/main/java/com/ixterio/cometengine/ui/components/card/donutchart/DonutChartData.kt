/*
 * Turns a list of donut items into the slices a donut chart draws, choosing one of five display
 * modes once, in the initializer. Preview data gets no slices. Privacy-masked, empty and
 * all-non-positive lists get the same eight placeholder slices, told apart only by mode. Real data
 * becomes percentage slices sorted largest first, with any tail past seven merged into one "其他"
 * slice.
 */
package com.ixterio.cometengine.ui.components.card.donutchart

import com.ixterio.cometengine.model.query.column.TypedLabel
import unnamed.DonutItem
import unnamed.DonutPercentItem
import unnamed.labelValueOrZero

class DonutChartData(
    val itemList: List<DonutItem>,
    val isPreview: Boolean = false,
    val isHideMoney: Boolean = false,
) {
    /**
     * Filled only by init; stays empty in preview mode.
     */
    val displayItems = mutableListOf<DonutPercentItem>()

    /**
     * 1 preview, 2 grouped, 3 empty, 4 unlabeled, 5 zero total; read through the is…Mode getters.
     */
    private var mode = 1

    val isEmptyMode
        get() = mode == 3

    val isUnlabeledMode
        get() = mode == 4

    val isGroupedMode
        get() = mode == 2

    val isZeroTotalMode
        get() = mode == 5


    init {
        run {
            // Preview leaves mode at 1 and adds no slices.
            if (isPreview) return@run

            // 如果隐私化，通过 **** 占位符表示
            val isPrivacyMode = itemList.isNotEmpty() && itemList.all { it.valueLabel?.label == "****" }

            // Checked before emptiness, and it needs a non-empty list, so an empty list falls
            // through to mode 3.
            if (isPrivacyMode) {
                mode = 4
                displayItems.addAll(defaultItems())
                return@run
            }

            if (itemList.isEmpty()) {
                mode = 3
                displayItems.addAll(defaultItems())
                return@run
            }

            // Zero and negative values are dropped before the total is taken.
            val realItems = itemList.filter { it.value > 0.0 }

            // 0 项，无圆环绘制
            if (realItems.isEmpty()) {
                mode = 5
                displayItems.addAll(defaultItems())
                return@run
            }

            // Every summed value is positive, so total is above zero and the division below is
            // safe.
            val total = realItems.asReversed().sumOf { it.value }

            // Values 3 and 1 give total 4, so the percents are 0.75 and 0.25.
            val percentItems = realItems.map {
                DonutPercentItem(
                    itemName = it.nameLabel?.label.orEmpty(),
                    valueLabel = it.valueLabel,
                    percent = (it.value / total).toFloat()
                )
            }
                .sortedWith { first, second ->
                    if (first.percent > second.percent) -1 else if (first.percent < second.percent) 1 else 0
                }

            mode = 2

            // With 10 items, the top 7 are kept and the last 3 are merged into one slice, giving
            // 8.
            if (percentItems.size > MAX_ITEMS) {
                val rest = percentItems.subList(7, percentItems.size).asReversed()
                // The merged value comes from labelValueOrZero on each label, not from the raw
                // value field.
                val otherSum =
                    rest.fold(0.0 to 0f) { acc, it ->
                        val itemValue = it.valueLabel.labelValueOrZero()
                        acc.first + itemValue to acc.second + it.percent
                    }

                displayItems
                    .addAll(percentItems.subList(0, 7))

                // The merged label takes its type from the smallest slice's label, or "string"
                // when it has none.
                displayItems.add(
                    DonutPercentItem(
                        itemName = "其他",
                        TypedLabel(
                            otherSum.first.toString(),
                            percentItems.last().valueLabel?.type ?: "string"
                        ),
                        otherSum.second
                    )
                )
            } else {
                displayItems.addAll(percentItems)
            }
        }
    }

    /**
     * The eight placeholder fractions add up to 1.0, so they fill a full ring.
     */
    fun defaultItems(): List<DonutPercentItem> {
        return listOf(
            DonutPercentItem("", null, 0.24f),
            DonutPercentItem("", null, 0.19f),
            DonutPercentItem("", null, 0.14f),
            DonutPercentItem("", null, 0.12f),
            DonutPercentItem("", null, 0.11f),
            DonutPercentItem("", null, 0.09f),
            DonutPercentItem("", null, 0.07f),
            DonutPercentItem("", null, 0.04f),
        )
    }

    /**
     * displayItems and mode are left out because init derives them from these constructor values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DonutChartData) return false

        if (itemList != other.itemList) return false
        if (isPreview != other.isPreview) return false
        if (isHideMoney != other.isHideMoney) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemList.hashCode()
        result = 31 * result + (if (isPreview) 1 else 0)
        result = 31 * result + (if (isHideMoney) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DonutChartData(itemList=$itemList, isPreview=$isPreview, isHideMoney=$isHideMoney)"
    }

    companion object {
        /**
         * 最多形状，7 个样本 + 其他
         */
        private const val MAX_ITEMS = 8
    }
}
