/*
 * One payment line: a method name and its preformatted amount text.
 */
package com.ixterio.suiprinter.template

data class PrintOrderPayment(
    val name: String = "",
    val amount: String = "",
)
