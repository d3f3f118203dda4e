/*
 * Groups an account book together with its list of sync conflict items.
 */
package unnamed

import com.beltezo.model.AccountBookVo
import com.beltezo.sync.conflict.SyncConflictItem

data class ConflictBookItem(
    //所属账本
    val accountBook: AccountBookVo,
    //同步冲突项集合
    val conflictItemList: List<SyncConflictItem>
)
