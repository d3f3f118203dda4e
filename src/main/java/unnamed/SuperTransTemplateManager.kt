/*
 * Manages the super-transaction list templates, mostly by handing each call to the template,
 * category, account, corporation and tag services from ServiceRegistry. initTemplates runs a
 * one-time config upgrade of templates and then asks the template service to create built-in
 * templates. repairSystemOwnTemplates works in a fixed order: it keeps one SYSTEM_OWN template per
 * source type, normalizes and saves those, inserts any of types 6–14 still missing, and logs a
 * timed report. The two config-merge methods share one companion lock and write back only when the
 * merged JSON text differs from the stored text.
 */
package unnamed

import com.beltezo.biz.supertrans.data.source.createAccountTemplate
import com.beltezo.biz.supertrans.data.source.createCategoryIncomeTemplate
import com.beltezo.biz.supertrans.data.source.createCategoryPayoutTemplate
import com.beltezo.biz.supertrans.data.source.createCorporationTemplate
import com.beltezo.biz.supertrans.data.source.createMemberTemplate
import com.beltezo.biz.supertrans.data.source.createMonthTemplate
import com.beltezo.biz.supertrans.data.source.createProjectTemplate
import com.beltezo.biz.supertrans.data.source.createWeekTemplate
import com.beltezo.biz.supertrans.data.source.createYearTemplate
import com.beltezo.biz.supertrans.data.source.fillTopPanelConfig
import com.beltezo.biz.supertrans.data.source.getSourceTypeName
import com.beltezo.biz.supertrans.data.source.getSuperTransViewTypes
import com.beltezo.biz.supertrans.data.source.isSuperTransSupported
import com.beltezo.biz.supertrans.data.source.normalizeAccountTemplate
import com.beltezo.biz.supertrans.data.source.normalizeCategoryIncomeTemplate
import com.beltezo.biz.supertrans.data.source.normalizeCategoryPayoutTemplate
import com.beltezo.biz.supertrans.data.source.normalizeCorporationTemplate
import com.beltezo.biz.supertrans.data.source.normalizeMemberTemplate
import com.beltezo.biz.supertrans.data.source.normalizeMonthTemplate
import com.beltezo.biz.supertrans.data.source.normalizeProjectTemplate
import com.beltezo.biz.supertrans.data.source.normalizeWeekTemplate
import com.beltezo.biz.supertrans.data.source.normalizeYearTemplate
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.book.exception.SuperTransactionTemplateException
import org.json.JSONException
import org.json.JSONObject

class SuperTransTemplateManager : SuperTransTemplateService {

    // 6~14 依次为周、月、年、账户、成员、项目、商家、支出分类、收入分类模板
    private fun containsAllBuiltInTemplates(templateMap: Map<Int, TransactionListTemplateVo>): Boolean {
        // Returns true only when all nine keys 6 through 14 are present. If even one is missing,
        // say 12, repair takes the insertion branch, which then checks each key on its own.
        return templateMap.containsKey(6) &&
                templateMap.containsKey(7) &&
                templateMap.containsKey(8) &&
                templateMap.containsKey(9) &&
                templateMap.containsKey(10) &&
                templateMap.containsKey(11) &&
                templateMap.containsKey(12) &&
                templateMap.containsKey(13) &&
                templateMap.containsKey(14)
    }

    private fun getTemplateJsonMap(): Map<String, JSONObject> {
        // The map is keyed by names such as "week", "account" or "categoryPayout", which the
        // insertion branch of repair reads.
        val templateJsonMap = ServiceRegistry.getDefault().getPreferenceService().getSuperTransTemplatePreference()
        // The return value of fillTopPanelConfig is not used, and the same map object is returned.
        // Repair only calls this when at least one built-in type is missing.
        fillTopPanelConfig(templateJsonMap)
        return templateJsonMap
    }

