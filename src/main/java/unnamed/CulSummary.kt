/*
 * Gson-mapped record of a path plus optional metadata, where only path and component are readable
 * from outside the class.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CulSummary(
    @SerializedName("path")
    val path: String,
    @SerializedName("component")
    val component: String? = null,
    @SerializedName("modified_time")
    private val modifiedTime: String? = null,
    @SerializedName("cul_version")
    private val culVersion: String? = null,
    @SerializedName("kind")
    private val kind: String? = null,
    @SerializedName("mime")
    private val mime: String? = null,
    @SerializedName("title")
    private val title: String? = null
) {
    fun relativePathFrom(basePath: String): String {
        return if (path.startsWith(basePath) &&
            (path.length == basePath.length || path[basePath.length] == '/')
        ) {
            // Strips the base and its separating slash, e.g. path "/a/b/c" with base "/a" gives
            // "b/c", while base "/a" against path "/ab" fails the slash check and gives "".
            path.substring(basePath.length + 1)
        } else {
            ""
        }
    }
}
