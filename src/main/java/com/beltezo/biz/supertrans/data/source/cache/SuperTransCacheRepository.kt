/*
 * Keeps temporary list templates in RxCacheManager under fixed string keys, one key per template
 * source type. Callers first map a source type to a key with getCacheKey, then read, write or
 * remove the template under that key. Removal works by saving null under the key. getInstance
 * hands out one shared instance.
 */
package com.beltezo.biz.supertrans.data.source.cache

import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.RxCacheManager

/**
 * 流水临时缓存相关
 */
class SuperTransCacheRepository : SuperTransCacheSource {
    override fun getTemplate(key: String): TransactionListTemplateVo? {
        return RxCacheManager.get(key, TransactionListTemplateVo::class.java)
    }

    override fun putTemplate(key: String, templateVo: TransactionListTemplateVo): Boolean {
        return RxCacheManager.save(key, templateVo)
    }

    /**
     * Only types 8 to 14 have named keys; for example, 13 gives the payout category key. Any other
     * type gets an empty key.
     */
    override fun getCacheKey(sourceType: Int): String {
        return when (sourceType) {
            /** 年维度 */
            8 -> "super_trans_temporary_template_year"
            /** 账户维度 */
            9 -> "super_trans_temporary_template_account"
            /** 成员维度 */
            10 -> "super_trans_temporary_template_member"
            /** 项目维度 */
            11 -> "super_trans_temporary_template_project"
            /** 商家维度 */
            12 -> "super_trans_temporary_template_corporation"
            /** 支出分类维度 */
            13 -> "super_trans_temporary_template_category_payout"
            /** 收入分类维度 */
            14 -> "super_trans_temporary_template_category_income"
            else -> ""
        }
    }

    override fun removeTemplate(key: String): Boolean {
        // 写入空值即移除缓存
        return RxCacheManager.save(key, null)
    }

    companion object {
        private var INSTANCE: SuperTransCacheRepository? = null

        @JvmStatic
        fun getInstance(): SuperTransCacheRepository {
            // The first call creates and stores the instance, and later calls return that same
            // object.
            return INSTANCE ?: SuperTransCacheRepository().apply {
                INSTANCE = this
            }
        }
    }
}
