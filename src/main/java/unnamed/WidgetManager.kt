package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.beltezo.base.provider.AccountProvider
import com.beltezo.base.provider.BBSProvider
import com.beltezo.base.provider.BMSConfigProvider
import com.beltezo.base.provider.BizBookProvider
import com.beltezo.base.provider.BookProvider
import com.beltezo.base.provider.CardNiuProvider
import com.beltezo.base.provider.CloudBookProvider
import com.beltezo.base.provider.DevelopProvider
import com.beltezo.base.provider.FinanceProvider
import com.beltezo.base.provider.MainProvider
import com.beltezo.base.provider.OvertimeProvider
import com.beltezo.base.provider.PrecisionAdProvider
import com.beltezo.base.provider.SyncProvider
import com.beltezo.base.provider.TemplateCreateProvider
import com.beltezo.base.provider.TransProvider

/**
 * The modules' services, found through the route table by their provider paths. The instance
 * answers every module call in one place and hands each to the module that implements it.
 */
class WidgetManager private constructor(
    main: MainProvider,
    config: BMSConfigProvider,
    sync: SyncProvider,
    cloudBook: CloudBookProvider,
    bbs: BBSProvider,
    cardNiu: CardNiuProvider,
    finance: FinanceProvider,
    overtime: OvertimeProvider,
    private val trans: TransProvider,
    book: BookProvider,
    precisionAd: PrecisionAdProvider,
    account: AccountProvider,
) : MainProvider by main, BMSConfigProvider by config, SyncProvider by sync,
    CloudBookProvider by cloudBook, BBSProvider by bbs, CardNiuProvider by cardNiu,
    FinanceProvider by finance, OvertimeProvider by overtime, TransProvider by trans,
    BookProvider by book, PrecisionAdProvider by precisionAd, AccountProvider by account {

    /** Each module's provider is initialised by the router when it is first found. */
    override fun init(context: Context) {
    }

    /** Main and trans both declare it; the icons are the trans module's. */
    override fun getIconIndexByName(name: String): Int = trans.getIconIndexByName(name)

    /** The developer tools' local config; null when the build has no developer module. */
    fun getAutoBMSConfig(): String? = getTestService()?.getAutoBMSConfig()

    companion object {

        @Volatile
        private var instance: WidgetManager? = null

        @JvmStatic
        fun getInstance(): WidgetManager = instance ?: synchronized(this) {
            instance ?: WidgetManager(
                getMainProvider(), config(), find("/SyncModule/sync_provider"), cloudBook(), getBbsProvider(),
                getCardNiuService(), getFinanceService(), qqGroup(), getTransProvider(),
                getUpgradeApi(), getPrecisionAdProvider(), getBookDataService()
            ).also { instance = it }
        }

        private fun <T> find(path: String): T {
            @Suppress("UNCHECKED_CAST")
            return ARouter.getInstance().build(path).navigation() as T
        }

        /** Redraws the home screen widgets, e.g. after the book's name changed. */
        @JvmStatic
        fun refreshWidgets() = getMainProvider().startAppWidgetWorkManger()

        @JvmStatic
        fun getMainProvider(): MainProvider = find("/MainModule/main_provider")

        @JvmStatic
        fun mainProvider(): MainProvider = getMainProvider()

        @JvmStatic
        fun mainPage(): MainProvider = getMainProvider()

        @JvmStatic
        fun homeCustomProvider(): MainProvider = getMainProvider()

        @JvmStatic
        fun mainService(): MainProvider = getMainProvider()

        @JvmStatic
        fun main(): MainProvider = getMainProvider()

        @JvmStatic
        fun appProvider(): MainProvider = getMainProvider()

        @JvmStatic
        fun getProvide(): MainProvider = getMainProvider()

        @JvmStatic
        fun getConfig(): MainProvider = getMainProvider()

        @JvmStatic
        fun getService(): MainProvider = getMainProvider()

        @JvmStatic
        fun getAppWidgetProvider(): MainProvider = getMainProvider()

        @JvmStatic
        fun getThemeService(): MainProvider = getMainProvider()

        @JvmStatic
        fun getThumbnailService(): MainProvider = getMainProvider()

        @JvmStatic
        fun getBookMigrationDialogService(): MainProvider = getMainProvider()

        @JvmStatic
        fun getSuiteService(): TemplateCreateProvider = find("/MainModule/templateCreate_provider")

        @JvmStatic
        fun config(): BMSConfigProvider = find("/PlatFormModule/bms_config_provider")

        @JvmStatic
        fun configProvider(): BMSConfigProvider = config()

        @JvmStatic
        fun getConfigProvider(): BMSConfigProvider = config()

        /** Config calls that reach into more than one module go through the instance. */
        @JvmStatic
        fun getConfigManager(): WidgetManager = getInstance()

        @JvmStatic
        fun getConfigService(): WidgetManager = getInstance()

        @JvmStatic
        fun configService(): WidgetManager = getInstance()

        @JvmStatic
        fun getBookMigrationService(): WidgetManager = getInstance()

        @JvmStatic
        fun getPrecisionAdProvider(): PrecisionAdProvider = find("/PlatFormModule/precision_ad_provider")

        /** Sync calls and the account module's moveData go through the instance. */
        @JvmStatic
        fun getSyncProvider(): WidgetManager = getInstance()

        @JvmStatic
        fun getSyncService(): SyncProvider = getSyncProvider()

        @JvmStatic
        fun getAccountBookApi(): SyncProvider = getSyncProvider()

        @JvmStatic
        fun getBookWidget(): SyncProvider = getSyncProvider()

        @JvmStatic
        fun getBookManager(): SyncProvider = getSyncProvider()

        @JvmStatic
        fun cloudBook(): CloudBookProvider = find("/CloudBookModule/cloud_book_provider")

        @JvmStatic
        fun getCloudBookProvider(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getCloudProvider(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getAccountApi(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getAccountProvider(): WidgetManager = getInstance()

        @JvmStatic
        fun getBookApi(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getBookMigrateService(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getBookProvider(): WidgetManager = getInstance()

        @JvmStatic
        fun getCommonService(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getCulService(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getLoginProfileService(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getMemberService(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getUserProvider(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun memberInviteProvider(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getPermissionService(): CloudBookProvider = cloudBook()

        @JvmStatic
        fun getBbsProvider(): BBSProvider = find("/BbsModule/bbs_provider")

        @JvmStatic
        fun getUrlConfig(): BBSProvider = getBbsProvider()

        @JvmStatic
        fun getCardNiuService(): CardNiuProvider = find("/TransModule/cardniu_provider")

        @JvmStatic
        fun getCurrent(): BizBookProvider = find("/BizBookModule/biz_book_provider")

        @JvmStatic
        fun getFinanceService(): FinanceProvider = find("/FinanceModule/finance_provider")

        @JvmStatic
        fun getFinanceApi(): FinanceProvider = getFinanceService()

        @JvmStatic
        fun getFinanceMarketService(): FinanceProvider = getFinanceService()

        @JvmStatic
        fun hotLine(): FinanceProvider = getFinanceService()

        @JvmStatic
        fun getWalletProvider(): FinanceProvider = getFinanceService()

        @JvmStatic
        fun urlProvider(): FinanceProvider = getFinanceService()

        @JvmStatic
        fun qqGroup(): OvertimeProvider = find("/OvertimeModule/overtime_provider")

        @JvmStatic
        fun getBookFileService(): OvertimeProvider = qqGroup()

        @JvmStatic
        fun getOvertimeProvider(): OvertimeProvider = qqGroup()

        @JvmStatic
        fun getTransProvider(): TransProvider = find("/TransModule/trans_provider")

        @JvmStatic
        fun account(): TransProvider = getTransProvider()

        @JvmStatic
        fun getLoginAccountApi(): TransProvider = getTransProvider()

        @JvmStatic
        fun getQuoteFetcher(): TransProvider = getTransProvider()

        @JvmStatic
        fun getInvestmentProvider(): TransProvider = getTransProvider()

        @JvmStatic
        fun common(): TransProvider = getTransProvider()

        @JvmStatic
        fun getUpgradeApi(): BookProvider = find("/BookModule/book_provider")

        @JvmStatic
        fun getModuleProvider(): BookProvider = getUpgradeApi()

        /** The developer tools module is optional: null when the build has none. */
        @JvmStatic
        fun getTestService(): DevelopProvider? = ARouter.getInstance().navigation(DevelopProvider::class.java)

        @JvmStatic
        fun getBookDataService(): AccountProvider = find("/AccountModule/account_provider")

        @JvmStatic
        fun getGuestAccountService(): AccountProvider = getBookDataService()
    }
}
