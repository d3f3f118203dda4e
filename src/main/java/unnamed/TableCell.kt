/*
 * Holds a typed label value; by default, each cell gets its own empty JSONObject as its source.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

import org.json.JSONObject

data class TableCell(
    val value: TypedLabel,
    val source: JSONObject = JSONObject() //用于记录当前值来源数据
)
