/*
 * DecimalFormat that, in every constructor, replaces its symbols with those of Locale.CHINA.
 * Separators and other symbols therefore do not follow the device's default locale. This includes
 * the constructor that takes explicit symbols.
 */
package com.beltezo.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ChinaDecimalFormat : DecimalFormat {
    constructor() : super() {
        decimalFormatSymbols =
            chinaFormatSymbols
    }

    constructor(pattern: String) : super(pattern) {
        decimalFormatSymbols =
            chinaFormatSymbols
    }

    @Deprecated("")
    constructor(pattern: String, symbols: DecimalFormatSymbols) : super(pattern, symbols) {
        decimalFormatSymbols =
            chinaFormatSymbols
    }

    companion object {
        val chinaFormatSymbols =
            DecimalFormatSymbols(Locale.CHINA)
    }
}
