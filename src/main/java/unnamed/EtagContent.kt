package unnamed

import org.json.JSONObject

/**
 * A downloaded config with the etag it came with, cached as JSON so the next request can be
 * conditional on the etag.
 */
data class EtagContent(val etag: String, val content: String) {

    fun toJson(): String = JSONObject().put("etag", etag).put("content", content).toString()

    companion object {
        /** This object, for callers that parse through a parser. */
        val parser: Companion get() = this

        @JvmStatic
        fun parse(json: String): EtagContent {
            val obj = JSONObject(json)
            return EtagContent(obj.optString("etag"), obj.optString("content"))
        }

        @JvmStatic
        fun fromJson(json: String): EtagContent = parse(json)
    }
}
