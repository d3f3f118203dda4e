/*
 * StringBuilder extensions that append a line separator or clear the contents.
 */
package unnamed

fun StringBuilder.appendLineSeparator(): StringBuilder =
    append(LineSeparator.LINE_SEPARATOR)


fun StringBuilder.clearText(): StringBuilder = setLength(0).let { this }
