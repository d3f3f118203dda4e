package unnamed

import com.beltezo.data.kv.AccountBookKv
import com.beltezo.model.AccountBookVo
import com.tencent.mmkv.MMKV

/**
 * Share state of one share book (the member list JSON the server last sent, the user's member id
 * in it, the last share time ...), kept in the book group's own kv file beside [AccountBookKv].
 * [getDefault] is the current book's store.
 */
class ShareInfoStore private constructor(private val group: String) : MmkvPrefs(null) {

    override val store: MMKV
        get() = AccountBookKv.getOrCreate(group).store

    // 成员列表 JSON（{"members":[...]...}）
    var shareMembers by stringPrefNamed("share_members")
    // 分享账本: followers and the time of the last share (0: no share record on this device)
    var followers by MmkvIntPreference("share_followers")
    var lastShareTime by longPrefNamed("share_last_share_time")
    var memberChangeCount by longPrefNamed("share_member_change_count")
    var isFirstShow by BooleanMmkvDelegate("share_first_show", true)
    var isSettingChanged by BooleanMmkvDelegate("share_setting_changed")

    companion object {
        @JvmStatic
        fun forBook(book: AccountBookVo?): ShareInfoStore = ShareInfoStore(book?.group ?: "")

        @JvmStatic
        fun getDefault(): ShareInfoStore = ShareInfoStore("")
    }
}
