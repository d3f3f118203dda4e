package unnamed

/**
 * UI 状态数据类
 *
 * 包含收入和支出分页的状态以及菜单列表
 */
data class SharkScreenUiState(
    val incomePageModel: TabPageModel = TabPageModel(),
    val payoutPageModel: TabPageModel = TabPageModel(),
    var menuList: List<SharkItemUiState> = emptyList()
)
