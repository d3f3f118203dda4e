package unnamed

import org.json.JSONArray

/** Collection helpers shared by Java and Kotlin callers; a null collection or map counts as empty. */
object CollectionUtils {

    @JvmStatic fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
    @JvmStatic fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)
    @JvmStatic fun isEmptyCollection(collection: Collection<*>?): Boolean = isEmpty(collection)
    @JvmStatic fun isNotEmptyCollection(collection: Collection<*>?): Boolean = !isEmpty(collection)
    @JvmStatic fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)
    @JvmStatic fun isMapNullOrEmpty(map: Map<*, *>?): Boolean = map == null || map.isEmpty()
    @JvmStatic fun isNotEmptyMap(map: Map<*, *>?): Boolean = !isMapNullOrEmpty(map)

    /** True when [index] lies in 0 until size. */
    @JvmStatic fun isValidIndex(collection: Collection<*>?, index: Int): Boolean =
        collection != null && index >= 0 && index < collection.size
    @JvmStatic fun isIndexValid(collection: Collection<*>?, index: Int): Boolean = isValidIndex(collection, index)

    /** size - 1, so -1 for an empty or null list. */
    @JvmStatic fun lastIndex(list: List<*>?): Int = (list?.size ?: 0) - 1
    @JvmStatic fun getLastIndex(list: List<*>?): Int = lastIndex(list)

    @JvmStatic fun <T> emptyList(): List<T> = kotlin.collections.emptyList()
    @JvmStatic fun <T> empty(): List<T> = kotlin.collections.emptyList()
    @JvmStatic fun <T> listOf(vararg items: T): List<T> = items.toList()
    @JvmStatic fun <T> asList(vararg items: T): List<T> = items.toList()
    @JvmStatic fun <T> collectionsOf(vararg items: T): List<T> = items.toList()
    @JvmStatic fun <T> toList(vararg items: T): List<T> = items.toList()
    @JvmStatic @JvmName("toListOfArray") fun <T> toList(array: Array<T>): List<T> = array.toList()
    @JvmStatic fun <T> arrayToList(array: Array<T>): ArrayList<T> = ArrayList(array.asList())
    @JvmStatic fun <T> mutableListOf(vararg items: T): MutableList<T> = items.toMutableList()
    @JvmStatic fun <T> arrayListOf(vararg items: T): ArrayList<T> = ArrayList(items.asList())
    @JvmStatic fun <T> toArrayList(vararg items: T): ArrayList<T> = ArrayList(items.asList())

    /** The items as a JSON array text. */
    @JvmStatic fun listToStr(list: Collection<*>?): String = JSONArray(list ?: kotlin.collections.emptyList<Any>()).toString()
}
