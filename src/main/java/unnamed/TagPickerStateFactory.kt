/*
 * The default picker state carries only the tag type with empty main data; subclasses may override
 * it.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker

abstract class TagPickerStateFactory {
    open fun createPickerState(tagType: TagTypeForPicker) = ItemDataWrapper(
        mainData = emptyList(),
        tagType = tagType
    )
}
