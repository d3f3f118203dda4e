/*
 * Records whether binding succeeded, plus a mutable count of bindings.
 */
package unnamed

data class BindingState(
    /**
     * 是否绑定成功。
     */
    val isBinding: Boolean = false,

    /**
     * 绑定数量。
     */
    var bindingNum:Int=0
)
