package unnamed

import org.json.JSONObject

/*
 * 看板信息：type、name，以及 extra 中的 id
 * JSON 结构：{"type": ..., "name": ..., "extra": {"id": ...}}
 */
class BoardExtraInfo(jsobObj: JSONObject) : TypedName() {
    var extraId = ""
    override fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("type", type)
        obj.put("name", name)
        val exObj = JSONObject()
        exObj.put("id", extraId)
        // A missing "extra" object makes extraId the text "null", so the write below sends {"id":
        // "null"}.
        obj.put("extra", exObj)
        return obj
    }

    companion object {}

    init {
        type = jsobObj.optString("type")
        name = jsobObj.optString("name")
        // The ?. chain yields null when "extra" is absent, and toString() turns that null into
        // "null".
        extraId = jsobObj.optJSONObject("extra")?.optString("id").toString()
    }
}
