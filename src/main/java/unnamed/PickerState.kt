package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.dataimport.confirm.ImportTransConfirmBusinessType

/**
 * Stand-in written from its callers (TransImportConfirmActivity/VM): the open tag picker of the
 * import confirm page, for one item of one card. [id] tells one opening from the next, so a
 * load that finishes after the picker changed is dropped; [items] are the loaded options.
 */
data class PickerState(
    val tagType: TagTypeForPicker,
    val businessType: ImportTransConfirmBusinessType,
    val item: ImportTransConfirmItem,
    val cardType: ImportCardType,
    val items: List<ItemData> = emptyList(),
    val loading: Boolean = false,
    val id: Long = System.nanoTime(),
) {
    /** The picker's title: the name of the tag type it picks. */
    val title: String
        get() = tagType.title
}
