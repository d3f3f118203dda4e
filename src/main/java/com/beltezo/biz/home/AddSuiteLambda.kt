/*
 * Lambda posting an "addSuite" event whose bundle sets intent_to_main to false.
 */
package com.beltezo.biz.home

import android.os.Bundle
import unnamed.EventBus as EventNotifier

internal val AddSuiteLambda = {
    EventNotifier.post("", "addSuite", Bundle().apply {
        putBoolean("intent_to_main", false)
    })
}
