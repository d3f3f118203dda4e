package unnamed

import org.json.JSONArray

/** Lists stored as JSON array text (the form CollectionUtils.listToStr writes). */
object ArrayListUtils {
    /** The strings of [json]; empty for blank or unreadable text. */
    @JvmStatic
    fun of(json: String?): ArrayList<String> {
        val list = ArrayList<String>()
        if (json.isNullOrBlank()) return list
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                list.add(array.optString(i))
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "base", "ArrayListUtils", e)
        }
        return list
    }
}
