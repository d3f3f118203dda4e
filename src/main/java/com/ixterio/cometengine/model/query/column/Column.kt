/*
 * Column describes one query column whose value is either computed by evaluating its formula
 * against a variable map or read from a JSON row. getActualValue picks the result type from the
 * inherited type and hands it to the reified evaluator. getActualText formats that result for
 * display and falls back to the raw JSON string. restoreFormatValue turns a displayed JSON value
 * back into a number, boolean or string. The mutable canFormat flag gates all formula evaluation:
 * while it is false, every text comes from the JSON data.
 */
package com.ixterio.cometengine.model.query.column

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ibm.icu.text.SimpleDateFormat
import com.ixterio.cometengine.util.FormatUtil
import org.json.JSONObject
import unnamed.FormulaEngine
import unnamed.FormulaValue

@Keep
data class Column(
    @SerializedName("field_name")
    val fieldName: String? = "",
    val placeholder: String? = "",
    val name: String,
    val function: Function? = null,
    val formula: String? = "",
    val aggregate: String? = "",
    var canFormat: Boolean = false,
    val columnIsCurrencyType: Boolean = false
) : TypedLabel() {
    
    /**
     * A column counts as currency if either its own flag or the base class says so.
     */
    override val isCurrencyType: Boolean
        get() = columnIsCurrencyType || super.isCurrencyType
    
    private fun moneyToDoubleCompat(moneyText: String): Double {
        // Only commas are stripped, so "1,234.50" becomes 1234.5, while anything else unparsable,
        // such as a currency symbol, yields 0.0.
        return moneyText.replace(",", "").toDoubleOrNull() ?: 0.0
    }

    /**
     * 按公式计算字段值；公式结果无法转换为 T 时返回 T 的默认值，
     * 不可格式化或没有公式时返回 null
     */
    private inline fun <reified T> getActualTextInternal(variables: Map<String, Any?>): T? {
        if (!canFormat || formula.isNullOrEmpty()) {
            return null
        }
        // This fallback is returned when evaluation does not succeed or its value cannot be
        // converted to T.
        val defaultValue: T = when (T::class) {
            Int::class -> 0 as T
            Long::class -> 0L as T
            Double::class -> 0.0 as T
            String::class -> "" as T
            Boolean::class -> false as T
            else -> "" as T
        }
        @Suppress("UNCHECKED_CAST")
        val result = FormulaEngine.evaluate(formula, variables as Map<String, Any>)
        var value: T? = null
        if (result is FormulaValue.SuccessValue) {
            // A direct cast is tried first, then a numeric conversion: an Int 3 requested as
            // Double becomes 3.0, and a Double 2.7 requested as Int becomes 2.
            value = result.value as? T ?: when (T::class) {
                Int::class -> (result.value as? Number)?.toInt() as? T
                Long::class -> (result.value as? Number)?.toLong() as? T
                Double::class -> (result.value as? Number)?.toDouble() as? T
                else -> null
            }
        }
        // Once the gate above passes, the result is never null, so null only means no formula or
        // not formattable.
        return value ?: defaultValue
    }
    
    /**
     * 将数据中的格式化值按字段类型还原为原始值
     * 
     * @param data 数据
     * @return 还原后的原始值，类型根据字段类型确定
     */
    fun restoreFormatValue(data: JSONObject): Any? {
        // A missing key gives null, unlike a present key, which gets org.json's defaults (NaN, 0,
        // false or an empty string).
        if (!data.has(name)) {
            return null
        }
        
        return when (type) {
            "double" -> data.optDouble(name)
            "currency" -> {
                val formattedValue = data.optString(name)
                moneyToDoubleCompat(formattedValue)
            }
            "percentage" -> {
                val formattedValue = data.optString(name)
                percentageToDoubleCompat(formattedValue)
            }
            "integer" -> data.optInt(name)
            "bool" -> data.optBoolean(name)
            "string", "image" -> data.optString(name)
            "date" -> data.optLong(name)
            else -> data.optString(name)
        }
    }

    /**
     * 基于变量上下文解析公式字段，缺省回退到 JSON 原值
     */
    fun getActualText(data: JSONObject, variables: Map<String, Any?>): String {
        val text: String? = when (type) {
            "double" -> {
                val ret = getActualTextInternal<Double>(variables)
                // For example, 3.14159 becomes "3.14", formatted in the default locale.
                ret?.let { String.format("%.2f", it) }
            }

            "currency" -> {
                val ret = getActualTextInternal<Double>(variables)
                ret?.let { FormatUtil.formatMoney(it) }
            }

            "percentage" -> {
                val ret = getActualTextInternal<Double>(variables)
                // The value is a fraction, so 0.125 displays as "12.50%".
                ret?.let { String.format("%.2f%%", it * 100) }
            }

            "date" -> {
                val mill = getActualTextInternal<Long>(variables)
                // The Long is treated as epoch milliseconds and formatted in the default time
                // zone.
                mill?.let { SimpleDateFormat("yyyy/MM/dd").format(it) ?: "" }
            }

            else -> getActualValue(variables)?.toString()
        }
        // A null here comes from the canFormat or formula gate, or from an unknown type.
        return text ?: data.optString(name)
    }

    /**
     * The result is typed per column type (for example Int for "integer"), or null when evaluation
     * is gated off or the type is unknown.
     */
    fun getActualValue(variables: Map<String, Any?>): Any? {
        return when (type) {
            "double" -> getActualTextInternal<Double>(variables)
            "percentage" -> getActualTextInternal<Double>(variables)
            "string" -> getActualTextInternal<String>(variables)
            "bool" -> getActualTextInternal<Boolean>(variables)
            "date" -> getActualTextInternal<Long>(variables)
            "currency" -> getActualTextInternal<Double>(variables)
            "integer" -> getActualTextInternal<Int>(variables)
            else -> null
        }
    }

}
