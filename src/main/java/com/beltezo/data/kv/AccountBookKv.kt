/*
 * Keeps preferences for each account book group in its own MMKV instance, which is opened only on
 * first use. The delegated properties read and write through the overridden store, so they all hit
 * the same group's data. The companion caches one instance per resolved group name, and every
 * accessor ends in getOrCreate. delete drops the cached instance, clears the group's MMKV data and
 * removes its .kv file, so a later lookup builds a fresh instance.
 */
package com.beltezo.data.kv

import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import unnamed.AccountBookManager
import unnamed.MmkvIntPreference
import unnamed.MmkvPrefs
import unnamed.StoragePaths

/**
 * 账本偏好存储：每个账本组一个独立 MMKV 实例，MMKV ID 为 [group]。
 */
class AccountBookKv private constructor(
    val group: String
) : MmkvPrefs(null) {

    /**
     * Lazy, so constructing an instance (and caching it in getOrCreate) opens no MMKV file until a
     * property is first read or written.
     */
    private val data: MMKV by lazy { MMKV.mmkvWithID(group) }

    /**
     * The constructor passes null to MmkvPrefs and points store at this group's lazily opened
     * instance.
     */
    override val store: MMKV
        get() = data

    /**
     * Each number passed to intPref, boolPref, stringPref and longPref in this class appears only
     * once, so a new property needs an unused number.
     */
    var md5NotMatchCount by intPref(3)
    var needUpdateBookName by boolPref(5)
    var hadSync by boolPref(9)

    //上次更新账本缩略图地址
    var lastUpdateBookThumbnailUrl by stringPref(10)

    var isCreateBookShortcut by boolPref(11)

    //首次账单年
    var firstBillYear by intPref(12)

    // 是否进入过报销集页面
    var isIntoReimbursementSet by boolPref(13)

    //增量同步失败次数
    var incrementSyncFailedCount by intPref(14)
    //默认交易配置
    var defaultTransConfig by stringPref(15)
    //云报表选中的分类id
    var cloudReportSelectedCategoryIds by stringPref(16)
    var defaultCropConfig by stringPref(17)
    var defaultProjectConfig by stringPref(18)
    var defaultMemberConfig by stringPref(19)
    var defaultPayoutCategoryConfig by stringPref(20)
    var defaultIncomeCategoryConfig by stringPref(21)
    var defaultAccountConfig by stringPref(22)
    var lastUseTime by longPref(23)
    // 流水小红点提示 用户上次点击时间
    var lastUserClickTransRecordRedPointDate by longPref(24)

    //账本成员与角色 红点提示点击时间
    var lastUserClickBookMemberAndRoleRedPointDate by longPref(25)
    var lastUserClickTransRecordRedPointID by stringPref(26)

    // 邀请成员红点：用户上次看过的成员 id（JSON 数组）
    var inviteRedPointIds by stringPrefNamed("inviteRedPointIds")
    // 是否首次进入容量页面
    var isFirstEntryCapacity by boolPref(27)

    //上次点击拍照的时间戳
    var lastClickTakePictureTime by longPref(29)

    //套餐到期弹框上次展示时间戳
    var lastComboExpiredDialogShowTime by longPref(30)
    //云账本默认打开页面
    var cloudDefaultOpenPage by intPref(31)

    // 欠款对话框上次展示的时间戳
    var lastShowArrearsDialogTimeInMills by longPref(32)
    //高级功能商户红点配置
    var premiumFeatureMerchantRedPointConfig by stringPref(33)

    //账本首页抽奖入口点击日期
    var bookHomeLuckyDrawClickDate by stringPref(34)

    //报表页面查看时间配置
    var reportFormViewTimeConfig by stringPref(35)

    //上次打开过的报表页面
    var lastOpenReportFormPath by stringPref(36)

    //是否隐藏评分卡片
    var hideScoreCard by boolPref(38)

    //页面通知栏配置
    var pageNotificationBarConfig by stringPref(39)

    //分类标签，支出分类--展示分类图标
    var categoryTagPayoutIcon by boolPref(40)
    //分类标签，支出分类--展示子分类层级关系
    var categoryTagPayoutHierarchy by boolPref(41)

    //分类标签，收入分类--展示分类图标
    var categoryTagIncomeIcon by boolPref(42)
    //分类标签，收入分类--展示子分类层级关系
    var categoryTagIncomeHierarchy by boolPref(43)

    //分类标签，账户分类--展示分类图标
    var categoryTagAccountIcon by boolPref(44)
    //分类标签，账户分类--展示子分类层级关系
    var categoryTagAccountHierarchy by boolPref(45)

    //分类标签，项目分类--展示分类图标
    var categoryTagProjectIcon by boolPref(46)
    //分类标签，项目分类--展示子分类层级关系
    var categoryTagProjectHierarchy by boolPref(47)

    //分类标签，成员分类--展示分类图标
    var categoryTagMemberIcon by boolPref(48)

    //分类标签，商家分类--展示分类图标
    var categoryTagMerchantIcon by boolPref(49)

    //是否展示微信公众号item
    var isShowWechatSubscriptionItem by boolPref(50)

    // 是否添加过默认机器人
    var isAddedDefaultRobot by boolPref(51)
    //项目页面--头部背景图片Url
    var glareProjectHeaderBackgroundImageUrl by stringPref(52)

    //账本首页通知消息--上次关闭时间
    var bookHomePageNotificationMessageCloseTime by stringPrefNamed("bookHomePageNotificationMessageCloseTime")

    // 账本本地化（离线同步）开关，及服务端是否屏蔽本设备/本账本的离线模式
    private var syncEnableValue by boolPref(53)
    private var notForbiddenOfflineModeValue by boolPref(54)

    /**
     * isEnabled returns this too, so both names read the same stored flag and setSyncEnable
     * changes both.
     */
    fun isSyncEnable(): Boolean = syncEnableValue

    fun setSyncEnable(enable: Boolean) {
        syncEnableValue = enable
    }

    /** The name LocalizationHelper reads the sync switch by. */
    fun isEnabled(): Boolean = isSyncEnable()

    fun setNotForbiddenOfflineMode(notForbidden: Boolean) {
        notForbiddenOfflineModeValue = notForbidden
    }

    /** The server's block list and white list (see setNotForbiddenOfflineMode) let this book go offline. */
    fun isOfflineModeAllowed(): Boolean = notForbiddenOfflineModeValue

    /** Only a real book group (not the "group_empty" fallback of getOrCreate) keeps a local store. */
    fun isOfflineModeSupported(): Boolean = group != "group_empty"

    // 统计周期的月起始日：账本配置 account_book_month_start_time_key 的本地缓存，未设置时为 1（int key 55）
    var monthStartDay by MmkvIntPreference((55 or 0x20000).toString(), 1)

    companion object {
        // Keyed by the resolved group, never the raw argument, so getOrCreate("") and getOrCreate
        // of the current group share one instance.
        private val instances: MutableMap<String, AccountBookKv> = ConcurrentHashMap()

        // The empty string makes getOrCreate fall back to the current group, for example "g1"; if
        // that is also empty, the result is the "group_empty" instance.
        fun getDefault(): AccountBookKv = getOrCreate("")

        /** The current group's store, as getDefault. */
        fun current(): AccountBookKv = getDefault()

        fun ofGroup(accountBookGroup: String): AccountBookKv = getOrCreate(accountBookGroup)

        @JvmStatic
        fun getInstance(accountBookGroup: String): AccountBookKv = getOrCreate(accountBookGroup)

        @JvmStatic
        fun getOrCreate(accountBookGroup: String): AccountBookKv {
            val group = accountBookGroup.ifEmpty {
                AccountBookManager.getCurrentGroup()
            }.ifEmpty { "group_empty" }

            // Lock-free fast path for groups already cached.
            instances[group]?.let { return it }
            // Re-checks under the lock so two threads asking for the same new group end up sharing
            // one instance and do not each create their own.
            return synchronized(instances) {
                instances[group] ?: AccountBookKv(group).also { instances[group] = it }
            }
        }

        // 移除缓存实例并删除该账本组的 kv 文件
        @JvmStatic
        fun delete(accountBookGroup: String) {
            // An empty name returns at once, so unlike getOrCreate, delete never falls back to the
            // current group or to "group_empty".
            if (accountBookGroup.isEmpty()) return
            // Removed before clearing, so a later getOrCreate for this group builds a new instance
            // instead of reusing the old one.
            synchronized(instances) { instances.remove(accountBookGroup) }
            MMKV.mmkvWithID(accountBookGroup).clearAll()
            val file = File(StoragePaths.kvDir(), "${accountBookGroup}.kv")
            // A failed delete is swallowed by runCatching, and the Boolean result is ignored.
            if (file.exists()) runCatching { file.delete() }
        }
    }
}
