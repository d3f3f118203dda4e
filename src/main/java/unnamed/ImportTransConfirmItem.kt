/*
 * Holds one confirmed name mapping from a data import.
 */
package unnamed

import com.beltezo.cloud.api.DataImportApi

data class ImportTransConfirmItem(
    val originalName: String, val confirmedName: String,
    val newFlag: Boolean, val raw: Any? = null
) {

    /**
     * Built from API details, raw stays null.
     */
    constructor(that: DataImportApi.ConfirmDetails) : this(
        that.originalName,
        that.confirmedName,
        that.newFlag
    )
}
