/*
 * Implements BasicDataSource over the current account book's categories, projects, members and
 * corporations, mostly by forwarding each call to a ServiceRegistry or BookManager service. The
 * kind codes passed to those services are 1 for projects and 2 for members throughout, and
 * corporation calls pass 2. The amount methods build a summary from two totals: one over
 * AccountBookPeriodUtils' current period and one over its compare period. View settings for every
 * kind share one JSON string in AccountBookPreferences.assetsManagementSetting; saveCategoryConfig
 * writes it, and getProperty with the showIcon, showHierarchy and sortByName helpers reads it
 * back.
 */
package unnamed

import android.content.Context
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import org.json.JSONException
import org.json.JSONObject

class BasicDataDatabaseSource(private val context: Context) : BasicDataSource {
    /**
     * Both branches query the service bound to the current book with the same categoryType;
     * showHierarchy only picks listCategoryTypes over listByType.
     */
    override fun queryCategoryList(categoryType: Int, showHierarchy: Boolean): kotlin.collections.List<CategoryNode> {
        val currentAccountBookVo = AccountBookManager.getInstance().currentBook
        val categoryService = ServiceRegistry.getInstance(currentAccountBookVo).categoryService
        return if (showHierarchy) categoryService.listCategoryTypes(categoryType) else categoryService.listByType(categoryType)
    }

    /**
     * Uses the no-argument ServiceRegistry.getInstance(), while the list and amount queries pass
     * the current book explicitly.
     */
    override fun queryCategory(categoryId: Long): CategoryVo? = ServiceRegistry.getInstance().categoryService.findById(categoryId)

    override fun querySubCategoryList(firstCategoryId: Long): kotlin.collections.List<CategoryNode> {
        val currentAccountBookVo = AccountBookManager.getInstance().currentBook
        val categoryService = ServiceRegistry.getInstance(currentAccountBookVo).categoryService
        return categoryService.listSubTypes(firstCategoryId)
    }

    /**
     * The summary's third value is always 0.0, and every sumAmountWithCondition call passes false
     * as its last argument.
     */
    override fun queryCategoryAmount(categoryType: Int, firstCategoryId: Long): CategoryAmountSummary {
        val accountBookVo = AccountBookManager.getInstance().currentBook
        val currentMonthStart = AccountBookPeriodUtils.getPeriodStart(accountBookVo)
        val currentMonthEnd = AccountBookPeriodUtils.getPeriodEnd(accountBookVo)
        val lastMonthStart = AccountBookPeriodUtils.getComparePeriodStart(accountBookVo)
        val lastMonthEnd = AccountBookPeriodUtils.getComparePeriodEnd(accountBookVo)
        val transStatsApi = ServiceRegistry.getInstance(accountBookVo).transactionService

        // categoryType 0 sums with condition 0, and any other value sums with condition 1, so
        // categoryType 2 gives the same totals as 1.
        val currentMonthAmount = if (categoryType == 0) {
            transStatsApi.sumAmountWithCondition(0, firstCategoryId, currentMonthStart, currentMonthEnd, false)
        } else {
            transStatsApi.sumAmountWithCondition(1, firstCategoryId, currentMonthStart, currentMonthEnd, false)
        }
        val lastMonthAmount = if (categoryType == 0) {
            transStatsApi.sumAmountWithCondition(0, firstCategoryId, lastMonthStart, lastMonthEnd, false)
        } else {
            transStatsApi.sumAmountWithCondition(1, firstCategoryId, lastMonthStart, lastMonthEnd, false)
        }
        return CategoryAmountSummary(currentMonthAmount, lastMonthAmount, 0.0)
    }