    fun upgradeUserTemplates() {
        // The isDatabaseUpgrade109 flag makes this run at most once. It is set only after the loop
        // and the log finish, so an exception other than JSONException escaping the loop leaves it
        // unset, and the upgrade runs again on the next call.
        val hasUpgrade = BookSharedPreferences.getDefault().isDatabaseUpgrade109
        if (hasUpgrade) {
            return
        }
        val startTimestamp1 = System.currentTimeMillis()
        val message = StringBuilder()
        // Only the start line depends on isSuperTransSupported. The count and the per-template
        // lines are always gathered and logged.
        if (isSuperTransSupported()) {
            message.append("开始升级用户创建的超级流水模板配置（显示 上看版 OR 趋势图）...").append("\n")
        }
        val viewTypes = getSuperTransViewTypes()
        message.append("获取到 ").append(viewTypes?.size ?: 0).append(" 条超级流水模板数据").append("\n")
        if (CollectionUtils.isNotEmptyMap(viewTypes)) {
            // Each entry pairs a template id with the value to write under TopPanelSelectedConfig.
            for (entry in viewTypes!!) {
                val templateId = entry.key
                val type = entry.value
                // Ids with no stored template are skipped without a log line.
                val templateVo = ServiceRegistry.getDefault().getTemplateService().getTemplateById(templateId) ?: continue
                try {
                    val rawConfig = templateVo.getRawConfig()
                    // A null raw config starts from an empty object, so such a template ends up
                    // with a config holding only the new key.
                    val jsonConfig = if (rawConfig != null) JSONObject(rawConfig) else JSONObject()
                    // Templates that already carry the key are left untouched and produce no log
                    // line, so an existing value is never overwritten.
                    if (!jsonConfig.has("TopPanelSelectedConfig")) {
                        jsonConfig.put("TopPanelSelectedConfig", type)
                        // The whole config text is saved through renameTemplate, keyed by the
                        // template id.
                        ServiceRegistry.getDefault().getTemplateService().renameTemplate(templateId, jsonConfig.toString())
                        message.append("升级 templateId = ").append(templateId).append(" -> ").append(type).append(" 成功").append("\n")
                    }
                } catch (e: JSONException) {
                    // Malformed config text is logged and skipped, and the loop goes on with the
                    // next entry.
                    message.append("升级 templateId = ").append(templateId).append(" 出错：").append(e.message).append("\n")
                }
            }
        }
        LogHelper.logDebugWithType("trans", "SUPER_TRANS", message.append("结束升级用户创建的超级流水模板配置，耗时：").append(System.currentTimeMillis() - startTimestamp1).append(" ms.").toString())
        BookSharedPreferences.getDefault().isDatabaseUpgrade109 = true
    }

    fun createBuiltInTemplates() {
        // The template service decides whether creation is needed, so repeated calls create and
        // log only when shouldCreateBuiltInTemplates returns true.
        if (ServiceRegistry.getDefault().getTemplateService().shouldCreateBuiltInTemplates()) {
            val startTimestamp3 = System.currentTimeMillis()
            ServiceRegistry.getDefault().getTemplateService().createBuiltInTemplates()
            LogHelper.logDebugWithType("trans", "SUPER_TRANS", "创建 BUILD_IN 类型的超级流水模板结束，耗时：" + (System.currentTimeMillis() - startTimestamp3) + " ms.")
        }
    }

    override fun listUserTemplates(): List<TransactionListTemplateVo> {
        return ServiceRegistry.getDefault().getTemplateService().getUserTemplateList()
    }

    override fun findTemplateBySourceType(sourceType: Int): TransactionListTemplateVo? {
        // This looks the template up by index, while getTemplateBySourceType uses
        // findTemplateByType for the same argument.
        return ServiceRegistry.getDefault().getTemplateService().findTemplateByIndex(sourceType)
    }

    override fun getTemplateById(templateId: Long): TransactionListTemplateVo? {
        return ServiceRegistry.getDefault().getTemplateService().getTemplateById(templateId)
    }

    override fun getTemplateBySourceType(sourceType: Int): TransactionListTemplateVo? {
        return ServiceRegistry.getDefault().getTemplateService().findTemplateByType(sourceType)
    }

    @Throws(SuperTransactionTemplateException::class)
    override fun insertTemplate(templateVo: TransactionListTemplateVo): Long {
        return ServiceRegistry.getDefault().getTemplateService().insertTemplate(templateVo)
    }

    @Throws(SuperTransactionTemplateException::class)
    override fun updateTemplate(templateVo: TransactionListTemplateVo): Boolean {
        return ServiceRegistry.getDefault().getTemplateService().updateTemplate(templateVo)
    }

    override fun deleteTemplate(templateId: Long): Boolean {
        return ServiceRegistry.getDefault().getTemplateService().deleteTemplate(templateId)
    }

