package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig

/**
 * Template id and source type may both be null in every call.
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
     * Loads the section's stored config; the result goes to the view's onTemplateLoaded or
     * onTemplateError.
     */
    fun getSuperTransTemplateConfig(templateId: Long?, templateSourceType: Int?)

    /**
     * The name the setting screens call to (re)load the config: the same as
     * getSuperTransTemplateConfig.
     */
    fun clearTemplate(templateId: Long?, templateSourceType: Int?) =
        getSuperTransTemplateConfig(templateId, templateSourceType)

    /**
     * 释放资源
     */
    fun dispose()
}
