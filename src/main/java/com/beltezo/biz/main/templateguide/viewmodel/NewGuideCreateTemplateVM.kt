/*
 * Builds the template choices for the new-user guide and publishes them through LiveData.
 * getRecommendTemplate first tries the remote recommendation and flattens its groups into
 * GuideTemplate items through convertRecommendData. It falls back to buildChooseTemplates when
 * offline, when the result is empty, or on any exception. getRecommendTemplateLocal uses only that
 * local list, which is ordered by the scene getSelectedScene reads from widget config.
 * loadCreateCloudBookId separately fills the shared templates list with ids for creating a cloud
 * book.
 */
package com.beltezo.biz.main.templateguide.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.templatemarket.model.TemplateVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountBooksManager
import unnamed.AppContextHolder
import unnamed.BookMarketApi
import unnamed.CollectionUtils
import unnamed.GuideTemplate
import unnamed.HomeTemplateConfig
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.RecommendRequester
import unnamed.RecommendResult
import unnamed.RecommendResult.RecommendGroup
import unnamed.RecommendTemplate
import unnamed.WidgetManager

@StabilityInferred(parameters = 0)
class NewGuideCreateTemplateVM : BaseViewModel() {
    /**
     * Receives the result of getRecommendTemplate; getRecommendTemplateLocal returns its own
     * LiveData instead.
     */
    val templateLiveData = MutableLiveData<List<GuideTemplate>>()
    /**
     * Built on first use, so only loadCreateCloudBookId creates the API.
     */
    private val templateApi: BookMarketApi by lazy {
        BookMarketApi.createApi()
    }
    /**
     * Cleared and refilled by loadCreateCloudBookId from an IO coroutine, so it can still be empty
     * right after that call returns.
     */
    val templates: ArrayList<TemplateVo> = arrayListOf()
    /**
     * Incoming recommendation type that convertRecommendData rewrites to 9.
     */
    private val occasion2Category = 2

    /**
     * 根据本地模板拼装引导模板，并按选中的场景排序
     */
    fun buildChooseTemplates(): MutableList<GuideTemplate> {
        val dailyTemplates = arrayListOf<GuideTemplate>()
        val familyTemplates = arrayListOf<GuideTemplate>()
        val recommendGuideTemplate = arrayListOf<GuideTemplate>()
        AccountBooksManager.getInstance().reload()
        val templatesList = AccountBooksManager.getInstance().allTemplates
        for (template in templatesList) {
            // Null entries in allTemplates are skipped.
            template?:continue
            val icon = template.thumbnail
            val title = template.remark
            // The local template's title is passed as the guide id, its remark as the display
            // name, and backgroundKey fills two constructor slots.
            val templateId = template.title
            val showIcon = template.backgroundKey
            val bookName = template.remark
            // Only these five remark values produce a guide entry and any other local template is
            // dropped. The first two cases go to the daily group and the last three to the scene
            // group, each with fixed type, tags and persona.
            when (bookName) {
                "家庭账本" -> {
                    GuideTemplate(false, icon, showIcon, templateId, title, showIcon).apply {
                        this.type = "日常"
                        this.tags = CollectionUtils.asList("食品酒水", "人情费用")
                        this.persona = "三口之家"
                    }.also {
                        dailyTemplates.add(it)
                    }
                }
                "标准理财" -> {
                    // Unlike the other cases, the display name here is a fixed string rather than
                    // the template's remark.
                    GuideTemplate(false, icon, showIcon, templateId, "标准账本", showIcon).apply {
                        this.type = "日常"
                        this.tags = CollectionUtils.asList("衣食住行", "预算管理")
                        this.persona = "日常消费"
                    }.also {
                        dailyTemplates.add(it)
                    }
                }
                "装修账本" -> {
                    GuideTemplate(false, icon, showIcon, templateId, title, showIcon).apply {
                        this.type = "场景"
                        this.tags = CollectionUtils.asList("装修人工", "家具设备")
                        this.persona = "新晋业主"
                    }.also {
                        familyTemplates.add(it)
                    }
                }
                "旅游账本" -> {
                    GuideTemplate(false, icon, showIcon, templateId, title, showIcon).apply {
                        this.type = "场景"
                        this.tags = CollectionUtils.asList("餐饮", "住宿", "交通", "娱乐")
                        this.persona = "旅游人士"
                    }.also {
                        familyTemplates.add(it)
                    }
                }
                "家有宝宝" -> {
                    GuideTemplate(false, icon, showIcon, templateId, title, showIcon).apply {
                        this.type = "场景"
                        this.tags = CollectionUtils.asList("奶粉", "尿不湿", "早教")
                        this.persona = "宝爸宝妈"
                    }.also {
                        familyTemplates.add(it)
                    }
                }
            }
        }

        // With "日常" selected, daily entries come first and scene entries follow. Any other value,
        // including the default "场景", puts scene entries first. Within each group, order follows
        // allTemplates.
        getSelectedScene().let { selectedScene ->
            if (selectedScene == "日常") {
                recommendGuideTemplate.addAll(dailyTemplates)
                recommendGuideTemplate.addAll(familyTemplates)
            } else {
                recommendGuideTemplate.addAll(familyTemplates)
                recommendGuideTemplate.addAll(dailyTemplates)
            }
        }
        return recommendGuideTemplate
    }

