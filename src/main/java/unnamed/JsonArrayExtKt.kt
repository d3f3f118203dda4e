/*
 * Returns element 0 cast to JSONObject, or null for an empty array.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.firstJsonObject(): JSONObject? = if (length() > 0) get(0) as JSONObject else null
