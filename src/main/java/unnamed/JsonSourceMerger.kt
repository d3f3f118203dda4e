package unnamed

import org.json.JSONObject

/**
 * 将多个来源的 JSON 合并为一个 JSON。
 */
fun interface JsonSourceMerger {
    /**
     * Keys name each source; one merged JSONObject comes back. A single method, so a lambda can
     * implement it.
     */
    fun merge(source: Map<String, JSONObject>): JSONObject?
}
