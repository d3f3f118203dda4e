/*
 * Request body carrying a custom platform's entered name and web address.
 */
package com.beltezo.biz.investment.model.body

data class DefinedP2pBody(var name: String, var domain: String)
