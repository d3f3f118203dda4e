/*
 * Sends one named event string to the matching refresh on the fragment, its two view models or its
 * current child fragment. Each instance holds one event and its argument bundle, and acts once
 * when run is called. Event names that no branch matches do nothing. Several branches end in
 * refreshTipsFrom, so tips are checked again after network, upload and account changes.
 */
package com.beltezo.biz.cloudbook.main

import android.os.Bundle
import com.beltezo.cloud.manager.StoreManager
import com.ixterio.cometengine.ui.activity.CulHomeFragment
import unnamed.AccountBookManager

class CloudEventHandler(
    private val event: String,
    private val fragment: NewCloudMainFragment,
    private val eventArgs: Bundle
) {
    fun run() {
        when (event) {
            "networkAvailable" -> {
                val isPending = fragment.isPendingCul()
                val canShowFlag = fragment.canShowArrearsFrom()
                // When the fragment is not pending and the flag is set, only the flag is cleared
                // and nothing reloads. Any other mix of the two reloads tips, the summary cover
                // and cul data.
                if (!isPending && canShowFlag) {
                    fragment.setCanShowArrears(false)
                } else {
                    fragment.refreshTipsFrom()
                    fragment.getMainVmStatic().refreshSummaryCover()
                    fragment.getCulVmStatic().loadCul()
                }
            }

            "networkUnAvailable" -> {
                // Marking the fragment pending sends the next networkAvailable event down the
                // reload path.
                if (!fragment.isPendingCul()) {
                    fragment.setPendingCul(true)
                }
                fragment.refreshTipsFrom()
            }

            "biz_trans_add", "trans_upload_finish", "reload_cul_main_ui" -> {
                fragment.getCulVmStatic().loadCul(fragment.isForceRefresh())
            }

            "trans_upload_start" -> {
                val hasTrans = fragment.hasCachedTransFrom()
                if (hasTrans) {
                    val bookId = eventArgs.getString("bookId")
                    val current = StoreManager.getCurrentBook()
                    // Tips refresh only for an upload of the current book. A missing bookId
                    // matches only when the current book id is also null.
                    if (bookId == current?.bookId) {
                        fragment.refreshTipsFrom()
                    }
                }
            }

            "phoneBind", "phoneUnbind", "loginMymoneyAccountSuccess" -> {
                fragment.refreshTipsFrom()
            }

            "updateSuite" -> {
                val name = AccountBookManager.getInstance().getCurrentBook().getBookName()
                val child = fragment.getCurrentFragmentFrom()
                // Only a CulHomeFragment child can switch book; any other child ignores the update.
                if (child is CulHomeFragment) {
                    child.switchBook(name)
                }
            }

            "cover_picture_home_replace" -> {
                fragment.getMainVmStatic().refreshSummaryCover()
            }

            "culCheckUpdate" -> {
                fragment.getCulVmStatic().checkAppUpdate()
            }
        }
    }
}
