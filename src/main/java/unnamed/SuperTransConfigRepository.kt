/*
 * Keeps the template configuration in a single JSON string held in the companion object instead of
 * storing it per key. Both save methods merge the section config into that shared JSON, and both
 * getters rebuild a config from it, ignoring the source type and template id. The overridden
 * methods are synchronized on the single instance, so saves and reads do not interleave.
 */
package unnamed

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.book.db.model.SuperTransTemplateConfig
import org.json.JSONException
import org.json.JSONObject

class SuperTransConfigRepository : SuperTransRepository() {
    companion object {
        @JvmField
        val instance = SuperTransConfigRepository()

        @JvmField
        var configJson: String? = null
    }

    private fun saveConfig(config: SuperTransTemplateConfig.SectionConfig): Boolean {
        // A null or unparseable stored string starts from an empty JSON object, so a save never
        // fails on bad stored data and returns true.
        val obj = try {
            configJson?.let { configJson ->
                JSONObject(configJson)
            } ?: JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }

        config.applyTo(obj)
        configJson = obj.toString()
        return true
    }

    @Synchronized
    override fun saveConfigBySourceType(sourceType: Int, config: SuperTransTemplateConfig.SectionConfig): Boolean {
        return saveConfig(config)
    }

    @Synchronized
    override fun saveConfigByTemplateId(templateId: Long, config: SuperTransTemplateConfig.SectionConfig): Boolean {
        return saveConfig(config)
    }

    @Synchronized
    override fun getConfigBySourceType(sourceType: Int): SuperTransTemplateConfig? {
        return SuperTransTemplateConfig.create(null, 16, configJson)
    }

    @Synchronized
    override fun getConfigByTemplateId(templateId: Long): SuperTransTemplateConfig? {
        return SuperTransTemplateConfig.create(null, 16, configJson)
    }
}