    /**
     * Sums are over the whole book with no category filter: type 0 uses sumAmount and any other
     * type uses sumAmountByCategory, each for the current and compare periods.
     */
    override fun queryCategoryAmountByType(categoryType: Int): CategoryAmountSummary {
        val accountBookVo = AccountBookManager.getInstance().currentBook
        val currentMonthStart = AccountBookPeriodUtils.getPeriodStart(accountBookVo)
        val currentMonthEnd = AccountBookPeriodUtils.getPeriodEnd(accountBookVo)
        val lastMonthStart = AccountBookPeriodUtils.getComparePeriodStart(accountBookVo)
        val lastMonthEnd = AccountBookPeriodUtils.getComparePeriodEnd(accountBookVo)
        val transStatsApi = ServiceRegistry.getInstance(accountBookVo).transactionService
        val currentMonthAmount = if (categoryType == 0) {
            transStatsApi.sumAmount(currentMonthStart, currentMonthEnd)
        } else {
            transStatsApi.sumAmountByCategory(currentMonthStart, currentMonthEnd)
        }
        val lastMonthAmount = if (categoryType == 0) {
            transStatsApi.sumAmount(lastMonthStart, lastMonthEnd)
        } else {
            transStatsApi.sumAmountByCategory(lastMonthStart, lastMonthEnd)
        }
        return CategoryAmountSummary(currentMonthAmount, lastMonthAmount, 0.0)
    }

    /**
     * Kind 2 selects members; queryProjectList passes 1 for projects to the same getChildList.
     */
    override fun queryMemberList(showHidden: Boolean): kotlin.collections.List<ProjectEntry> =
        ServiceRegistry.getInstance().tagService.getChildList(2, showHidden)

    override fun queryProjectList(showHidden: Boolean): kotlin.collections.List<ProjectEntry> =
        ServiceRegistry.getInstance().tagService.getChildList(1, showHidden)

    override fun queryProject(projectId: Long): TransactionQuery3? = ServiceRegistry.getInstance().tagService.getProjectEntity(projectId)

    override fun queryMemberByName(memberName: String): ProjectVo? = ServiceRegistry.getInstance().tagService.getProjectByName(memberName)

    /**
     * The id goes to hasSameName as a string from StringUtils5.toTrimmedString, with kind 1 for
     * projects; isMemberNameExist does the same with kind 2.
     */
    override fun isProjectNameExist(projectId: Long, projectName: String): Boolean = ServiceRegistry.getInstance().tagService.hasSameName(StringUtils5.toTrimmedString(projectId), projectName, 1)

    /**
     * getTotals must return at least two values: the first fills the summary's first field and the
     * second fills its second field.
     */
    override fun queryProjectAmount(includeHiddenProject: Boolean): ProjectAmount {
        val amounts = ServiceRegistry.getInstance().tagService.getTotals(1, includeHiddenProject)
        return ProjectAmount(amounts[0], amounts[1])
    }

    /**
     * Returns the template service's isMemberUsed answer for kind 1; deleteMember asks the same
     * question with kind 2.
     */
    override fun deleteProject(projectId: Long): Boolean = BookManager.getDefault().getTemplateService().isMemberUsed(projectId, 1)

    override fun deleteMember(memberId: Long): Boolean = BookManager.getDefault().getTemplateService().isMemberUsed(memberId, 2)

    /**
     * Example: null or "" returns false with no copy, a builtin icon name returns false with no
     * copy, and any other name is copied into the account book and returns true.
     */
    override fun recordUsedIcon(iconName: String?): Boolean {
        if (iconName == null || iconName.isEmpty()) {
            return false
        }
        if (BasicDataIconHelper.isBuiltinIcon(iconName)) {
            return false
        }
        BasicDataIconHelper.copyIconToAccountBook(iconName)
        return true
    }

    /**
     * Types 1 to 5 map to the keys category, account, project, member and corporation; any other
     * type returns before anything is written.
     */
    override fun saveCategoryConfig(type: Int, config: BasicDataViewConfig) {
        val id = when (type) {
            1 -> "category"
            2 -> "account"
            3 -> "project"
            4 -> "member"
            5 -> "corporation"
            else -> return
        }
        val configJson = JSONObject()
        // Values are stored as strings, not JSON booleans, matching the string comparisons in the
        // read helpers.
        configJson.put("sort", if (config.sortByName) "sort_by_name" else "sort_by_custom")
        configJson.put("show_icon", if (config.showIcon) "true" else "false")
        configJson.put("show_hierarchy", if (config.showHierarchy) "true" else "false")
        val preference = AccountBookPreferences.getDefault()
        val allConfigsJson = preference.assetsManagementSetting
        // The existing wrapper is parsed so that only this kind's key is replaced and the other
        // kinds' settings stay stored; stored text that is not valid JSON makes the constructor
        // throw JSONException, which this method does not catch.
        val wrapperJson: JSONObject = if (!allConfigsJson.isNullOrEmpty()) {
            JSONObject(allConfigsJson)
        } else {
            JSONObject()
        }
        // The kind's settings are stored as a string inside the wrapper, which is why getProperty
        // parses twice.
        wrapperJson.put(id, configJson.toString())
        preference.assetsManagementSetting = wrapperJson.toString()
    }

