/*
 * Serializable holder for an account's image string and display name.
 */
package com.beltezo.cloud.ui.customersuimoneybinding

import java.io.Serializable

data class AccountInfo(
    var img: String = "",
    var name: String = ""
) : Serializable
