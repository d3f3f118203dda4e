/*
 * Mutable model for one premium feature details page: name, images, body text, question-answer
 * pairs and an optional additional block.
 */
package com.beltezo.cloud.ui.premiumfeature.details

data class PremiumFeatureDetailsPageItem(

    var name: String = "",

    var iconUrl: String = "",

    var picUrl: String = "",

    var content: String = "",

    var qaList: List<QaItem> = emptyList(),

    var additional: Additional? = null
) {
    data class QaItem(
        var question: String = "",
        var answer: String = ""
    )

    /**
     * 附加内容
     * @property contentType 内容类型
     */
    data class Additional(
        var description : String = "",

        var imgUrl: String = "",

        var imgLink: String = "",

        var contentType: Int = 0,
    ){
        /**
         * True only when contentType is 1; the default 0 gives false.
         */
        val isContentTypeOne
           get() = contentType == 1
    }
}
