/*
 * Pairs a recent list and a full list of MergeMember values.
 */
package unnamed

import com.beltezo.cloud.data.MergeMember

data class MemberGroup(
    val recentList: List<MergeMember>,
    val allList: List<MergeMember>,
)
