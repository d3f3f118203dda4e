/*
 * Moves an EditText's cursor past its last character, selecting nothing.
 */
package unnamed

import android.widget.EditText

fun EditText.moveCursorToEnd() {
    setSelection(length())
}