    /**
     * 场景、日常
     */
    fun getSelectedScene(): String {
        //新手引导选择tab：
        val WIDGET_ID_SELECT_TEMPLATE = "novice_guidance_select_template"
        val WIDGET_CONFIG_SCENE = "selected_scene"
        // An empty config, a missing key, or a value other than the two allowed strings all yield
        // "场景", so callers only ever see one of those two values.
        val typeStr = WidgetManager.getInstance().getConfig(WIDGET_ID_SELECT_TEMPLATE).let {
            if (TextUtils.isEmpty(it)) return@let "场景"
            JSONObject(it).optString(WIDGET_CONFIG_SCENE, "场景").let { acConfig ->
                return@let if (acConfig == "日常" || acConfig == "场景") acConfig else "场景"
            }
        }
        return typeStr
    }

    fun getRecommendTemplate(context: Context) {
        // The fallback paths reassign this list rather than appending to it, so a fallback
        // replaces any remote entries already added.
        var resultList = mutableListOf<GuideTemplate>()
        vmLaunchOnError(block = {
            withContext(Dispatchers.IO) {
                // Offline, no request is made and the local list is used directly.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    resultList = buildChooseTemplates()
                    return@withContext
                }
                try {
                    val result: RecommendResult?
                    val recommendTemplateData: HomeTemplateConfig =
                        RecommendRequester.getInstance().getRecommendation()!!
                    result = convertRecommendData(recommendTemplateData)
                    result?.groups?.let { it ->
                        it.forEach { bean ->
                            bean.templates.forEach {
                                // Every template of every group becomes one entry, in group order;
                                // group titles are not added as separate items.
                                resultList.add(GuideTemplate(it))
                            }
                        }
                    }
                    // A response that yields no templates also falls back to the local list.
                    if (resultList.isNullOrEmpty()) {
                        resultList = buildChooseTemplates()
                    }
                } catch (exception: Exception) {
                    // Any exception from the request or the conversion discards partial results in
                    // favour of the local list, and its message is logged.
                    resultList = buildChooseTemplates()
                    LogHelper.logDetailed(
                        "", "MyMoney", "GuideCreateTemplateVM", exception.message
                    )
                }
            }
            templateLiveData.value = resultList
        }, onError = {
            LogHelper.logCaught(
                "", "MyMoney", "GuideCreateTemplateVM", it
            )
        })
    }

    /**
     * 本地读取的推荐数据
     */
    fun getRecommendTemplateLocal(): MutableLiveData<List<GuideTemplate>> {
        // A new LiveData on each call, separate from templateLiveData, which gets a single value
        // once the IO work finishes.
        val recommendTemplateLiveData = MutableLiveData<List<GuideTemplate>>()
        var resultList = mutableListOf<GuideTemplate>()

        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try {
                    // If building throws, resultList stays empty and an empty list is posted.
                    resultList = buildChooseTemplates()
                } catch (exception: Exception) {
                    LogHelper.logDetailed(
                        "", "MyMoney", "GuideCreateTemplateVM", exception.message
                    )
                }
            }
            recommendTemplateLiveData.value = resultList
        }
        return recommendTemplateLiveData
    }

    /**
     * Keeps the order of modules and of templates within each module, copying the module title
     * onto both the group and each template. The id fills both templateId and sourceId, and
     * description fills both description and summary. For example, type 2 becomes 9 and type 5
     * stays 5. An exception from a numeric conversion propagates, and in getRecommendTemplate it
     * triggers the local fallback.
     */
    fun convertRecommendData(recommendTemplateData: HomeTemplateConfig): RecommendResult {
        val groupModules = recommendTemplateData.groupModules
        val result = RecommendResult()
        val groups = arrayListOf<RecommendGroup>()
        groupModules.forEach {
            // RecommendGroup is an inner class, so each group is created through the result
            // instance.
            val group: RecommendGroup = result.RecommendGroup()
            val templates = arrayListOf<RecommendTemplate>()
            group.title = it.title
            it.templateList.forEach { info ->
                val template = RecommendTemplate()
                template.templateId = info.templateId.toLong()
                template.sourceId = info.templateId.toLong()
                template.name = info.templateName
                template.coverUrl = info.coverUrl
                // 类型2映射为9，其余类型原样保留
                if (info.type.toInt() == occasion2Category) {
                    template.type = 9
                } else {
                    template.type = info.type.toInt()
                }
                template.description = info.description
                template.tagList = info.tagList
                template.groupTitle = it.title
                template.summary = info.description
                templates.add(template)
            }
            group.templates = templates
            groups.add(group)
        }
        result.groups = groups
        return result
    }

    /**
     * 获取用于创建云账本的模板ID
     */
    fun loadCreateCloudBookId() {
        // Cleared even when offline, so with no network the list stays empty.
        templates.clear()
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            vmLaunchOnError(block = {
                withContext(Dispatchers.IO) {
                    // Each returned id becomes a TemplateVo with occasion 9 and a fixed dfrom
                    // value. If the call fails, onError only logs, and the list keeps whatever was
                    // added before the failure.
                    val result = templateApi.getCreateCloudBookId()
                    val ids = result.ids
                    for (id in ids) {
                        val vo = TemplateVo()
                        vo.templateId = id
                        vo.occasion = 9
                        vo.dfrom = "默认创建"
                        templates.add(vo)
                    }
                }
            }, onError = {
                LogHelper.logCaught("", "MyMoney", "GuideCreateTemplateVM", it)
            })
        }
    }

    companion object
}
