/*
 * One order item: its name, quantity and unit price.
 */
package com.ixterio.suiprinter.template

data class PrintOrderTrans(
    val productName: String = "",
    val count: Double = 0.0,
    val price: Double = 0.0
)
