/*
 * Mutable pair of a text and a template id, both required.
 */
package unnamed

data class ConfirmInfo(
        var text: String,
        var templateId: String
)
