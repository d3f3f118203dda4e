/*
 * Holds an ad's display text, picture URLs, tracking URL lists, a target URL and a position style
 * that can be compared against the STYLE_ constants. Every field is nullable and defaults to null.
 */
package com.ixterio.cometengine.model

import androidx.annotation.Keep

@Keep
data class CulAdData(
    val title:String? = null,
    val label:String? = null,
    val buttonCopywriter:String? = null,
    val subHead:String? = null,
    val copywriter:String?= null,
    val copywriter2:String?= null,
    val copywriter3:String?= null,
    val picUrl:String? = null,
    val picUrl2:String? = null,
    val picUrl3:String? = null,
    val showUrl:List<String>? = null,
    val clickUrl:List<String>? = null,
    val closeUrl: List<String>? = null,
    val gotoUrl:String? = null,
    val positionStyle:String? = null,
    private val positionIndex:String? = null
) {
    companion object{
        const val STYLE_21242424 = "21242424"
        const val STYLE_2132380 = "2132380"
        const val STYLE_2132381 = "2132381"
        const val STYLE_2148 = "2148"
        const val STYLE_2124658 = "2124658"
    }

    /**
     * Parses positionIndex as an Int and returns -1 when it is null or not numeric, so "3" gives 3
     * while "abc" gives -1.
     */
    fun getPositionIndex():Int{
        positionIndex?.let {
            val position = it.toIntOrNull()
            if (position != null){
                return position
            }
        }
        return -1
    }
}
