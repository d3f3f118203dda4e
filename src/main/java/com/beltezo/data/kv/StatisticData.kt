/*
 * Holds app-wide flags, timestamps and string settings in one MMKV file opened in multi-process
 * mode, so the app's processes read and write the same values. Each property is a delegate from
 * the boolPref, intPref, longPref or stringPref helpers of MmkvPrefs, given a number, and store
 * hands the base class the lazily opened file. The members after instance are alternative names:
 * most only read a property above, while privacyAgreed, setPrivacyAccepted and setSyncAfterLogin
 * also write one.
 */
package com.beltezo.data.kv

import com.tencent.mmkv.MMKV
import unnamed.MmkvPrefs

object StatisticData : MmkvPrefs(null) {

    /**
     * Opened on first access, so MMKV must already be initialized by then; MULTI_PROCESS_MODE lets
     * separate processes of the app share this file.
     */
    private val data by lazy { MMKV.mmkvWithID("statistic_data", MMKV.MULTI_PROCESS_MODE) }

    /**
     * Returns the same lazy instance on every call, so the file is opened once per process.
     */
    override val store: MMKV
        get() = data

    /**
     * 是否同步同步了用户设置
     */
    var hadSyncUserConfig by boolPref(1)

    /**
     * 该用户是否读取过V12的配置
     */
    var hadReadV12Switch by boolPref(2)

    /**
     * 是否来自V12GuideWebActivity
     */
    var isFromV12GuideWebActivity by boolPref(3)

    /**
     * 是否需要显示V12反馈提示对话框
     */
    var isNeedShowedV12Feedback by boolPref(4)

    /**
     * V12引导的显示状态
     */
    var v12GuideStatus by intPref(5)

    /**
     * 是否已经同步过游客账号转换后的数据
     */
    var hasSyncGuestAccount by boolPref(6)

    /**
     * 记一笔对话框数据json
     */
    var addTransDialogData by stringPref(8)

    /**
     * 是否已检查过SD卡
     */
    var hasCheckSdcard by boolPref(9)

    /**
     * 是否转化记一笔标签配置数据
     * true：已经转化过旧版标签配置数据
     * false：未转化
     */
    var updateAddTransLabelConfig by boolPref(10)

    /**
     * 登录后是否已经同步过数据
     */
    var hadSyncedAfterLogin by boolPref(11)

    var forceUpdateToV12 by boolPref(13)

    var syncOffsetTime by longPref(14)

    var isFreshUser by boolPref(14)

    var lastCheckOssDomainTime by longPref(15)


    var ossTestTransDomain by stringPref(21)
    var ossTestAlbumDomain by stringPref(22)
    var ossProductTransDomain by stringPref(31)
    var ossProductAlbumDomain by stringPref(32)

    var agreeUserPrivacy by boolPref(33)

    var disagreeUPForNow by boolPref(34)

    var agreeCreditBookProtocol by boolPref(35)

    var financePlanIdBlockList by stringPref(36)

    var homeFlag by boolPref(37)

    /** The object itself, for callers that reach it as StatisticData.instance. */
    @JvmField
    val instance: StatisticData = this

    // The names below are read by callers for the values above.
    val agreeUserPrivacy2: Boolean get() = agreeUserPrivacy

    /**
     * Both accessors go straight to agreeUserPrivacy, so writing privacyAgreed, calling
     * setPrivacyAccepted or setting agreeUserPrivacy all change the one stored value.
     */
    var privacyAgreed: Boolean
        get() = agreeUserPrivacy
        set(value) {
            agreeUserPrivacy = value
        }

    fun isPrivacyAccepted(): Boolean = agreeUserPrivacy

    fun setPrivacyAccepted(accepted: Boolean) {
        agreeUserPrivacy = accepted
    }

    fun hasSyncAfterLogin(): Boolean = hadSyncedAfterLogin

    /**
     * Writes hadSyncedAfterLogin, so hasSyncAfterLogin and hadSyncedAfterLogin both read back what
     * is set here.
     */
    fun setSyncAfterLogin(synced: Boolean) {
        hadSyncedAfterLogin = synced
    }

    val financePlanIdBlockList2: String get() = financePlanIdBlockList

    val updateAddTransLabelConfig2: Boolean get() = updateAddTransLabelConfig

    val syncOffsetTime2: Long get() = syncOffsetTime

    /**
     * Returns the same stored value as syncOffsetTime and syncOffsetTime2.
     */
    fun getTimeOffset(): Long = syncOffsetTime
}
