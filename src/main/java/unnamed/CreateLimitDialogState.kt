package unnamed

import androidx.compose.ui.text.AnnotatedString

/**
 * Immutable state for a create-limit dialog. By default the texts are empty, there is no top tip
 * or URL, and creation is allowed.
 */
data class CreateLimitDialogState(
    val topTip: String? = null,
    val topUrl: String? = null,
    val canCreateBookTip: String = "",
    val bottomTip: AnnotatedString = AnnotatedString(""),
    val bottomTipIsNeedClick: Boolean = false,
    val confirmText: String = "",
    val isCanCreateLimitBook: Boolean = true
)
