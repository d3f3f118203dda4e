/*
 * Child node for the footer under one page of a book's search results; footerKey joins its fields,
 * e.g. "b7-20-footer".
 */
package unnamed

import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType

data class AcrossBookSearchFooter(
    val bookId: String,
    val pageOffset: Int,
    val status: AcrossBookSearchUiType,
) : ChildNode() {

    val footerKey: String = "$bookId-$pageOffset-footer"
}
