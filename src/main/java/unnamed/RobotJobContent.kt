/*
 * Gson-mapped robot job content in which every field is nullable and has a null default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RobotJobContent(
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("job_template_type") val jobTemplateType: String? = null,
)
