/*
 * Reads the string cached under key through the helper's cache, returning empty when nothing is
 * stored.
 */
package com.beltezo.cloud.ui.report.vm

import com.beltezo.cloud.domain.CacheRepositoryHelper

private class ReportFormCacheLoader(
    private val key: String
) : (CacheRepositoryHelper) -> String {
    override fun invoke(helper: CacheRepositoryHelper): String {
        return helper.getCache().getByType<String>(key, StringTypeToken().type) ?: ""
    }
}
