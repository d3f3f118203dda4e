/*
 * Keeps the app's persistent settings in one MMKV instance opened with the ID "common_data" and
 * exposes them as typed Kotlin properties. Most settings are declared twice. First comes a Prop
 * value built by an inherited helper: intPref, longPref, stringPref or boolPref, or a Named
 * variant that takes a string instead of a number. Then comes a var delegated to that Prop, so
 * reading or assigning the var goes through the Prop. MmkvPrefs gets the store through the
 * overridden mmkv property. A few settings stay private behind get and set functions, and aliases
 * at the end serve callers that use other names.
 */
package com.beltezo.data.kv

import com.tencent.mmkv.MMKV

import unnamed.MmkvPrefs

/**
 * As a Kotlin object it has one instance per process, so every caller shares the same Prop objects
 * and the same MMKV instance.
 */
object AppKv : MmkvPrefs(null) {
    /**
     * Kotlin's lazy defaults to synchronized mode. The first thread to need the store opens it,
     * and every later read from any thread gets that same instance. Loading AppKv therefore does
     * not touch MMKV until a setting is actually used, but MMKV must be initialised before that
     * first use.
     */
    private val mmkvLazy = lazy { MMKV.mmkvWithID("common_data") }

    /**
     * Overrides the store that MmkvPrefs works with. This is a getter rather than a stored field,
     * so each access returns mmkvLazy's cached instance and never opens the store a second time.
     */
    override val mmkv: MMKV
        get() {
            return mmkvLazy.value
        }

    /**
     * A helper's kind fixes the type of the var that delegates to it. The aliases at the end read
     * a stringPref var as String and a boolPref var as Boolean.
     */
    val financeNewsPageNumProp = intPref(1)
    val pageNumStorageTimeProp = longPref(2)
    val reportActivityCenterBMSErrorTimeProp = longPref(3)
    val splashResourcesRecordTimeProp = longPref(4)
    val splashResourcesDownloadCountProp = intPref(5)
    val splashResourcesDownloadSizeProp = longPref(6)
    val bizbookFuliEntranceUrlProp = stringPref(7)
    val hideFinanceEntranceProp = boolPref(8)
    val hideFinanceEntranceConfigInvalidTimeProp = longPref(9)
    val devicePacketHashProp = longPref(10)
    val hasShowBillImportGuideProp = boolPref(11)
    val voiceAddTransUseCounterProp = intPref(12)
    val voiceEnsureSaveCounterProp = intPref(13)
    val hasUseVoiceBillAddTransProp = boolPref(14)
    val hasShowVoiceBillAddTransLongClickGuideProp = boolPref(15)
    val lastAutoCheckVersionTimeInMillsProp = longPref(16)

    val latestApkVersionCodeProp = intPref(17)
    val latestApkVersionNameProp = stringPref(18)
    val referrerIsUploadedProp = boolPref(20)

    val checkOldPathTemplateProp = boolPref(21)

    val addTransGuideShownProp = boolPref(22)
    val mainGuideShownProp = boolPref(23)

    val needRedirectMainProp = boolPref(24)

    val accountBookSortAllProp = stringPref(26)
    val accountBookSortCreateProp = stringPref(27)
    val accountBookSortJoinProp = stringPref(28)
    val accountBookSortSubscribeProp = stringPref(29)

    val customSuiCloudHostProp = stringPref(31)

    val enableNotifyTypeProp = boolPref(32)

    val customSuiCloudResHostProp = stringPref(33)

    val customSuiOperationHostProp = stringPref(37)
    val nextCULCheckUpdateTimeInMillsProp = longPref(34)
    val appCheckUpdateInfoProp = stringPref(35)
    val lastCulRemindUpgradeVersionProp = stringPref(36)
    val newGuideTypeProp = intPref(34)
    val homeGuideStateProp = intPref(35)
    val isBookContentGuideShowedProp = boolPref(36)
    val createBookCountProp = intPref(37)
    val isLoadingDismissProp = boolPref(38)

    val mainGuideStateProp = intPref(39)

    val addTransGuideStateProp = intPref(40)