    override fun deleteCategory(categoryId: Long): Boolean = BookManager.getDefault().getCorporationService().deleteCategory(2, categoryId)

    /**
     * Arguments are passed in the order showHierarchy, showIcon, sortByName, then a fourth flag.
     * That flag is true for types 1 and 2, while types 3, 4 and 5 also fix showHierarchy to false.
     */
    override fun queryCategoryConfig(type: Int): BasicDataViewConfig {
        // 1 category, 2 account, 3 project, 4 member, 5 corporation
        return when (type) {
            1 -> {
                val categoryViewConfig = queryCategoryViewConfig()
                BasicDataViewConfig(categoryViewConfig.showHierarchy, categoryViewConfig.showIcon, categoryViewConfig.sortByName, true)
            }
            2 -> {
                // Type 2 takes its values from a newly built AccountViewConfig, not from the
                // stored "account" entry.
                val accountConfig = AccountViewConfig()
                BasicDataViewConfig(accountConfig.showHierarchy, accountConfig.showIcon, accountConfig.sortByName, true)
            }
            4 -> {
                val memberViewConfig = queryMemberConfig()
                BasicDataViewConfig(false, memberViewConfig.showIcon, memberViewConfig.sortByName, false)
            }
            5 -> {
                val corporationViewConfig = queryCorporationConfig()
                BasicDataViewConfig(false, corporationViewConfig.showIcon, corporationViewConfig.sortByName, false)
            }
            3 -> {
                val projectConfig = queryProjectConfig()
                BasicDataViewConfig(false, projectConfig.showIcon, projectConfig.sortByName, false)
            }
            else -> {
                // An unknown type gets every flag false.
                BasicDataViewConfig(false, false, false, false)
            }
        }
    }

    override fun queryCorporationList(showHidden: Boolean): kotlin.collections.List<CorporationAmountItem> =
        ServiceRegistry.getInstance().corporationService.getDebtRecords(2, showHidden)

    /**
     * Only id, name and iconName are passed on, together with the fixed kind 2.
     */
    override fun updateCorporation(corporation: CorporationVo): Boolean = BookManager.getDefault().getProjectService().updateCorporation(corporation.id, corporation.name, corporation.iconName, 2)

    override fun queryCorporation(corporationId: Long): CorporationVo? = ServiceRegistry.getInstance().corporationService.findById(corporationId)

    /**
     * As with projects, the first two values of getAmountSummary fill the summary.
     */
    override fun queryCorporationAmount(includeHiddenCorporation: Boolean): CorporationAmount {
        val amounts = ServiceRegistry.getInstance().corporationService.getAmountSummary(2, includeHiddenCorporation)
        return CorporationAmount(amounts[0], amounts[1])
    }

    override fun isCorporationNameExist(corporationName: String): Boolean = ServiceRegistry.getInstance().corporationService.existsByName(corporationName)

    override fun addCorporation(corporation: CorporationVo): Long = BookManager.getDefault().getProjectService().add(corporation)

    override fun queryMember(memberId: Long): TransactionQuery3? = ServiceRegistry.getInstance().tagService.getProjectEntity(memberId)

    override fun isMemberNameExist(memberId: Long, memberName: String): Boolean = ServiceRegistry.getInstance().tagService.hasSameName(StringUtils5.toTrimmedString(memberId), memberName, 2)

    override fun isCategoryDeletable(categoryId: Long): Boolean = ServiceRegistry.getInstance().categoryService.isLocked(categoryId)

