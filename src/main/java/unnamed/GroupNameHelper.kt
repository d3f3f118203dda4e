package unnamed

/**
 * 分组处理助手
 */
object GroupNameHelper {

    /**
     * 获取分组名称
     *
     * @param groupId 分组 id
     */
    fun getGroupName(groupId: String): String {
        // Unknown ids get the same name as "-100001".
        return when (groupId) {
            "-100000" -> "最近使用"
            "-100001" -> "所有"
            else -> "所有"
        }
    }

    /**
     * 是否是一级目录
     *
     * @param parentId 父分类id
     */
    fun isRootGroup(parentId: String?): Boolean {
        // Null, empty, "-1" and "0" all count as root parents.
        return parentId.isNullOrEmpty() || parentId == "-1" || parentId == "0"
    }
}
