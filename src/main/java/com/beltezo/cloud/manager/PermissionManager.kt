/*
 * Keeps an in-memory list of cloud-book permissions and answers whether a permission code is
 * allowed. It can also run the interactive flow that asks for a permission, upgrades it or pays
 * for it. The list is filled lazily from a per-book cache entry, or from repository defaults when
 * that entry is empty, and `loadPermissions` replaces it from the network through
 * `PermissionNetworkResource`. `findPermission` checks `PersonalPermissionManager`'s list before
 * this shared list. Most `check*` helpers map an `Option` to a code and call `isAllowed`.
 * `requestPermission` handles the network and login checks and then hands off to
 * `doRequestPermission`, which branches on the permission's status.
 */
package com.beltezo.cloud.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.cloud.api.PreferenceConfigApi
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Permission
import com.beltezo.cloud.data.PermissionPaidStatus
import com.beltezo.cloud.data.PermissionStatus
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.cloud.repo.CloudBookConfigRepository
import com.beltezo.cloud.ui.askaddpermission.AskCloudPermissionHelper
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.TransientPermissionHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.AccountBookUtils
import unnamed.AppContextHolder
import unnamed.CacheKey
import unnamed.CategoryCodes
import unnamed.JsonUtils3 as JsonParser
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.PageTracker
import unnamed.ProductCodes
import unnamed.RecordCodes
import unnamed.ReportCodes
import unnamed.RxCacheManager
import unnamed.SubscriptionCodes
import unnamed.ToastUtils
import unnamed.TypeCodes
import unnamed.getConfigWithDefaults
import unnamed.queryPermissions
import unnamed.AppDispatchers

/**
 * 权限管理器
 *
 * 核心功能：
 * 1. 从服务器加载权限列表
 * 2. 检查权限状态（是否允许、是否需要付费等）
 * 3. 执行权限申请流程
 * 4. 提供各模块的权限检查方法
 */
object PermissionManager {

    // ========== API 和缓存 ==========
    private val apiLazy = kotlin.lazy { YunMetaDataApi.getApi() }
    /**
     * Created on first access, so nothing touches the API until a network load or a paid-status
     * query runs.
     */
    private val api: YunMetaDataApi
        get() = apiLazy.value

    /**
     * The cache store is opened with the application context on first use; one store holds the
     * entries for every book, told apart by key.
     */
    private val cacheLazy = kotlin.lazy {
        RxCacheManager.createCacheDefault(AppContextHolder.context, RxCacheUniqueName.CLOUD_PERMISSION_CACHE.cacheName)
    }
    private val cache: CacheKey
        get() = cacheLazy.value

    private val configApiLazy = kotlin.lazy { PreferenceConfigApi.getApi() }
    /**
     * Used only to fetch the custom no-access toast text in `doRequestPermission`.
     */
    private val configApi: PreferenceConfigApi
        get() = configApiLazy.value

    // 权限数据（内存缓存）
    val permissions = mutableListOf<Permission>()
    /**
     * Only `loadPermissions` takes this lock, around its clear-and-refill; `getPermissionList`
     * fills the list without it.
     */
    val loadMutex = Mutex()

    /**
     * 获取权限状态
     */
    fun getPermissionStatus(code: String?): PermissionStatus {
        // A null code is looked up as an empty string, and the found status, or null, is mapped by
        // `PermissionStatus.fromValue`.
        val permission = findPermission(code.orEmpty())
        return PermissionStatus.fromValue(permission?.status)
    }

    fun getPermissionList(): List<Permission> {
        // The list is filled only while empty, so once filled it keeps its contents until
        // `loadPermissions` replaces them.
        if (permissions.isEmpty()) {
            permissions.addAll(loadPermissionsFromStorage())
        }

        // Returns the live mutable list itself, so callers see later reloads.
        return permissions
    }

    /**
     * The key is the current book name followed by "permission_key"; a book named "Home" reads
     * "Homepermission_key".
     */
    fun loadPermissionsFromStorage(): List<Permission> {
        val json = cache
            .get(AccountBookUtils.getCurrentBookName() + "permission_key", String::class.java)
        // A missing or empty entry falls back to the repository's default permissions rather than
        // an empty list.
        if (json.isNullOrEmpty()) {
            return CloudBookConfigRepository.createPermissions().permissions
        }
        return JsonParser.fromJsonList(json, Permission::class.java)
    }

