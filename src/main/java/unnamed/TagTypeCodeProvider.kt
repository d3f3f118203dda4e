/*
 * Maps each picker tag type to a fixed code string. Five types have their own codes, and every
 * other type falls back to one shared code.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker

object TagTypeCodeProvider {

    /**
     * 选择器标签类型对应的编码
     */
    fun getPickerCode(curTagType: TagTypeForPicker): String {
        return when (curTagType) {
            TagTypeForPicker.IncomeCategory -> "SRFLYTZL"
            TagTypeForPicker.PayoutCategory -> "ZCFLYTZL"
            TagTypeForPicker.Member -> "CYYTZL"
            TagTypeForPicker.Merchant -> "SJYTZL"
            TagTypeForPicker.Account -> "ZHYTZL"
            else -> "XMYTZL"
        }
    }
}
