/*
 * Request body whose one private field Gson writes under the resource_code key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ResourceCodeBody constructor(
        @SerializedName("resource_code")
        private var resourceCode: String
) {
}
