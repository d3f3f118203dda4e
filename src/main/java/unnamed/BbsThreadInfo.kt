/*
 * Holds one forum thread record whose fields Gson maps from the JSON keys named in each
 * SerializedName annotation. Every constructor parameter has a default: an empty string, an empty
 * list or zero. Only recommends and the recommend flag can change after construction; the flag is
 * stored as an integer and read or written as a Boolean through isRecommend and setRecommend.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BbsThreadInfo(
    @SerializedName("uid") val uid: String = "",
    @SerializedName("fid") val fid: String = "",
    @SerializedName("tid") val tid: String = "",
    @SerializedName("groupId") val groupId: String = "",
    @SerializedName("group") val group: String = "",
    @SerializedName("topicId") val topicId: String = "",
    @SerializedName("topic") val topic: String = "",
    @SerializedName("thumb") val thumb: List<String> = emptyList(),
    @SerializedName("author") val author: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("subject") val subject: String = "",
    @SerializedName("summary") val summary: String = "",
    @SerializedName("images") val images: List<String> = emptyList(),
    @SerializedName("dateline") val dateline: String = "",
    @SerializedName("views") val views: String = "",
    @SerializedName("posts") val posts: Int = 0,
    @SerializedName("recommends") var recommends: String = "",
    @SerializedName("isRecommend") var recommendValue: Int = 0,
) {
    /**
     * Only the exact value 1 counts as recommended, so 0, 2 or any other integer reads as false.
     */
    val isRecommend: Boolean get() = recommendValue == 1
    
    fun setRecommend(value: Boolean) {
        recommendValue = if (value) 1 else 0
    }
}
