package com.beltezo.cloud.ui.supertrans.widget

/**
 * Default content type for list items: always null.
 */
object NullContentType : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every item gets the same null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
