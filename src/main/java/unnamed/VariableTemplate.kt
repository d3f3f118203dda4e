package unnamed

/**
 * Builds the "$var.field" reference that TypedLabel.fromTemplate resolves against a data row.
 */
object VariableTemplate {
    fun build(varName: String, field: String): String = "$$varName.$field"
}
