/*
 * Function key ids; the "+" and "-" values also appear as stack entries.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

enum class FunctionKeyBoardID(var value: String) {
    DATE("date"), MINUS("-"), PLUS("+"), ENTER("enter")
}
