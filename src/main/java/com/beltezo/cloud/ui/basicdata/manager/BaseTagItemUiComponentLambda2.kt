package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.functions.Function0 as ResultFunction

/**
 * Another no-op callback that only returns Unit when invoked.
 */
private object BaseTagItemUiComponentLambda2 : ResultFunction<Any> {
  override fun invoke(): Any {
    return Unit
  }
}
