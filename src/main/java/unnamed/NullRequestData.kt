/*
 * A stateless singleton whose only member is a fixed toString.
 */
package unnamed

object NullRequestData {
    override fun toString(): String = "coil.request.NullRequestData"
}
