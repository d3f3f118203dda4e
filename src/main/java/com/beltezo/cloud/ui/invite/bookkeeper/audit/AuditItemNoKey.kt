/*
 * A key function that returns null for every item it is given.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

internal object AuditItemNoKey : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        return null
    }
}
