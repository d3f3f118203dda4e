/*
 * Copies launch extras from the target activity's intent into its store id, cloud store id and
 * four boolean flag fields, keeping each field's current value when its extra is absent. It also
 * looks up a SerializationService through the router and keeps it in a field.
 */
package com.beltezo.biz.main

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

public class `CreateBookLoadingActivity$$ARouter$$Autowired` : AutowiredInjector {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
    val debug = target as CreateBookLoadingActivity
    // getString's fallback covers a missing key, and the elvis covers an intent with no extras
    // bundle at all.
    debug.storeId = debug.intent.getExtras()?.getString("store_id", debug.storeId) ?: debug.storeId
    debug.cloudStoreId = debug.intent.getExtras()?.getString("cloud_store_id", debug.cloudStoreId) ?: debug.cloudStoreId
    debug.requiredCreate = debug.intent.getBooleanExtra("required_fetch", debug.requiredCreate)
    debug.requiredVisitorBook = debug.intent.getBooleanExtra("required_visitor_book",
      debug.requiredVisitorBook)
    debug.requiredSyncBook = debug.intent.getBooleanExtra("required_sync_book", debug.requiredSyncBook)
    debug.requiredSwitchBook = debug.intent.getBooleanExtra("required_switch_book",
      debug.requiredSwitchBook)
  }
}
