/*
 * Builds a JSON request body from chained setters, each of which puts one key and returns the same
 * builder; toJsonString then serializes it.
 */
package unnamed

import org.json.JSONObject

class RequestParamsBuilder {
    private val params = JSONObject()
    /**
     * JSONObject.put replaces an existing key, so calling a setter twice keeps only the last
     * value.
     */
    fun withSyncId(bookId: String): RequestParamsBuilder {
        params.put("syncId", bookId)
        return this
    }

    fun withSearchFrom(searchFrom: String): RequestParamsBuilder {
        params.put("search_from", searchFrom)
        return this
    }

    fun withSearchKey(searchKey: String): RequestParamsBuilder {
        params.put("search", searchKey)
        return this
    }

    fun withSearchType(type: String): RequestParamsBuilder {
        params.put("search_type", type)
        return this
    }

    fun withService(name: String): RequestParamsBuilder {
        params.put("service", name)
        return this
    }

    fun withSourceId(id: String): RequestParamsBuilder {
        params.put("source_id", id)
        return this
    }

    fun withSourceType(type: String): RequestParamsBuilder {
        params.put("source_type", type)
        return this
    }

    /**
     * The templateId argument is stored under the storeId key.
     */
    fun withStoreId(templateId: String): RequestParamsBuilder {
        params.put("storeId", templateId)
        return this
    }

    /**
     * The time is stored as a decimal string, so 42 becomes "42" rather than a JSON number.
     */
    fun withTimeOp(time: Long): RequestParamsBuilder {
        params.put("time_op", time.toString())
        return this
    }

    /**
     * Only keys whose setters were called appear; with none called, the result is {}.
     */
    fun toJsonString(): String = params.toString()
}
