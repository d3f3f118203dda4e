/*
 * Serializable bundle of a binding flag with optional account and book details, passed whole to
 * startWithState.
 */
package com.beltezo.cloud.ui.customersuimoneybinding

import java.io.Serializable

data class BindingState(val isBinding: Boolean = false,
                        var accountInfo: AccountInfo? = null,
                        var suiBookInfo: SuiBookInfo? = null
) : Serializable
