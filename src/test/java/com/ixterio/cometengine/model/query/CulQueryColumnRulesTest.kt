package com.ixterio.cometengine.model.query

import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.JsonUtils

/** A card query's columns read back the server's formatted values and format the formula columns by their type. */
class CulQueryColumnRulesTest {

    /** Parsed as the engine's QueryNode parses a card's Query text. */
    private fun query(columns: String, formulas: String): Query =
        JsonUtils.fromJson3("""{"vtable":"v","columns":[$columns],"formula_columns":[$formulas]}""", Query::class.java)

    @Test
    fun formattedValuesAreRestoredAndFormulaColumnsFormattedByType() {
        val q = query(
            """{"name":"amount","type":"currency"},{"name":"rate","type":"percentage"},{"name":"ts","type":"date"},{"name":"total","type":"double"}""",
            """{"name":"double_amount","type":"currency","formula":"{amount} * 2"},""" +
                """{"name":"half_rate","type":"percentage","formula":"{rate} / 2"},""" +
                """{"name":"day","type":"date","formula":"{ts}"},""" +
                """{"name":"total","type":"double","formula":"{amount} + 1"},""" +
                """{"name":"broken","type":"double","formula":"{nothing} * 2"}"""
        )
        val row = JSONObject("""{"amount":"1,234.50","rate":"12.5%","ts":1700000000000,"total":5,"note":"abc"}""")

        assertEquals("2,469.00", q.queryValue(row, "double_amount"))
        assertEquals("6.25%", q.queryValue(row, "half_rate"))
        assertEquals(SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(1700000000000L), q.queryValue(row, "day"))
        // A formula column wins over a plain column of its name.
        assertEquals("1235.50", q.queryValue(row, "total"))
        // A plain column shows the server's text; a name no column holds falls back to the row, else "".
        assertEquals("1,234.50", q.queryValue(row, "amount"))
        assertEquals("abc", q.queryValue(row, "note"))
        assertEquals("", q.queryValue(row, "absent"))
        // A formula that can't be worked out shows its type's zero.
        assertEquals("0.00", q.queryValue(row, "broken"))
    }
}