    /**
     * 是否拥有基础功能权限
     */
    fun hasBasicPermission(): Boolean {
        return isAllowed(ProductCodes.VERSION_1)
    }

    /**
     * Goes through `hasSubscriptionPermission`, so it resolves to `CategoryCodes.updateCode`, not
     * `SubscriptionCodes.updateCode`.
     */
    fun canUpdateSubscription(): Boolean {
        return hasSubscriptionPermission(Option.UPDATE_SUB)
    }



    // ========== 权限加载 ==========

    /**
     * 加载权限列表（从服务器）
     */
    suspend fun loadPermissions() {
        // Each emission clears the list and refills it under the lock; a null emission leaves the
        // list empty.
        PermissionNetworkResource(AppDispatchers.io()).asFlow().collect { permissions ->
            loadMutex.withLock {
                this@PermissionManager.permissions.clear()
                if (permissions != null) {
                    this@PermissionManager.permissions.addAll(permissions)
                }
            }
        }
    }

    /**
     * 如果权限列表为空，则加载
     */
    suspend fun loadPermissionsIfEmpty() {
        // `getPermissionList` first fills from storage or defaults, so the network is hit only
        // when both give nothing.
        val currentList = getPermissionList()
        if (currentList.isEmpty()) {
            loadPermissions()
        }
    }

