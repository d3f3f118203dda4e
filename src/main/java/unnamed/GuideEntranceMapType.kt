/*
 * Carries the full Map<String, Boolean> type so that Gson can parse the config map.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class GuideEntranceMapType : TypeToken<Map<String, Boolean>>()