    val suiCloudGuestTokenProp = stringPref(41)


    val hasShowSyncTipsGuideProp = boolPref(42)

    val isDemoAccBookModeProp = boolPref(43)

    val mainGuideDialogStateProp = intPref(44)

    val lastEnterMainTimeInMillsProp = longPref(45)


    val buildInSuiteListProp = stringPref(46)

    val hasUploadWXCustomFailProp = boolPref(48)

    val  cachedHwPayOrderListProp = stringPref(49)

    val  supportWorkManagerTransUploadProp = boolPref(50)

    val  addTransCounterProp = intPref(51)

    val urlHostTypeProp = stringPref(52)

    val operateDialogPopupLastTimeMillsProp = longPref(53)

    val operateDialogDFromPopupCountProp = stringPref(54)

    val hasClickedMemberNaviItemProp = boolPref(55)

    val personalSyncBookFeatureInfoProp = stringPref(56)

    val devJsSdkAuthWhiteListProp = stringPref(57)

    val isFirstShowInfoFlowShareTipProp = boolPref(81)

    val isCloseAdShakeProp  = boolPref(58)

    val darkModelProp = boolPref(59)

    val isHideAllCleanRedPointProp = boolPref(60)

    val isKeepingAtRemindCycleProp = boolPref(61)

    val operateDialogPopupLastTimeMillsAtAddTransRemindProp = longPref(62)

    val countryRegionsCacheProp = stringPref(63)

    val isEnableOneClickLoginProp = boolPref(64)

    val widgetRefreshSecondsProp = intPref(65)

    val recordBookkeepingDaysUpdateTimeProp = longPref(66)

    val recordTodayIncomeUpdateTimeProp = longPref(67)

    val recordTodayPayoutUpdateTimeProp = longPref(68)

    val recordMonthIncomePayoutUpdateTimeProp = longPref(69)

    val robotGuideShowCountProp = intPref(70)

    val isShowedAddTransWheelPanelUpgradeBookHookRedDotProp = boolPref(71)

    /** Set once AppInitWorkerManager has saved the accounts authorised on this device. */
    val isDeviceAccountLoadedProp = boolPref(72)

    /**
     * The Named variants pass a literal string where the other helpers pass a number. Only four
     * settings, this one and the three that follow, are declared that way.
     */
    val recordCheckHMSUpdateTimeProp = longPrefNamed("recordCheckHMSUpdateTime")

    val recordManualBackupUriProp = stringPrefNamed("record_manual_backup_uri")

    val recordAutoBackupUriProp = stringPrefNamed("record_auto_backup_uri")

    // The member screen's "upgrade VIP" config (JSON with "jump_url"); nothing in the tree writes it yet.
    val upgradeVipConfigProp = stringPrefNamed("upgrade_vip_config")

    /**
     * Each var from here on uses Kotlin property delegation. Reading financeNewsPageNum calls
     * getValue on financeNewsPageNumProp, and assigning it calls setValue. The var and its Prop
     * therefore always see the same value, and AppKv keeps no separate field for it.
     */
    var financeNewsPageNum by financeNewsPageNumProp
    var pageNumStorageTime by pageNumStorageTimeProp
    var reportActivityCenterBMSErrorTime by reportActivityCenterBMSErrorTimeProp

    var splashResourcesRecordTime by splashResourcesRecordTimeProp
    var splashResourcesDownloadCount by splashResourcesDownloadCountProp
    var splashResourcesDownloadSize by splashResourcesDownloadSizeProp

    var bizbookFuliEntranceUrl by bizbookFuliEntranceUrlProp

    var hideFinanceEntrance by hideFinanceEntranceProp
    var hideFinanceEntranceConfigInvalidTime by hideFinanceEntranceConfigInvalidTimeProp
    var devicePacketHash by devicePacketHashProp

