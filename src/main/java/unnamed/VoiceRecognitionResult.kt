package unnamed

/**
 * One state of the voice bookkeeping screen (VoiceBillViewModel posts it, VoiceBillActivity shows it): the step it
 * belongs to (1 listening, 2 the recognized bill; for a failure, status 4, it tells which step failed: 1 = nothing
 * was heard), the status, its text and number (the prompt or recognized text, the volume), whether listening goes on
 * while it shows, and the action a tap on the card runs (the save of a recognized bill, a retry).
 */
class VoiceRecognitionResult(
    val failType: Int,
    var status: Int,
    val text: String? = null,
    val volume: Int? = null,
    var isListening: Boolean = false,
    val action: (() -> Unit)? = null
) {
    /** Set once the screen has shown this state. */
    var consumed = false
        private set

    fun consume() {
        consumed = true
    }
}
