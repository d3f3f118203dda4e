/*
 * Texts, image and recharge flag of a result dialog; fields are vars, so they can be changed in
 * place.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString

data class ResultDialogUIState(
    var resultImg: Any? = null,
    var resultText: String = "",
    var resultSubText: AnnotatedString? = null,
    var btnTextHints: AnnotatedString = AnnotatedString(""),
    var btnSubTextHints: AnnotatedString = AnnotatedString(""),
    var btnText: String = "",
    var bottomText: String = "",
    var btnNavToRecharge: Boolean = false
)
