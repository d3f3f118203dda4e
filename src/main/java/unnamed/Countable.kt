/*
 * Contract for an object whose count can be read and reset.
 */
package unnamed

interface Countable {

    /**
     * 重置复位
     *
     */
    fun reset()

    /**
     * 获取计数值
     */
    fun count(): Int

}
