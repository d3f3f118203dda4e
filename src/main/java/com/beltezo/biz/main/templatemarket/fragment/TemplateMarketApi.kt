package com.beltezo.biz.main.templatemarket.fragment

import com.beltezo.book.templatemarket.model.TemplateIndexVo
import unnamed.AppContextHolder
import unnamed.RxCacheManager
import unnamed.TemplateListService

/**
 * The template market's category lists for TemplateMarketFragmentV12 (blocking; call off the main
 * thread). requestCategoryNewTemplateVos fetches the market's first page (TemplateListService) and
 * keeps it on disk; loadCategoryNewTemplateVos reads the list last kept (null before any fetch), so
 * the market shows at once and is refreshed when online.
 */
class TemplateMarketApi {
    private val cache = RxCacheManager.createCache(AppContextHolder.application, "template_market")

    fun loadCategoryNewTemplateVos(): List<TemplateIndexVo>? =
        cache.get(CACHE_KEY, Array<TemplateIndexVo>::class.java)?.toList()

    fun requestCategoryNewTemplateVos(): List<TemplateIndexVo>? {
        val templates = TemplateListService().getTemplateList(1)
        if (!templates.isNullOrEmpty()) {
            cache.put(CACHE_KEY, templates.toTypedArray())
        }
        return templates
    }

    private companion object {
        const val CACHE_KEY = "category_new_templates"
    }
}
