/*
 * Holds a view size in dp where a negative value means a default: the screen width for width and
 * zero for height.
 */
package unnamed

import com.ad.TTAdHelper

class ViewSize(private val widthInDp: Float, private val heightInDp: Float) {

    fun getWidthDp(): Float {
       return  if (widthInDp < 0){
            TTAdHelper.getScreenWidthDp()
        }else widthInDp
    }

    fun getHeightDp(): Float {
        return  if (heightInDp < 0){
             0F
        }else heightInDp
    }

    companion object
}
