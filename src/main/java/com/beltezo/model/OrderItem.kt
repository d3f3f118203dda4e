/*
 * Mutable, Serializable pair of an order name and its type string.
 */
package com.beltezo.model

import java.io.Serializable

data class OrderItem(
        var orderName: String,
        var orderType: String
): Serializable
