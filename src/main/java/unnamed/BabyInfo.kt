/*
 * Parses a JSON string into name, birthday and gender; a blank string leaves the defaults, with
 * birthday staying -1.
 */
package unnamed

import org.json.JSONObject

class BabyInfo(babyData: String) {
    var name : String = ""
    var birthday: Long = -1
    var gender : String = ""

    init {
        if(!babyData.isBlank()){
            val jsonObject = JSONObject(babyData)
            name = jsonObject.optString("name")
            birthday = jsonObject.optLong("birthday", -1L)
            gender = jsonObject.optString("gender", "")
        }
    }

}
