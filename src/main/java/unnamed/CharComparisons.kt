package unnamed

open class CharComparisons : CharFunctionsBase() {

    companion object {
        /**
         * Returns `true` if the specified characters are equal, ignoring case if the [ignoreCase] parameter is `true`.
         */
        @JvmStatic
        fun equalsIgnoreCaseChar(first: Char, other: Char, ignoreCase: Boolean): Boolean {
            // Identical characters match whether or not ignoreCase is set.
            if (first == other) return true
            if (!ignoreCase) return false

            val firstUpper = first.uppercaseChar()
            val secondUpper = other.uppercaseChar()

            // Some characters whose uppercase forms differ still agree in lowercase, hence the
            // second check.
            return firstUpper == secondUpper || firstUpper.lowercaseChar() == secondUpper.lowercaseChar()
        }
    }
}
