/*
 * A Countable whose count is its fixed task mode and whose reset does nothing.
 */
package unnamed

class TaskModeHolder(val taskMode: Int) : Countable {
    override fun reset() {
    }

    override fun count(): Int {
        return taskMode
    }
}
