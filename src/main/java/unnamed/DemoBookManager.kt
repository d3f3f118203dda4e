package unnamed

import com.beltezo.model.AccountBookVo

/**
 * The demo cloud book's bookkeeping: the book that was open before the demo book was switched in
 * (DemoAccBookActivity records it; the cloud home switches back to it on leaving the demo), and
 * whether that switch back is running.
 */
object DemoBookManager {
    private var previousBook: AccountBookVo? = null
    private var restoring = false

    fun getPreviousBook(): AccountBookVo? = previousBook

    fun setPreviousBook(book: AccountBookVo?) {
        previousBook = book
    }

    /** True while the cloud home switches back from the demo book (home listeners ignore that switch's events). */
    fun isRestoring(): Boolean = restoring

    fun setRestoring(restoring: Boolean) {
        this.restoring = restoring
    }
}
