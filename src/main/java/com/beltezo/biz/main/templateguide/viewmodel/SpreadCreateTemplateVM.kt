/*
 * Holds state for a template-picking screen: a list of recommended templates, the selected
 * template and a load flag. getDetailAndRecommendTemplate runs a detail fetch and a recommendation
 * request in parallel on IO. Back on Main, it marks the fetched template as selected, replaces the
 * list only when recommendations arrive, and posts true or false to loadState.
 * getTemplateDetailbyId returns a new LiveData for each call and fills it from an in-memory cache
 * or a fetch, with null on an empty id, a missing result or an error.
 */
package com.beltezo.biz.main.templateguide.viewmodel

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.templatemarket.model.TemplateDetail
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import unnamed.LogHelper
import unnamed.RequestUtil
import unnamed.TemplateApi
import unnamed.GuideTemplate as TemplateItem
import unnamed.TemplateListService

class SpreadCreateTemplateVM : BaseViewModel() {
    /**
     * The list is cleared and refilled in place, so the object returned by templates() reflects
     * later loads.
     */
    private var templates = mutableListOf<TemplateItem>()
    fun templates(): MutableList<TemplateItem> = templates
    private var currentTemplate: TemplateItem? = null
    fun getCurrentTemplate(): TemplateItem? = currentTemplate
    fun setCurrentTemplate(it: TemplateItem?) { currentTemplate = it }

    val loadState = MutableLiveData<Boolean>()

    /**
     * Keyed by template id and written only with non-null results, so a lookup that found nothing
     * is fetched again on the next call.
     */
    private val detailCache = mutableMapOf<String, TemplateDetail>()

    /**
     * 获取选中的模板详情和推荐的模板列表
     * @param storeId String
     */
    fun getDetailAndRecommendTemplate(storeId: String?) {
        // supervisorScope stops a failure in one async from cancelling its sibling; the exception
        // surfaces at await and is caught below.
        viewModelScope.launch(Dispatchers.Main) { supervisorScope {
            val api = Networker.createService(URLConfig.sSsjApiServerUrl, TemplateApi::class.java)
            val deferredTemplateDetail = async(Dispatchers.IO) {
                val templateService = TemplateListService()
                if (!storeId.isNullOrEmpty())
                    templateService.getTemplateDetail(storeId)
                else null
            }

            val deferredRecommend = async(Dispatchers.IO) {
                val map = hashMapOf<String, Long>()
                if (!storeId.isNullOrEmpty())
                    // A non-numeric id makes toLong throw here, which reaches the catch through
                    // await and sets loadState to false.
                    map["templateId"] = storeId.toLong()
                val response = api.requestRecommedTemplateById(RequestUtil.getDeviceInfoJson(), map).execute()
                response.body()
            }
            try {
                val templateDetail = deferredTemplateDetail.await()
                val templateList = deferredRecommend.await()
                // With no detail, currentTemplate keeps whatever value it held before.
                templateDetail?.template?.let {
                    val item =  TemplateItem(it)
                    item.isSelected = true
                    setCurrentTemplate(item)
                }
                // A null or empty recommendation result leaves the previous list untouched but
                // still reports success.
                if (!templateList.isNullOrEmpty()) {
                    templates.clear()
                    templateList.forEachIndexed { _, recommendTemplate ->
                        templates.add(TemplateItem(recommendTemplate))
                    }
                }
                loadState.value = true
            } catch (e: Exception) {
                loadState.value = false
                LogHelper.logDetailed("", Build.MODEL, "SpreadCreateTemplateVM", e.message)
            }
        } }
    }

    /**
     * 通过id获取模板详情
     */
    fun getTemplateDetailbyId(templateId: String?): MutableLiveData<TemplateDetail?> {
        // Each call gets its own LiveData, so callers must observe the instance returned.
        val liveData = MutableLiveData<TemplateDetail?>()
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if (templateId.isNullOrEmpty()) {
                    liveData.value = null
                    return@launch
                }
                // For example, a second call with "12" after a successful fetch answers from the
                // cache without any IO.
                if (detailCache.containsKey(templateId)) {
                    liveData.value = detailCache[templateId]
                    return@launch
                }
                val templateDetail = withContext(Dispatchers.IO) {
                    val templateService = TemplateListService()
                    templateService.getTemplateDetail(templateId)
                }
                if (templateDetail != null) {
                    detailCache[templateId] = templateDetail
                    liveData.value = templateDetail
                } else {
                    liveData.value = null
                }
            } catch (e: Exception) {
                LogHelper.logDetailed("", "MyMoney", "GuideCreateTemplateVM", e.message)
                liveData.value = null
            }
        }
        return liveData
    }

    companion object
}
