/*
 * Pairs a picker tag type with an import business type; toString prints the name
 * ImportTransConfirmCardType instead of this class's name.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.dataimport.confirm.ImportTransConfirmBusinessType

data class ImportCardType(
    val tagType: TagTypeForPicker,
    val businessType: ImportTransConfirmBusinessType
) {
    override fun toString(): String =
        "ImportTransConfirmCardType(tagType=" + tagType + ", businessType=" + businessType + ")"
}
