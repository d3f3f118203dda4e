package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped holder for the "timeInterval" JSON string; it is null when the key is absent, and
 * outside code can only read it.
 */
class TimeIntervalConfig {
    @SerializedName("timeInterval")
    var timeInterval: String? = null
        private set
}
