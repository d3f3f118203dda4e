package unnamed

import android.text.InputFilter
import android.text.Spanned

/** Keeps only the digits of what is typed or pasted into a phone-number field. */
class PhoneNumberInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val digits = source.subSequence(start, end).filter { it.isDigit() }
        return if (digits.length == end - start) null else digits
    }
}
