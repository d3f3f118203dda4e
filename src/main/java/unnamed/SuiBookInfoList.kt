/*
 * Holds an optional list of SuiBookInfo entries, which defaults to null rather than an empty list.
 */
package unnamed

import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo

data class SuiBookInfoList(
    val suiBookInfos: List<SuiBookInfo>? = null
)
