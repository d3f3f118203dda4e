/*
 * Pairs a filter configuration view with its presenter. loadConfig takes a template id or a source
 * type, both nullable, and the view answers through showConfig or showLoadError, which receives
 * both identifiers with the error. saveConfig returns its success flag directly.
 */
package com.beltezo.biz.supertrans.presenter

import com.beltezo.book.db.model.SuperTransTemplateConfig

/**
 * 筛选配置契约
 */
interface TemplateConfigContract {
    interface View {
        /**
         * 加载筛选配置
         */
        fun showConfig(config: SuperTransTemplateConfig)

        /**
         * 筛选配置加载失败时回调
         */
        fun showLoadError(
            templateId: Long?,
            templateSourceType: Int?,
            e: Throwable
        )
    }

    interface Presenter {
        /**
         * 加载筛选配置
         */
        fun loadConfig(templateId: Long?, templateSourceType: Int?)

        /**
         * 保存筛选配置
         */
        fun saveConfig(
            templateId: Long?,
            templateSourceType: Int?,
            config: SuperTransTemplateConfig.SectionConfig
        ): Boolean

        /**
         * 释放资源
         */
        fun dispose()
    }
}
