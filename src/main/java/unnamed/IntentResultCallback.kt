/*
 * Callback with one method for a returned Intent and one for cancellation.
 */
package unnamed

import android.content.Intent

internal interface IntentResultCallback {
    fun onIntentResult(intent: Intent)
    fun onCanceled()
}
