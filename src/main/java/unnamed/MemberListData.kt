package unnamed

// 人员列表数据类
data class MemberListData(
    // UI配置
    val config: MemberViewConfig,
    val memberList: List<ProjectListItem>,
    // 金额
    val amount: MemberAmount
)
