/*
 * Reads four string extras from the target's intent into the matching ProductPayActivity fields.
 * Each field keeps its current value when the intent has no extras bundle or the key is missing.
 */
package com.beltezo.account.biz.member

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

/**
 * Copies the intent extras into the fields of [ProductPayActivity].
 */
class `ProductPayActivity$$ARouter$$Autowired` : AutowiredInjector {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
    // The cast is unchecked, so any other target type throws ClassCastException.
    val substitute = target as ProductPayActivity
    // Keys carry an "extra." prefix, so callers must put their extras under exactly these names.
    substitute.productId = if (substitute.intent.extras == null) substitute.productId else substitute.intent.extras!!.getString("extra.productId", substitute.productId)
    substitute.productName = if (substitute.intent.extras == null) substitute.productName else substitute.intent.extras!!.getString("extra.productName", substitute.productName)
    substitute.productCost = if (substitute.intent.extras == null) substitute.productCost else substitute.intent.extras!!.getString("extra.productCost", substitute.productCost)
    substitute.productDesc = if (substitute.intent.extras == null) substitute.productDesc else substitute.intent.extras!!.getString("extra.productDesc", substitute.productDesc)
  }
}
