/*
 * Contract for a covariant type descriptor with an instance check and names; qualifiedName may be
 * null.
 */
package unnamed

interface QualifiedType<out T> : Identifiable2, Annotated {
    fun isInstance(value: Any?): Boolean

    fun getSimpleName(): String

    val qualifiedName: String?
}
