package com.beltezo.biz.cloudbook.main

import com.ixterio.cometengine.ui.activity.CulFragment2
import unnamed.CloudAccountBook

/**
 * The book is captured at construction; its name is read only when invoked.
 */
class SwitchBookAction(private val book: CloudAccountBook) : Function1<CulFragment2, Unit> {
    override fun invoke(child: CulFragment2) {
        child.switchBook(book.bookName)
    }
}
