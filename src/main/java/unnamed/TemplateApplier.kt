package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig

/**
 * Template id and source type may both be null in applyTemplate and clearTemplate.
 */
interface TemplateApplier {
    /**
     * 应用模板
     * @param templateId 模板 ID
     * @param templateSourceType 模板来源类型
     * @param config 模板配置
     * @return true 表示成功应用了模板，false 表示未应用
     */
    fun applyTemplate(
        templateId: Long?,
        templateSourceType: Int?,
        config: SuperTransTemplateConfig.SectionConfig
    ): Boolean

    /**
     * 清除模板
     * @param templateId 模板 ID
     * @param templateSourceType 模板来源类型
     */
    fun clearTemplate(templateId: Long?, templateSourceType: Int?)

    /**
     * 释放资源
     */
    fun dispose()
}
