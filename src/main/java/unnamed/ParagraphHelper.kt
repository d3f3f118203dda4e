/*
 * canUseIntrinsics ignores its argument and returns false every time.
 */
package unnamed

import androidx.compose.ui.text.ParagraphIntrinsics

object ParagraphHelper {
    fun canUseIntrinsics(intrinsics: ParagraphIntrinsics): Boolean {
        return false
    }
}
