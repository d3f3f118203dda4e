package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.functions.Function0 as ResultFunction

/**
 * A no-op callback: invoking it has no effect and returns Unit.
 */
private object BaseTagItemUiComponentLambda1 : ResultFunction<Any> {
  override fun invoke(): Any {
    return Unit
  }
}