    var hasShowBillImportGuide by hasShowBillImportGuideProp
    /**
     * 语音记账次数
     */
    var voiceAddTransUseCounter by voiceAddTransUseCounterProp
    /**
     * 语音记账保存次数
     */
    var voiceEnsureSaveCounter by voiceEnsureSaveCounterProp
    /**
     * 是否使用过语音记账
     */
    var hasUseVoiceBillAddTrans by hasUseVoiceBillAddTransProp
    /**
     * 是否显示过语音长按记账引导
     */
    var HasShowVoiceBillAddTransLongClickGuide by hasShowVoiceBillAddTransLongClickGuideProp
    var lastAutoCheckVersionTimeInMills by lastAutoCheckVersionTimeInMillsProp
    var latestApkVersionCode by latestApkVersionCodeProp
    var latestApkVersionName by latestApkVersionNameProp

    var referrerIsUploaded by referrerIsUploadedProp
    var checkOldPathTemplate by checkOldPathTemplateProp
    /**
     * A var's name need not match its Prop's name. Here addTransGuideShowed delegates to
     * addTransGuideShownProp, so search by the Prop when tracing a setting.
     */
    var addTransGuideShowed by addTransGuideShownProp
    var mainGuideShowed by mainGuideShownProp
    var needRedirectMain by needRedirectMainProp
    /**
     * The four book-sort settings are stored as plain strings. Building and parsing any order from
     * them is left to the callers.
     */
    var accountBookSortAll by accountBookSortAllProp
    var accountBookSortCreate by accountBookSortCreateProp
    var accountBookSortJoin by accountBookSortJoinProp
    var accountBookSortSubscribe by accountBookSortSubscribeProp
    var customSuiCloudHost by customSuiCloudHostProp
    var enableNotifyType by enableNotifyTypeProp

    var customSuiCloudResHost by customSuiCloudResHostProp
    var customSuiOperationHost by customSuiOperationHostProp
    /**
     * 下次检查UpdateInfoList中信息更新的时间
     */
    var nextCULCheckUpdateTimeInMills by nextCULCheckUpdateTimeInMillsProp
    /**
     * 存储UpdateInfoList
     */
    var appCheckUpdateInfo by appCheckUpdateInfoProp

    /**
     * 上次提醒升级的版本
     */
    var lastCulRemindUpgradeVersion by lastCulRemindUpgradeVersionProp

    /**
     * 新手引导类型
     */
    var newGuideType by newGuideTypeProp
    var homeGuideState by homeGuideStateProp
    var isBookContentGuideShowed by isBookContentGuideShowedProp
    var createBookCount by createBookCountProp
    var isLoadingDismiss by isLoadingDismissProp
    var mainGuideState by mainGuideStateProp
    var addTransGuideState by addTransGuideStateProp
    var suiCloudGuestToken by suiCloudGuestTokenProp
    var hasShowSyncTipsGuide by hasShowSyncTipsGuideProp
    var isDemoAccBookMode by isDemoAccBookModeProp
    var mainGuideDialogState by mainGuideDialogStateProp
    /**
     * 上次进入主页时间
     */
    var lastEnterMainTimeInMills by lastEnterMainTimeInMillsProp

    var buildInSuiteList by buildInSuiteListProp

    var hasUploadWXCustomFail by hasUploadWXCustomFailProp
    /**
     * Despite the list in its name, this is a stringPref. The whole list is stored as one string,
     * and turning it into items is the caller's job.
     */
    var cachedHwPayOrderList by cachedHwPayOrderListProp
    var supportWorkManagerTransUpload by supportWorkManagerTransUploadProp
    var addTransCounter by addTransCounterProp
    var urlHostType by urlHostTypeProp
    var operateDialogPopupLastTimeMills by operateDialogPopupLastTimeMillsProp

    var operateDialogDFromPopupCount by operateDialogDFromPopupCountProp

    var hasClickedMemberNaviItem by hasClickedMemberNaviItemProp

    var personalSyncBookFeatureInfo by personalSyncBookFeatureInfoProp

    var devJsSdkAuthWhiteList by devJsSdkAuthWhiteListProp

    var isFirstShowInfoFlowShareTip by isFirstShowInfoFlowShareTipProp

    var isCloseAdShake by isCloseAdShakeProp

    /**
     * The Kotlin name starts with a capital letter. darkModel2 near the end exposes the same value
     * under a lower-case name.
     */
    var DarkModel by darkModelProp

