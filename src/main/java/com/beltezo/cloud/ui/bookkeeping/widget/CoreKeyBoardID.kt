package com.beltezo.cloud.ui.bookkeeping.widget

/**
 * Keys of the number pad, in on-screen order over three columns: 1-9, then dot, 0 and delete.
 * Digit keys carry their digit; DOT is the decimal point as it enters the calculate stack.
 */
enum class CoreKeyBoardID(var value: String) {
    ONE("1"), TWO("2"), THREE("3"),
    FOUR("4"), FIVE("5"), SIX("6"),
    SEVEN("7"), EIGHT("8"), NINE("9"),
    DOT("."), ZERO("0"), DELETE("delete")
}