    override fun initTemplates() {
        // The upgrade runs before built-in creation, so templates created in the second step are
        // not in the upgrade loop of the same call.
        upgradeUserTemplates()
        createBuiltInTemplates()
    }

    // 3 为 SYSTEM_OWN 类型的创建来源
    fun listSystemOwnTemplates(modifyBeginAndEndTime: Boolean): List<TransactionListTemplateVo> {
        // modifyBeginAndEndTime is forwarded unchanged, and repair passes false.
        return ServiceRegistry.getDefault().getTemplateService().getTransactionListTemplatesByCreatedSource(3, modifyBeginAndEndTime)
    }

    override fun updateSourceConfig(sourceType: Int, config: SuperTransTemplateConfig.SectionConfig) : Boolean {
        // The shared lock spans the whole read, merge and write, so two config updates in this
        // class cannot interleave and lose one side's changes.
        synchronized(lock) {
            val rawConfig = ServiceRegistry.getDefault().getTemplateService().getTemplateName(sourceType)
            // Empty or unparsable stored text becomes an empty object, so applyTo builds the
            // config from scratch and the old text is dropped.
            val jsonConfig = if (rawConfig.isNullOrEmpty()) {
                JSONObject()
            } else {
                try {
                    JSONObject(rawConfig)
                } catch (e: JSONException) {
                    JSONObject()
                }
            }
            config.applyTo(jsonConfig)
            val newRawConfig = jsonConfig.toString()
            // Comparing text skips the final call when applyTo changed nothing. Stored text that
            // differs only in spacing, such as {"a": 1}, re-serializes as {"a":1}, fails the
            // comparison and still goes on.
            if (newRawConfig == rawConfig) {
                return true
            }
            // The result is whatever hasTemplateNamed reports for the source type and the new
            // text.
            return ServiceRegistry.getDefault().getTemplateService().hasTemplateNamed(sourceType, newRawConfig)
        }
    }

    override fun updateTemplateConfig(templateId: Long, config: SuperTransTemplateConfig.SectionConfig): Boolean {
        synchronized(lock) {
            // These are the same read, merge and compare steps as updateSourceConfig, but keyed by
            // template id: the text comes from getTemplateShareCode and is saved with
            // renameTemplate.
            val rawConfig = ServiceRegistry.getDefault().getTemplateService().getTemplateShareCode(templateId)
            val jsonConfig = if (rawConfig.isNullOrEmpty()) {
                JSONObject()
            } else {
                try {
                    JSONObject(rawConfig)
                } catch (e: JSONException) {
                    JSONObject()
                }
            }
            config.applyTo(jsonConfig)
            val newRawConfig = jsonConfig.toString()
            if (newRawConfig == rawConfig) {
                return true
            }
            return ServiceRegistry.getDefault().getTemplateService().renameTemplate(templateId, newRawConfig)
        }
    }