    /**
     * 根据权限码请求权限
     */
    fun requestPermission(
        activity: FragmentActivity,
        code: String?,
        sourceFrom: String,
        isPersonal: Boolean = false,
        onSuccess: (() -> Unit)? = null,
        notPermission: ((Int) -> Unit)? = null,
        notPaid: ((String) -> Unit)? = null,
        notLogin: ((Boolean) -> Unit)? = null
    ): Unit {
        // The request is recorded before any check, even when the code turns out to be allowed.
        PageTracker.recordRequest(sourceFrom, code.orEmpty())

        // Allowed codes skip the network and login checks but still go through
        // `doRequestPermission`, which decides by status.
        if (isAllowed(code, isPersonal)) {
            doRequestPermission(activity, code, sourceFrom, isPersonal, onSuccess ?: {}, notPermission, notPaid)
        } else {
            // 检查网络
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
                // Without a network no callback fires; the caller gets only the toast.
                ToastUtils.show("当前网络不稳定，请稍后再试")
                return
            }
            // 检查登录
            CloudGuestCheckHelper.checkLoginAndBindPhone(activity, sourceFrom) {
                // Success after login or phone binding resumes the normal flow.
                if (it) {
                    doRequestPermission(activity, code, sourceFrom, isPersonal, onSuccess ?: {}, notPermission, notPaid)
                } else {
                    // `invoke` returns Unit, so the activity is finished only when no `notLogin`
                    // callback was given.
                    notLogin?.invoke(it) ?: activity.finish()
                }
            }
        }
    }

    /**
     * Options other than the four listed are always denied.
     */
    fun checkSubPermission(option: Option): Boolean {
        return when(option) {
            Option.ADD_SUB -> isAllowed(SubscriptionCodes.addCode)
            Option.UPDATE_SUB -> isAllowed(SubscriptionCodes.updateCode)
            Option.DELETE -> isAllowed(SubscriptionCodes.deleteCode)
            Option.VIEW -> isAllowed(SubscriptionCodes.viewCode)
            else -> false
        }
    }

    /**
     * For each picker type, an option with no branch of its own falls back to that type's add code
     * (Merchant with VIEW checks "02000421"); only Member maps VIEW to a code of its own; other
     * types are denied.
     */
    fun checkTypePermission(type: TagTypeForPicker, option: Option): Boolean {
        return when (type) {
            TagTypeForPicker.Account -> {
                when(option) {
                    Option.ADD_SUB -> {
                        isAllowed("02000101")
                    }
                    Option.UPDATE_SUB -> {
                        isAllowed("02000102")
                    }
                    Option.DELETE -> {
                        isAllowed("02000103")
                    }
                    else -> {
                        isAllowed("02000101")
                    }
                }
            }
            TagTypeForPicker.Category, TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                return when(option) {
                    Option.ADD_SUB -> {
                        isAllowed("02000201")
                    }
                    Option.UPDATE_SUB -> {
                        isAllowed("02000202")
                    }
                    Option.DELETE -> {
                        isAllowed("02000203")
                    }
                    else -> {
                        isAllowed("02000201")
                    }
                }
            }
            TagTypeForPicker.Member -> {
                return when(option) {
                    Option.ADD_SUB -> {
                        isAllowed("02000501")
                    }
                    Option.UPDATE_SUB -> {
                        isAllowed("02000502")
                    }
                    Option.DELETE -> {
                        isAllowed("02000503")
                    }
                    Option.VIEW -> {
                        isAllowed("02000504")
                    }
                    else -> {
                        isAllowed("02000501")
                    }
                }
            }
            TagTypeForPicker.Merchant ->  {
                return when(option) {
                    Option.ADD_SUB -> {
                        isAllowed("02000421")
                    }
                    Option.UPDATE_SUB -> {
                        isAllowed("02000402")
                    }
                    Option.DELETE -> {
                        isAllowed("02000403")
                    }
                    else -> {
                        isAllowed("02000421")
                    }
                }
            }
            TagTypeForPicker.Project -> {
                return when(option) {
                    Option.ADD_SUB -> {
                        isAllowed("02000301")
                    }
                    Option.UPDATE_SUB -> {
                        isAllowed("02000302")
                    }
                    Option.DELETE -> {
                        isAllowed("02000303")
                    }
                    else -> {
                        isAllowed("02000301")
                    }
                }
            }
            else -> {
                return false
            }
        }
    }

    /**
     * 编辑与删除权限检查
     * @return true: 可用, false: 不可用
     */
    fun hasSubscriptionPermission(option: Option): Boolean {
        // Only update and delete are checked here; other options return false.
        return when(option) {
            Option.UPDATE_SUB -> {
                isAllowed(CategoryCodes.updateCode)
            }
            Option.DELETE -> {
                isAllowed(CategoryCodes.deleteCode)
            }
            else -> false
        }
    }

    fun hasModulePermission(): Boolean = isAllowed("13")

    /**
     * 通用权限检查，同时该方法如果调用，当需要申请权限会自动申请
     */
    fun checkCommonPermission(
        context: FragmentActivity,
        resourceCode: String?,
        isPersonal: Boolean = false,
        sourceFrom: String = ""
    ): Boolean {
        // Starts the request flow, which may show UI that finishes later, with no-op paid and
        // login callbacks, so a failed login here never finishes the activity.
        requestPermission(context, resourceCode, sourceFrom, isPersonal, {}, notPaid = {}, notLogin = {})
        // This result is read right after the flow starts, so a grant made in that flow is not
        // reflected here.
        return isAllowed(resourceCode)
    }

    fun checkRecordPermission(option: Option): Boolean {
        return when(option) {
            Option.ADD_SUB -> {
                isAllowed(RecordCodes.addCode)
            }
            Option.UPDATE_SUB -> {
                isAllowed(RecordCodes.updateCode)
            }
            Option.DELETE -> {
                isAllowed(RecordCodes.deleteCode)
            }
            Option.VIEW -> {
                isAllowed(RecordCodes.viewCode)
            }
            Option.EXAMINE -> {
                isAllowed(RecordCodes.examineCode)
            }
            else -> false
        }
    }

    fun checkDataViewPermission(option: Option): Boolean {
        return when(option) {
            Option.VIEW -> {
                isAllowed("09000101")
            }
            else -> false
        }
    }

    /**
     * 检查权限是否允许
     */
    fun isAllowed(code: String?, isPersonal: Boolean = false): Boolean {
        // A null code counts as allowed.
        if (code == null) return true

        // 非云端账本且非个人权限时直接放行
        if (!AccountBookUtils.isCloudBook() && !isPersonal) {
            return true
        }

        // 检查临时许可
        if (isTransientPermitted(code, isPersonal)) {
            return true
        }

        // 查找权限并检查状态
        val permission = findPermission(code)
        if (permission != null) {
            val notAllowedStatus = listOf(
                PermissionStatus.OFFLINE.value,
                PermissionStatus.UNAUTHORIZED.value,
                PermissionStatus.NEED_UPGRADE.value,
                PermissionStatus.NEED_PAID.value,
                PermissionStatus.NO_ACCESS.value
            )
            // Any status outside the five blocking ones passes, for example ENABLE; NEED_PAID
            // blocks.
            return permission.status !in notAllowedStatus
        }

        // A code that neither list contains is allowed, unlike in `isPaidAndEnabled`.
        return true
    }

    /**
     * 检查权限是否已付费且可用
     */
    fun isPaidAndEnabled(code: String?): Boolean {
        // Unlike `isAllowed`, null and unknown codes are treated as not paid.
        if (code == null) return false

        val permission = findPermission(code) ?: return false

        // Both the paid flag and the ENABLE status must hold; a paid but offline permission
        // returns false.
        val isPaid = PermissionPaidStatus.fromValue(permission.paidStatus) == PermissionPaidStatus.HAS_PAID
        val isEnabled = PermissionStatus.fromValue(permission.status) == PermissionStatus.ENABLE

        return isPaid && isEnabled
    }

    /**
     * 检查权限是否无权限状态
     */
    fun isNoAccess(code: String?): Boolean {
        return findPermission(code.orEmpty())?.status == PermissionStatus.NO_ACCESS.value
    }

    fun hasFeaturePermission(): Boolean = isAllowed(TypeCodes.firstChildCode)

    /**
     * Options beyond add, update, delete, view and setting are denied.
     */
    fun checkItemPermission(option: Option): Boolean {
        return when(option) {
            Option.ADD_SUB -> {
                isAllowed(ReportCodes.addCode)
            }
            Option.UPDATE_SUB -> {
                isAllowed(ReportCodes.updateCode)
            }
            Option.DELETE -> {
                isAllowed(ReportCodes.deleteCode)
            }
            Option.VIEW -> {
                isAllowed(ReportCodes.viewCode)
            }
            Option.SETTING -> {
                isAllowed(ReportCodes.settingCode)
            }
            else -> false
        }
    }

    /**
     * Only update, view and setting have codes here; everything else is denied.
     */
    fun checkSettingPermission(option: Option): Boolean {
        return when(option) {
            Option.UPDATE_SUB -> {
                isAllowed("07000102")
            }
            Option.VIEW -> {
                isAllowed("07000103")
            }
            Option.SETTING -> {
                isAllowed("07000101")
            }
            else -> false
        }
    }

    /**
     * Only the account and asset options are mapped.
     */
    fun checkAssetPermission(option: Option): Boolean {
        return when(option) {
            Option.ACCOUNT -> {
                isAllowed("110001")
            }
            Option.ASSET -> {
                isAllowed("110002")
            }
            else -> false
        }
    }

    fun isTransientPermitted(code: String, isPersonal: Boolean): Boolean {
        // An empty code never has a transient grant, so the helper is not asked.
        if (code.isEmpty()) {
            return false
        }

        return TransientPermissionHelper.checkPermission(code, isPersonal)
    }

    /**
     * 执行权限申请
     */
    internal fun doRequestPermission(
        activity: FragmentActivity,
        code: String?,
        sourceFrom: String,
        isPersonal: Boolean,
        onSuccess: () -> Unit,
        notPermission: ((Int) -> Unit)?,
        notPaid: ((String) -> Unit)?
    ) {
        // 非云端账本且非个人权限时，或没有权限码时，直接放行
        if ((!AccountBookUtils.isCloudBook() && !isPersonal) || code == null) {
            onSuccess()
            return
        }

        // A code missing from both lists triggers no UI and goes straight to onSuccess.
        val permission = findPermission(code) ?: run {
            onSuccess()
            return
        }
        // Each branch below acts on this stored status, not on a fresh server value.
        val c1 = permission.status

        // Blocking statuses are handled below. Any other status calls onSuccess directly.
        when {
            // Cancelling the dialog reports the status to `notPermission`; accepting runs
            // `onSuccess`.
            c1 == PermissionStatus.UNAUTHORIZED.value -> {
                AskCloudPermissionHelper.askPermission(activity, bizCode = code, dfrom = sourceFrom,
                    onSuccess = { onSuccess() },
                    onCancel = { notPermission?.invoke(c1) }
                )
            }
            // Offline and needs-upgrade only show a toast and report the status; no screen opens.
            c1 == PermissionStatus.OFFLINE.value -> {
                ToastUtils.show("该功能已下线，请升级App使用")
                notPermission?.invoke(c1)
            }
            c1 == PermissionStatus.NEED_UPGRADE.value -> {
                ToastUtils.show("请升级App使用该功能")
                notPermission?.invoke(c1)
            }
            c1 == PermissionStatus.NEED_PAID.value -> {
                // 检查临时许可
                if (isTransientPermitted(code, isPersonal)) {
                    onSuccess()
                    return
                }
                // This refresh runs in the background in parallel with the navigation below, which
                // does not wait for it; for non-personal codes it queries just this code and, if
                // the server now reports ENABLE, reloads the whole list. Failures are only logged.
                activity.lifecycleScope.launch {
                    try {
                        if (!isPersonal) {
                            val latestPermission = api.queryPermissions(code).firstOrNull()
                            // 权限已启用时重新加载权限列表
                            if (PermissionStatus.fromValue(latestPermission?.status) == PermissionStatus.ENABLE) {
                                loadPermissions()
                            }
                        }
                    } catch (e: Exception) {
                        LogHelper.error("星河账簿", "starledger", "PermissionManager", e)
                    }
                }
                // 跳转到权限申请页面
                ActivityNavHelper.navToCommonPremiumFeature(activity,
                    resourceCode = code,
                    sourceFrom = sourceFrom,
                    isPersonal = isPersonal,
                    onSuccess = {
                        it?.let {
                            // When the page reports "apply_success", `notPaid` gets the code
                            // before `onSuccess` runs; `onSuccess` runs on every success return.
                            if (it.getBooleanExtra("apply_success", false)) {
                                notPaid?.invoke(code)
                            }
                        }
                        onSuccess()
                    },
                    onCancel = {
                        notPaid?.invoke(code)
                    }
                )
            }
            c1 == PermissionStatus.NO_ACCESS.value -> {
                // For non-personal codes the toast text comes from the config key
                // "cw.resource.<code>_5", so code "07000101" reads "cw.resource.07000101_5"; any
                // failure or missing value gives the default message.
                if (!isPersonal) {
                    activity.lifecycleScope.launch {
                        val toastText = runCatching {
                            configApi.getConfigWithDefaults(
                                keys = listOf("cw.resource.${code}_5"),
                            ).body()?.data?.firstOrNull()?.value
                        }.getOrNull()
                        ToastUtils.show(toastText ?: "暂无权限，请联系管理员")
                    }
                } else {
                    ToastUtils.show("暂无权限，请联系管理员")
                }
                // Runs at once, before the coroutine above shows its toast.
                notPermission?.invoke(c1)
            }
            else -> {
                // Statuses outside the blocking set proceed straight to success.
                onSuccess()
            }
        }
    }

    /**
     * 查找权限，优先查找个人权限
     */
    fun findPermission(code: String, isPersonal: Boolean = false): Permission? {
        // The personal list is always consulted first, whatever the `isPersonal` flag.
        val personalPerms = PersonalPermissionManager.getOrLoadPermissions()
        val personalPerm = personalPerms.firstOrNull { it.code == code }

        // With `isPersonal` true and no personal match, null is returned without searching the
        // shared list.
        if (personalPerm == null && !isPersonal) {
            return getPermissionList().firstOrNull { it.code == code }
        }
        return personalPerm
    }

    // ========== 内部网络资源 ==========

    class PermissionNetworkResource(dispatcher: CoroutineDispatcher) :
        RxNetworkBoundResource<List<Permission>>(dispatcher) {

        override fun emptyValue(): List<Permission> = emptyList()

        /**
         * Reading local data uses the same cache-or-defaults path as `getPermissionList`.
         */
        override suspend fun loadFromDb(): List<Permission> = loadPermissionsFromStorage()

        override suspend fun fetchFromNetwork(): List<Permission> =
            api.queryPermissions()

        override suspend fun saveCallResult(result: List<Permission>) {
            // An empty network result is not written, so the previous cache entry for the book
            // survives.
            if (result.isNotEmpty()) {
                val json = JsonParser.toJsonString(result)
                // Written under the same book-name key that `loadPermissionsFromStorage` reads.
                cache.put(AccountBookUtils.getCurrentBookName() + "permission_key", json)
            }
        }
    }
}
