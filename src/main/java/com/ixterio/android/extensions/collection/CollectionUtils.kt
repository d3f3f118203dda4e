package com.ixterio.android.extensions.collection

object CollectionUtils {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    @JvmStatic
    fun isIndexValid(collection: Collection<*>?, index: Int): Boolean =
        collection != null && index >= 0 && index < collection.size
}