    override fun repairSystemOwnTemplates() {
        val stepTimestamp1 = System.currentTimeMillis()
        // The current account book is only used for the first report line, and a null book just
        // omits that part.
        val accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook()
        val buffer = StringBuilder()
        buffer.append("开始修正 SYSTEM_OWN 类型的超级流水模板")
            .append(if (accountBookVo != null) "（当前账本：${accountBookVo.accountBookName}，group：${accountBookVo.group}）" else "")
            .append("...\n")

        // 先将所有的模板找出来
        val stepTimestamp2 = System.currentTimeMillis()
        val ownTemplates = this.listSystemOwnTemplates(false)
        buffer.append("从数据库中查询到 ${ownTemplates.size} 条 SYSTEM_OWN 类型的超级流水模板")
            .append("，耗时：${System.currentTimeMillis() - stepTimestamp2} ms.").append("\n")

        // 按 sourceType 分组，找到最新的一条模板
        val latestMap = mutableMapOf<Int, TransactionListTemplateVo>()
        // Keeps the template with the greatest lastModifyTime for each sourceType. Only a strictly
        // newer time replaces an entry, so on a tie the first one listed stays: times 100, 200,
        // 200 for type 7 keep the first 200.
        ownTemplates.forEach { currentTemplate ->
            val existTemplate = latestMap[currentTemplate.sourceType]
            if (existTemplate == null) {
                latestMap[currentTemplate.sourceType] = currentTemplate
            } else if (existTemplate.lastModifyTime < currentTemplate.lastModifyTime) {
                latestMap[currentTemplate.sourceType] = currentTemplate
            }
        }

        // 找出无效的模板
        val invalidTemplateList = ownTemplates.filter { template ->
            val latestTemplate = latestMap[template.sourceType]
            // Every template except the chosen one of its type counts as invalid, so three type-7
            // rows lead to two deletions. Each template's type is a key of latestMap, so
            // latestTemplate is never null here.
            !(latestTemplate != null && template.id == latestTemplate.id)
        }

        // Starts true whenever a duplicate exists. Later steps also set it whenever a save is
        // tried or a template is inserted.
        var hasInvalidFields = invalidTemplateList.isNullOrEmpty().not()

        buffer.append("过滤出有效的模板 ${latestMap.size} 条，无效的模板 ${invalidTemplateList.size} 条")
            .append("\n")

        // 先删除无效的模板
        val stepTimestamp3 = System.currentTimeMillis()
        buffer.append("开始删除无效的模板...").append("\n")
        invalidTemplateList.forEach { template ->
            val stepTimestamp4 = System.currentTimeMillis()
            // Delete results are only logged, so a failed delete neither stops repair nor affects
            // later steps, which use only latestMap.
            val result = this.deleteTemplate(template.id)
            buffer.append("删除无效的模板，id = ${template.id}，删除结果：${if (result) "成功" else "失败"}")
                .append("，耗时：${System.currentTimeMillis() - stepTimestamp4} ms.")
                .append("\n")
        }
        buffer.append("删除无效的模板结束，耗时：${System.currentTimeMillis() - stepTimestamp3} ms.").append("\n")

        // 再检查每个模板类型的字段
        val stepTimestamp4 = System.currentTimeMillis()
        buffer.append("开始修复已有模板的字段...").append("\n")
        var totalRepairedTemplateCount = 0
        var successRepairedCount = 0
        var failedRepairedCount = 0
        // Only the templates kept in latestMap are normalized. A sourceType outside 6–14 matches
        // no branch, leaves result null, and is neither counted nor logged.
        latestMap.forEach { (sourceType, template) ->
            var result: Boolean? = null
            val stepTimestamp5 = System.currentTimeMillis()
            when (sourceType) {
                6 -> {
                    // A template is saved only when its normalize call returns true. False leaves
                    // result null, so that template is not counted as repaired.
                    if (normalizeWeekTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                7 -> {
                    if (normalizeMonthTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                8 -> {
                    if (normalizeYearTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                9 -> {
                    if (normalizeAccountTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                10 -> {
                    if (normalizeMemberTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                11 -> {
                    if (normalizeProjectTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                12 -> {
                    if (normalizeCorporationTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                13 -> {
                    if (normalizeCategoryPayoutTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
                14 -> {
                    if (normalizeCategoryIncomeTemplate(template)) {
                        result = this.updateTemplate(template)
                    }
                }
            }
            // Null means no save was tried, while true and false count as success and failure. For
            // example, two saves with one false give total 2, success 1, failed 1.
            if (result != null) {
                totalRepairedTemplateCount++
                if (result) {
                    successRepairedCount++
                } else {
                    failedRepairedCount++
                }
                buffer.append("修复 ${getSourceTypeName(sourceType)} 模板，id = ${template.id}，")
                    .append("修复结果： ${if (result) "成功" else "失败"}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp5} ms.").append("\n")
                // Any attempted save, whether it succeeds or not, makes the report get logged.
                hasInvalidFields = true
            }
        }
        buffer.append("修复已有模板的字段结束，修复了 ${totalRepairedTemplateCount} 条数据，")
            .append("其中成功 ${successRepairedCount} 条，失败 ${failedRepairedCount} 条")
            .append("，耗时：${System.currentTimeMillis() - stepTimestamp4} ms.")
            .append("\n")

        // 最后检查缺失的模板
        val stepTimestamp5 = System.currentTimeMillis()
        buffer.append("开始新增缺失的模板...").append("\n")
        // When all nine types are kept, the preference read is skipped entirely.
        if (containsAllBuiltInTemplates(latestMap)) {
            buffer.append("已包含所有模板，无需新增。")
        } else {
            val templateJsons = getTemplateJsonMap()
            if (!latestMap.containsKey(6)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                var jsonObj = templateJsons["week"]
                // Missing types are inserted in order 6 to 14. Each new template takes the
                // matching preference JSON as rawConfig, or null when that key is absent from the
                // map.
                val id = this.insertTemplate(createWeekTemplate().apply { rawConfig = jsonObj?.toString() })
                buffer.append("新增 ${getSourceTypeName(6)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(7)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                val id = this.insertTemplate(createMonthTemplate().apply { rawConfig = templateJsons["month"]?.toString() })
                buffer.append("新增 ${getSourceTypeName(7)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(8)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                val id = this.insertTemplate(createYearTemplate().apply { rawConfig = templateJsons["year"]?.toString() })
                buffer.append("新增 ${getSourceTypeName(8)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(9)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                var jsonObj = templateJsons["account"]
                // The account, member, project and corporation templates start with one empty id
                // array, and the two category templates with two empty arrays.
                val id = this.insertTemplate(createAccountTemplate(longArrayOf()).apply { rawConfig = jsonObj?.toString() })
                buffer.append("新增 ${getSourceTypeName(9)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(10)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                val id = this.insertTemplate(createMemberTemplate(longArrayOf()).apply { rawConfig = templateJsons["member"]?.toString() })
                buffer.append("新增 ${getSourceTypeName(10)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(11)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                val id = this.insertTemplate(createProjectTemplate(longArrayOf()).apply { rawConfig = templateJsons["project"]?.toString() })
                buffer.append("新增 ${getSourceTypeName(11)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(12)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                val id = this.insertTemplate(createCorporationTemplate(longArrayOf()).apply { rawConfig = templateJsons["corporation"]?.toString() })
                buffer.append("新增 ${getSourceTypeName(12)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(13)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                val id = this.insertTemplate(createCategoryPayoutTemplate(longArrayOf(), longArrayOf()).apply { rawConfig = templateJsons["categoryPayout"]?.toString() })
                buffer.append("新增 ${getSourceTypeName(13)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
            if (!latestMap.containsKey(14)) {
                hasInvalidFields = true
                val stepTimestamp6 = System.currentTimeMillis()
                val id = this.insertTemplate(createCategoryIncomeTemplate(longArrayOf(), longArrayOf()).apply { rawConfig = templateJsons["categoryIncome"]?.toString() })
                buffer.append("新增 ${getSourceTypeName(14)} 模板，id = ${id}")
                    .append("，耗时：${System.currentTimeMillis() - stepTimestamp6} ms.").append("\n")
            }
        }
        buffer.append("新增缺失的模板结束，耗时：${System.currentTimeMillis() - stepTimestamp5} ms.")
            .append("\n")
        buffer.append("修正 SYSTEM_OWN 类型的超级流水模板结束，总体耗时：${System.currentTimeMillis() - stepTimestamp1} ms.")
            .append("\n")

        // The report is logged when anything was deleted, saved or inserted, and always when super
        // trans is supported. Otherwise a run that found nothing to fix logs nothing.
        if (hasInvalidFields || isSuperTransSupported()) {
            LogHelper.logDebugWithType("trans", "SUPER_TRANS", buffer.toString())
        }
    }

    override fun getCategory(categoryId: Long): CategoryVo? {
        return ServiceRegistry.getDefault().getCategoryService().getCategoryById(categoryId)
    }

    override fun listSubcategories(parentId: Long): List<CategoryVo> {
        return ServiceRegistry.getDefault().getCategoryService().listSubcategoryByParentId(parentId)
    }

    override fun getAccount(
        accountId: Long,
        isChinese: Boolean
    ): AccountVo? {
        // isChinese is forwarded unchanged to the account service.
        return ServiceRegistry.getDefault().getAccountService().getAccountById(accountId, isChinese)
    }

    override fun getCorporation(corporationId: Long): CorporationVo? {
        return ServiceRegistry.getDefault().getCorporationService().getCorporationById(corporationId)
    }

    override fun getProject(projectId: Long): ProjectVo? {
        // Projects are looked up through the tag service.
        return ServiceRegistry.getDefault().getTagService().getProjectById(projectId)
    }

    companion object {
        /**
         * Because it lives in the companion, this one lock is shared by every instance, including
         * ones built directly rather than through getInstance.
         */
        private val lock = Any()

        private var instance: SuperTransTemplateManager? = null

        fun getInstance(): SuperTransTemplateManager {
            // Creates the instance on the first call and returns that same object on later calls.
            // The public constructor still allows other instances to be built.
            return instance ?: SuperTransTemplateManager().also { instance = it }
        }
    }
}
