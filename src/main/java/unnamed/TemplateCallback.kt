package unnamed

import com.beltezo.book.db.model.SuperTransTemplateConfig

/**
 * Either the loaded config or an error is reported; the template id and source type may be null.
 */
interface TemplateCallback {
    fun onTemplateLoaded(config: SuperTransTemplateConfig)
    fun onTemplateError(templateId: Long?, templateSourceType: Int?, error: Throwable)
}
