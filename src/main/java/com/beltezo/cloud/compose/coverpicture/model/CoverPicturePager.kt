/*
 * Lists the two cover picture pages, each with its display title.
 */
package com.beltezo.cloud.compose.coverpicture.model

enum class CoverPicturePager(val title:String){
    HOME_PAGER("精品推荐"),
    MINE_PAGER("我的图片"),
}
