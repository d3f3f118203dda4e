package com.beltezo.cloud.ui.calendar.vm

import com.beltezo.cloud.api.PreferenceConfigApi

/**
 * Provider for the PreferenceConfigApi instance.
 *
 * Creates a PreferenceConfigApi instance for use in calendar configuration operations.
 */
object ConfigApiProvider : () -> PreferenceConfigApi {
  /**
   * No instance is held here; every invoke calls PreferenceConfigApi.getApi() again.
   */
  override fun invoke(): PreferenceConfigApi {
    return PreferenceConfigApi.getApi()
  }
}
