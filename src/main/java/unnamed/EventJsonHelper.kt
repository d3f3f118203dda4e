package unnamed

import org.json.JSONObject

/**
 * Stand-in: builds the extra JSON of the picker panel events (book parameters and panel mode as
 * OperationAnalytics writes them, plus the picked trade type, panel, tab and the two picked
 * items). Null arguments leave their key out.
 */
object EventJsonHelper {

    fun buildEventJson(
        tradeType: String? = null,
        bodyId: String? = null,
        bodyName: String? = null,
        p1Id: String? = null,
        p2Id: String? = null,
        panelMode: String? = null
    ): String {
        val jsonObject = JSONObject(OperationAnalytics.buildEventJson(keyboardType = panelMode))
        tradeType?.let { jsonObject.put("trade_type", it) }
        bodyId?.let { jsonObject.put("body_id", it) }
        bodyName?.let { jsonObject.put("body_name", it) }
        p1Id?.let { jsonObject.put("p1_id", it) }
        p2Id?.let { jsonObject.put("p2_id", it) }
        return jsonObject.toString()
    }
}
