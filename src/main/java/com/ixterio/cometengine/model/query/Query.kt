/*
 * Resolves display labels for fields of a JSON record by matching field names against the declared
 * and formula columns. getColumn builds a name-to-column map on first use. queryValueLabel builds
 * a source map per record from restored column values, then raw JSON keys, then lazily computed
 * formula values. It caches that map by the record's hash code and asks the column for text,
 * falling back to the raw JSON string.
 */
package com.ixterio.cometengine.model.query

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixterio.cometengine.model.query.column.Column
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.model.query.filter.Filter
import org.json.JSONObject
import unnamed.AppLogger
import unnamed.ValueProvider

@Keep
data class Query(val vtable: String,
                 val filter: Filter?,
                 private val columns: List<Column>?,
                 @SerializedName("formula_columns") private val formulaColumns: List<Column>?) {

    /**
     * Filled on first lookup; formula columns are added after plain ones, so a formula column with
     * the same name replaces the plain one.
     */
    private var columnMap: MutableMap<String, Column>? = null
    /**
     * Keyed by the record's hashCode(); this class only adds entries, never removes them.
     */
    private var sourceDataCacheMap: HashMap<Int, MutableMap<String, Any?>>? = null

    fun getColumn(fieldName: String): Column? {
        if (columns.isNullOrEmpty() && formulaColumns.isNullOrEmpty()) {
            return null
        }

        if (columnMap == null) {
            columnMap = mutableMapOf()
        }
        val columnMap = columnMap!!
        // A non-empty column list always adds at least one entry, so this fill runs once per
        // instance.
        if (columnMap.isEmpty()) {
            columns?.forEach {
                columnMap[it.name] = it
            }
            formulaColumns?.forEach {
                val name = it.name
                it.canFormat = true
                columnMap[name] = it
            }
        }
        return columnMap[fieldName]
    }

    /**
     * Yields an empty string when no label is found or the label text is null.
     */
    fun queryValue(data: JSONObject, queryName: String) = queryValueLabel(data, queryName)?.label ?: ""

    fun queryValueLabel(data: JSONObject, queryName: String): TypedLabel? {

        val column = getColumn(queryName)

        val code = data.hashCode()
        val cacheSourceDataMap = sourceDataCacheMap?.get(code)

        // 原始数据
        val sourceDataMap: MutableMap<String, Any?> = (cacheSourceDataMap ?: run {

            val sourceDataMap: MutableMap<String, Any?> = HashMap()

            // Restored values go in first and take precedence over raw JSON keys of the same name;
            // null restores are skipped so the raw value can fill in.
            columns?.forEach {
                val value = it.restoreFormatValue(data)
                if (value != null) {
                    sourceDataMap[it.name] = value
                }
            }

            data.keys().forEach {
                if (!sourceDataMap.containsKey(it)) {
                    sourceDataMap[it] = data[it]
                }
            }

            // Formula columns only fill names still absent, so a value already present in the data
            // shadows the formula.
            formulaColumns?.forEach { b ->
                if (!sourceDataMap.containsKey(b.name)) {
                    // 公式列的值在首次取用时才计算并回写
                    sourceDataMap[b.name] = object : ValueProvider {

                        override fun provideValue(): Any {
                            // A thrown exception or a null result becomes an empty string, so a
                            // failing formula reads as blank rather than propagating.
                            val data = runCatching { getColumn(b.name)?.getActualValue(sourceDataMap) }.getOrNull() ?: ""
                            sourceDataMap[b.name] = data
                            return data
                        }
                    }
                }
            }
            sourceDataMap
        })

        // Only a freshly built map is stored; later calls with a record of the same hash code
        // reuse it.
        if (cacheSourceDataMap == null) {

            if (sourceDataCacheMap != null) {
                sourceDataCacheMap!![code] = sourceDataMap
            } else {
                sourceDataCacheMap = hashMapOf(code to sourceDataMap)
            }
        }

        // Exceptions from the column's text lookup are logged and treated as no label.
        val labelResult = kotlin.runCatching {
            if (column != null) TypedLabel(label = column.getActualText(data, sourceDataMap), type = column.type)
            else null
        }.onFailure {
            AppLogger.d("Query", it)
        }
        var label = labelResult.getOrNull()

        // 列无法给出结果时，回退到 json 中的原值
        if (label == null && data.has(queryName)) {
            label = TypedLabel(data.optString(queryName))
        }
        return label
    }
}