    var isHideAllCleanRedPoint by isHideAllCleanRedPointProp

    var isKeepingAtRemindCycle by isKeepingAtRemindCycleProp

    var operateDialogPopupLastTimeMillsAtAddTransRemind by operateDialogPopupLastTimeMillsAtAddTransRemindProp

    var countryRegionsCache by countryRegionsCacheProp

    var isEnableOneClickLogin by isEnableOneClickLoginProp

    var widgetRefreshSeconds by widgetRefreshSecondsProp

    var recordBookkeepingDaysUpdateTime by recordBookkeepingDaysUpdateTimeProp

    var recordTodayIncomeUpdateTime by recordTodayIncomeUpdateTimeProp

    var recordTodayPayoutUpdateTime by recordTodayPayoutUpdateTimeProp

    var recordMonthIncomePayoutUpdateTime by recordMonthIncomePayoutUpdateTimeProp

    var robotGuideShowCount by robotGuideShowCountProp

    var isShowedAddTransWheelPanelUpgradeBookHookRedDot by isShowedAddTransWheelPanelUpgradeBookHookRedDotProp
    var isDeviceAccountLoaded by isDeviceAccountLoadedProp

    var recordCheckHMSUpdateTime by recordCheckHMSUpdateTimeProp

    var recordManualBackupUri by recordManualBackupUriProp
    var upgradeVipConfig by upgradeVipConfigProp

    var recordAutoBackupUri by recordAutoBackupUriProp

    // 本地化同步：模式（1 强制开启，2 强制关闭，其他按账本设置）、待上传标记、是否用 WorkManager 同步流水
    private val syncModeProp = intPref(73)
    /**
     * These three Props stay private, so code outside AppKv reaches them only through the
     * functions below.
     */
    private val syncPendingProp = boolPref(74)
    private val kmpTransactionSyncEnabledProp = boolPref(75)
    /**
     * The private vars delegate exactly like the public ones. Each function call goes through the
     * Prop rather than a copy kept in AppKv.
     */
    private var syncModeValue by syncModeProp
    private var syncPendingValue by syncPendingProp
    private var kmpTransactionSyncEnabledValue by kmpTransactionSyncEnabledProp

    /**
     * Returns the stored int as is, and the caller decides what 1, 2 or any other value means. No
     * setter is exposed, so callers can only read the mode.
     */
    fun getSyncMode(): Int = syncModeValue

    fun isSyncPending(): Boolean = syncPendingValue

    /**
     * Writes through syncPendingValue, so a later isSyncPending call reads back through the same
     * delegate and returns this value.
     */
    fun setSyncPending(pending: Boolean) {
        syncPendingValue = pending
    }

    /**
     * Read-only like getSyncMode. The result is whatever value kmpTransactionSyncEnabledProp
     * holds.
     */
    fun isKmpTransactionSyncEnabled(): Boolean = kmpTransactionSyncEnabledValue

    // Whether the home's one-time "eye" tips dialog (EyeTipsDialog) has been shown.
    private val eyeTipsShownProp = boolPref(76)
    /**
     * Uses the same pattern as syncPending. A private Prop and var sit behind a public getter and
     * setter, so the shown state changes only through setEyeTipsShown.
     */
    private var eyeTipsShownValue by eyeTipsShownProp

    fun isEyeTipsShown(): Boolean = eyeTipsShownValue

    fun setEyeTipsShown(shown: Boolean) {
        eyeTipsShownValue = shown
    }

    /** The object itself, for callers that reach it as AppKv.instance. */
    @JvmField
    val instance: AppKv = this

    // The name some callers read DarkModel by.
    val darkModel2: Boolean get() = DarkModel

    // The names some Java callers read these by.
    val isDemoAccBookMode2: Boolean get() = isDemoAccBookMode
    /**
     * Like darkModel2 and isDemoAccBookMode2, this alias is a computed getter. Every read goes
     * back through the delegated var, so it never returns a stale copy, and it has no setter.
     */
    val urlHostType2: String get() = urlHostType
}
