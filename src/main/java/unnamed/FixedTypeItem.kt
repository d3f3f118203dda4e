/*
 * A TypedItem whose type is always the constant 1.
 */
package unnamed

class FixedTypeItem : TypedItem() {
    override val type: Int
        get() = 1
}
