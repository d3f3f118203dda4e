/*
 * Maps a SuiteInfo to a TransTemplateInfo whose link is the book market detail page for this id on
 * the mobile base URL.
 */
package unnamed

import com.beltezo.common.url.URLConfig

fun SuiteInfo.toBookDetail(): TransTemplateInfo {
    val html = URLConfig.mobileBaseUrl + "/bookMarket-v4/bookDetails.html?templateId=" + id
    val tags = StringBuilder()

    // name holds a JSON string array whose entries are joined with "、", e.g. ["a","b","c"] gives
    // "a、b、c"; a null or blank name leaves the tags empty.
    name?.takeIf { !it.isBlank() }?.let { json ->
        val parsedTags = JsonUtils3.fromJsonList(json, String::class.java)
        parsedTags.forEachIndexed { index, rawTag ->
            val tag = rawTag as String
            if (index == parsedTags.size - 1) {
                tags.append(tag)
            } else {
                tags.append(tag).append("、")
            }
        }
    }

    return TransTemplateInfo(
        id,
        "",
        sortOrder,
        displayName,
        tags.toString(),
        html,
        suiteInfo = this
    )
}
