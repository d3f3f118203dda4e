/*
 * Declares the temporary template cache: a caller derives a key from a source type, then gets,
 * puts or removes a template under that key.
 */
package com.beltezo.biz.supertrans.data.source.cache

import com.beltezo.book.db.model.TransactionListTemplateVo

/**
 * 临时模板数据源
 */
interface SuperTransCacheSource {
    /**
     * 根据模板来源类型获取缓存Key
     */
    fun getCacheKey(sourceType: Int): String

    fun getTemplate(key: String): TransactionListTemplateVo?
    fun putTemplate(key: String, templateVo: TransactionListTemplateVo): Boolean
    fun removeTemplate(key: String): Boolean
}
