package com.ixterio.cometengine.parser.node.card.table

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.beltezo.application.OpenPages
import com.ixterio.cometengine.initCulEngineWithEmptyHosts
import com.ixterio.cometengine.ui.components.card.table.TableCardData
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.cometengine.ui.viewmodel.CulRepo
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BookSource

/** A table card's rows under its column headers, as the card builds them when it is shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TableCardNodeTest {
    @get:Rule
    val pages = OpenPages()

    @Test
    fun aRowWithAnEmptyValueKeepsItsCellsUnderTheirHeaders() {
        initCulEngineWithEmptyHosts()
        val query = """{"vtable":"t","columns":[{"name":"n","type":"string"},{"name":"a","type":"string"},{"name":"b","type":"string"}]}"""
        val xml = """<TableCard columnName1="Name" columnValue1="${'$'}v.n" columnName2="ColA" columnValue2="${'$'}v.a" columnName3="ColB" columnValue3="${'$'}v.b">""" +
            """<DataSource var="v" vtable="t"><Query>$query</Query></DataSource></TableCard>"""
        val repo = CulRepo(BookSource("book-1"))
        val card = repo.parseNode(xml) as TableCardNode
        val rows = JSONArray("""[{"n":"R1","a":"a1","b":"b1"},{"n":"R2","a":"","b":"b2"}]""")
        card.jsonDataState.value = 4 to rows // the rows the card's query answered

        val page = pages.keep(Robolectric.buildActivity(ComponentActivity::class.java)).setup().get()
        page.setContent { CulEngineTheme { card.BuildCardView(CulViewModel(repo)) } }
        shadowOf(Looper.getMainLooper()).idle()

        // the table the card drew (and exports) for these rows
        val table = card.cacheInNode<TableCardData>(rows) { error("the card built no table") }
        assertEquals(listOf("R2", "", "b2"), table.body[1].map { it.value.labelOrEmpty() })
    }
}
