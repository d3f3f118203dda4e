/*
 * Random-access read-only view over a window of a backing list, with a window that can be reset.
 * Reads are shifted by the offset, and the window is empty until setRange is called.
 */
package unnamed

import java.util.RandomAccess

internal class SubListView<E>(
    private val list: List<E>
) : BaseList<E>(), RandomAccess {
    private var offset = 0
    private var subListSize = 0

    fun setRange(offset: Int, size: Int) {
        BaseList.checkRangeIndexes(offset, size, list.size)
        this.offset = offset
        // The second argument acts as an end index. For example, setRange(2, 5) gives size 3 and
        // exposes list[2] to list[4].
        this.subListSize = size - offset
    }

    override val size: Int
        get() = subListSize

    override fun get(index: Int): E {
        BaseList.checkElementIndex(index, subListSize)
        // View index 0 maps to list[offset], so get(1) after setRange(2, 5) returns list[3].
        return list[index + offset]
    }
}
