/*
 * Callback that switches a CulHomeFragment child to the name of the book it was built with.
 */
package com.beltezo.biz.cloudbook.main

import com.ixterio.cometengine.ui.activity.CulHomeFragment
import unnamed.CloudAccountBook

class SwitchBookAction(private val book: CloudAccountBook) : Function1<CulHomeFragment, Unit> {
    override fun invoke(child: CulHomeFragment) {
        child.switchBook(book.bookName)
    }
}
