/*
 * Pairs an etag with its content string and converts the pair to and from a JSON object with etag
 * and content keys.
 */
package unnamed

import org.json.JSONObject

/**
 * 带有Etag与Content的数据
 *
 * @param etag 数据的 Etag
 * @param content 数据
 */
data class CulContent(val etag: String, val content: String) {

    companion object {
        private val EMPTY = CulContent("", "")

        fun from(jsonData: String): CulContent {
            if (jsonData.isEmpty()) {
                return EMPTY
            }

            // Empty input and unparsable JSON both return the shared empty instance; missing keys
            // become empty strings through optString.
            return try {
                JSONObject(jsonData).run {
                    val etag = this.optString("etag")
                    val content = this.optString("content")
                    CulContent(etag, content)
                }
            } catch (e: Throwable) {
                EMPTY
            }
        }
    }

    @Suppress("SwallowedException")
    fun toJson(): String {
        return JSONObject().apply {
            try {
                put("etag", etag)
                put("content", content)
            } catch (e: Throwable) {
                // do nothing
            }
        }.toString()
    }
}
