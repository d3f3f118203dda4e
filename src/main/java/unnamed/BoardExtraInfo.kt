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
        // A missing "extra" object leaves extraId empty, so the write below sends {"id":
        // ""}.
        obj.put("extra", exObj)
        return obj
    }

    companion object {}

    init {
        type = jsobObj.optString("type")
        name = jsobObj.optString("name")
        // The ?. chain yields null when "extra" is absent, and the elvis turns that null into
        // "".
        extraId = jsobObj.optJSONObject("extra")?.optString("id") ?: ""
    }
}
