/*
 * Holds logging settings and a list of BaseViewModel printers, seeded with a PlaceholderBaseItem
 * at construction. addPrinter and enableReadClipBoard return this so calls can be chained.
 */
package unnamed

import com.beltezo.base.mvvm.BaseViewModel

class LogConfig {
    private var maxLogAgeMs: Long = 180000L
    private var sectionEnabled: Boolean = true
    @Volatile
    var isLogEnabled: Boolean = false
    @Volatile
    var isReadClipBoard: Boolean = true
    private var printers: ArrayList<BaseViewModel>? = null

    init {
        //先添加一个默认打印机
        addPrinter(PlaceholderBaseItem())
    }

    fun addPrinter(basePrinter: BaseViewModel): LogConfig {
        // The list is created lazily on the first add.
        if (printers == null) {
            printers = ArrayList()
        }
        printers?.add(basePrinter)
        return this
    }

    fun enableReadClipBoard(enableReadClipBoard: Boolean): LogConfig {
        isReadClipBoard = enableReadClipBoard
        return this
    }
}