    /**
     * addProject and addMember make the same add call with the tag unchanged, and updateProject
     * and updateMember likewise share update, so each pair behaves the same here.
     */
    override fun addProject(tag: TransactionQuery3): Long = BookManager.getDefault().getTemplateService().add(tag)

    override fun addMember(tag: TransactionQuery3): Long = BookManager.getDefault().getTemplateService().add(tag)

    override fun updateProject(tag: TransactionQuery3): Boolean = BookManager.getDefault().getTemplateService().update(tag)

    override fun updateMember(tag: TransactionQuery3): Boolean = BookManager.getDefault().getTemplateService().update(tag)

    override fun deleteFirstCategory(categoryId: Long): Boolean = BookManager.getDefault().getCategoryService().isFirstLevelCategoryUsed(categoryId)

    override fun deleteCategoryDirectly(categoryId: Long): Boolean = BookManager.getDefault().getCategoryService().isSecondLevelCategoryUsed(categoryId)

    override fun deleteCorporation(corporationId: Long, type: Int): Boolean = BookManager.getDefault().getProjectService().isCorporationUsed(corporationId, type)

    override fun queryMemberAmount(includeHiddenProject: Boolean): MemberAmount {
        val amounts = ServiceRegistry.getInstance().tagService.getTotals(2, includeHiddenProject)
        return MemberAmount(amounts[0], amounts[1])
    }

    /**
     * With no stored "corporation" entry, getProperty gives null, so showIcon is true and
     * sortByName is false.
     */
    override fun queryCorporationConfig(): CorporationViewConfig {
        val jsonObject = getProperty("corporation")
        return CorporationViewConfig(showIcon(jsonObject), sortByName(jsonObject))
    }

    override fun queryCategoryViewConfig(): CategoryViewConfig {
        val jsonObject = getProperty("category")
        return CategoryViewConfig(showHierarchy(jsonObject), showIcon(jsonObject), sortByName(jsonObject))
    }

    override fun queryMemberConfig(): MemberViewConfig {
        val jsonObject = getProperty("member")
        return MemberViewConfig(showIcon(jsonObject), sortByName(jsonObject))
    }

    override fun queryProjectConfig(): ProjectViewConfig {
        val jsonObject = getProperty("project")
        return ProjectViewConfig(showIcon(jsonObject), sortByName(jsonObject))
    }

    /**
     * Example: a missing object or key yields true through the default or the null comparison;
     * only the exact lowercase "false" yields false, so "FALSE" still shows the hierarchy.
     */
    private fun showHierarchy(jsonObject: JSONObject?): Boolean {
        return "false" != jsonObject?.optString("show_hierarchy", "true")
    }

    /**
     * Same rule as showHierarchy: icons show unless show_icon is stored as exactly "false".
     */
    private fun showIcon(jsonObject: JSONObject?): Boolean {
        return "false" != jsonObject?.optString("show_icon", "true")
    }

    /**
     * Only the exact value "sort_by_name" gives true; a null object, a missing key (optString
     * returns "") or "sort_by_custom" all give false.
     */
    private fun sortByName(jsonObject: JSONObject?): Boolean {
        return "sort_by_name" == jsonObject?.optString("sort")
    }

    /**
     * Returns null when the setting is null or empty, when the key is absent or empty, or when
     * either level fails to parse; parse errors are logged at debug level. Example: a setting of
     * {"member":"{\"show_icon\":\"false\"}"} makes getProperty("member") return an object whose
     * show_icon is "false".
     */
    private fun getProperty(key: String): JSONObject? {
        val assetsManagementSetting = AccountBookPreferences.getDefault().assetsManagementSetting
        return if (assetsManagementSetting != null && !assetsManagementSetting.isEmpty()) {
            try {
                val accountConfig = JSONObject(assetsManagementSetting)
                val projectJson = accountConfig.optString(key)
                if (projectJson != null && projectJson.isNotEmpty()) {
                    JSONObject(projectJson)
                } else {
                    null
                }
            } catch (e: JSONException) {
                LogHelper.logDebug(TAG, e.message)
                null
            }
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "BasicDataDatabaseSource"
    }
}
