/*
 * fail ignores its argument and always throws a NullPointerException.
 */
package unnamed

class UnreachableStub {
    companion object {
        @JvmStatic
        fun fail(stub: UnreachableStub) {
            throw NullPointerException()
        }
    }
}
