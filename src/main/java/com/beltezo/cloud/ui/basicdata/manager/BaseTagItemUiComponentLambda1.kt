/*
 * Singleton no-op callback that does nothing and returns Unit.
 */
package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.functions.Function0

private object BaseTagItemUiComponentLambda1 : Function0<Any> {
  override fun invoke(): Any {
    return Unit
  }
}
