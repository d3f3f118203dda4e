package com.ixterio.cometengine

import android.app.Application
import com.ixterio.cometengine.parser.node.card.TwoIndicatorAndTextCardNode
import com.ixterio.cometengine.ui.viewmodel.CulRepo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.BookSource

/** A card's XML goes through the engine's parser; its query's formula column is computed from the row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CulEngineFormulaTest {

    @Test
    fun cardQueryComputesFormulaColumn() {
        initCulEngineWithEmptyHosts()
        val query = """{"vtable":"statistics-summary","columns":[{"name":"income","type":"double"},{"name":"expense","type":"double"}],""" +
            """"formula_columns":[{"name":"balance","type":"double","formula":"({income} - {expense}) * 2"}]}"""
        val xml = """<TwoIndicatorAndTextCard><DataSource vtable="statistics-summary"><Query>$query</Query></DataSource></TwoIndicatorAndTextCard>"""

        val card = CulRepo(BookSource("book-1")).parseNode(xml) as TwoIndicatorAndTextCardNode
        val q = card.dataSourceNode!!.queryNode!!.query!!

        assertEquals("140.00", q.queryValue(JSONObject("""{"income":100,"expense":30}"""), "balance"))
        assertEquals("100", q.queryValue(JSONObject("""{"income":100,"expense":30}"""), "income"))
    }

    @Test
    fun sameWeekNumberInAnotherYearIsNotTheSameWeek() {
        initCulEngineWithEmptyHosts()
        val query = """{"vtable":"t","columns":[{"name":"a","type":"date"},{"name":"b","type":"date"}],""" +
            """"formula_columns":[{"name":"same","type":"double","formula":"if(isSame({a}, {b}, 'week'), 1, 0)"}]}"""
        val xml = """<TwoIndicatorAndTextCard><DataSource vtable="t"><Query>$query</Query></DataSource></TwoIndicatorAndTextCard>"""

        val card = CulRepo(BookSource("book-1")).parseNode(xml) as TwoIndicatorAndTextCardNode
        val q = card.dataSourceNode!!.queryNode!!.query!!

        // 2023-01-10 and 2024-01-09 (noon UTC) both lie in week 2 of their year
        assertEquals("0.00", q.queryValue(JSONObject("""{"a":1673352000000,"b":1704801600000}"""), "same"))
        // 2024-01-08 and 2024-01-09 share that week
        assertEquals("1.00", q.queryValue(JSONObject("""{"a":1704715200000,"b":1704801600000}"""), "same"))
    }

    @Test
    fun cardQueryTextKeepsSpacesAroundAnEntity() {
        // CardXmlParser: the text around "&amp;" came in pieces that were each trimmed ("a&b").
        initCulEngineWithEmptyHosts()
        val xml = """<TwoIndicatorAndTextCard><DataSource vtable="t"><Query>{"vtable":"a &amp; b"}</Query></DataSource></TwoIndicatorAndTextCard>"""

        val card = CulRepo(BookSource("book-1")).parseNode(xml) as TwoIndicatorAndTextCardNode
        assertEquals("""{"vtable":"a & b"}""", card.dataSourceNode!!.queryNode!!.buildQueryBody(null))
    }
}
