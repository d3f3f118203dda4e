package unnamed

import com.beltezo.cloud.data.TagTypeForPicker

object TagTypeMapper {

    /**
     * Maps picker tag types to a width: 20 for the three category kinds, 10 for Lender and 16 for
     * any other type.
     */
    fun TagTypeForPicker.getTagWidth() = when (this) {
        TagTypeForPicker.Category, TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory -> 20
        TagTypeForPicker.Lender -> 10
        else -> 16
    }
}
