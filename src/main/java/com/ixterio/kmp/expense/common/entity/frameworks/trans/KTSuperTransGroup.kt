package com.ixterio.kmp.expense.common.entity.frameworks.trans

import kotlinx.serialization.Serializable

/**
 * One group of a transaction statistic (a day, a month, a category...): its id and name, its
 * measures and its sub-groups. groupId and subGroups are the other names callers read them by.
 */
@Serializable
data class KTSuperTransGroup(
    val id: String = "",
    val name: String = "",
    val measures: List<KTMeasureData> = emptyList(),
    val children: List<KTSuperTransGroup> = emptyList(),
) {
    val groupId: String get() = id

    val subGroups: List<KTSuperTransGroup> get() = children
}
