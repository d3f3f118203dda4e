/*
 * Supplies lender data for a tag picker: a static default state with one placeholder entry, and a
 * suspend loader that runs LoadLenderUseCase and turns each emitted UiState2 into an
 * ItemDataWrapper. Both build a single "所有" group whose id -100001 is also firstSelectId, so the
 * picker starts on that group. The loader hands every emission to the callback, empty ones
 * included, and picks the balance tip from the trade type.
 */
package unnamed

import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.bookkeeping.data.domain.LoadLenderUseCase
import kotlinx.coroutines.flow.FlowCollector

object LenderPickerSource : TagPickerStateFactory() {

    /**
     * 默认数据：“所有”分组下只有“无借贷人”一项
     */
    override fun createPickerState(tagType: TagTypeForPicker): ItemDataWrapper {
        return ItemDataWrapper(
            mainData = mutableListOf(
                ItemData(
                    id = "-100001",
                    name = "所有",
                    subItems = listOf(ItemData(id = "0", name = "无借贷人"))
                )
            ),
            firstSelectId = "-100001",
            balanceTips = "应收 ",
            tagType = tagType
        )
    }


    /**
     * 执行加载借贷人方法
     *
     * @param tradeType 交易类型
     * @param shouldLoadCache 是否加载缓存
     * @param operationCodes 操作码
     * @param transOption 标签类型
     * @param collectResultHandle 数据结果处理回调
     *
     */
    suspend fun loadLenders(
        tradeType: String?,
        shouldLoadCache: Boolean,
        operationCodes: List<String>,
        transOption: TagTypeForPicker,
        collectResultHandle: (ItemDataWrapper) -> Unit
    ) {
        // collect suspends until the use case's flow completes, so loadLenders returns only after
        // its last emission has been handled.
        LoadLenderUseCase(shouldLoadCache, operationCodes)
            .invoke(transOption)
            .collect(object : FlowCollector<UiState2<out List<Lender>>> {
                override suspend fun emit(value: UiState2<out List<Lender>>) {

                    // When this yields null, subItems falls back to an empty list and the wrapper
                    // is still delivered below.
                    val lenders = value.getSuccessData()

                    // A null tradeType counts as not income and gives the "应还 " tip; a tradeType
                    // accepted by TradeType.isCollectionOrPayment gives "应收 ".
                    val isIncome = tradeType?.let { TradeType.isCollectionOrPayment(it) } == true

                    val subItems = lenders?.map { lender ->
                        lender.lenderToItem(isIncome)
                    } ?: emptyList()


                    val allGroup = ItemData(
                        id = "-100001",
                        name = "所有",
                        subItems = subItems
                    )
                    val itemDataWrapper = ItemDataWrapper(
                        mainData = mutableListOf(allGroup),
                        firstSelectId = "-100001",
                        balanceTips = if (isIncome) "应收 " else "应还 ",
                        tagType = transOption
                    )
                    if (lenders.isNullOrEmpty()) {
                        collectResultHandle(
                            itemDataWrapper
                        )
                        return
                    }


                    collectResultHandle(itemDataWrapper)

                }
            })
    }

}
