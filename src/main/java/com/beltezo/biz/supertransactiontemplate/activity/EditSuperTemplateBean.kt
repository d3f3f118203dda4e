/*
 * Pairs a description with a mutable selected flag that starts false.
 */
package com.beltezo.biz.supertransactiontemplate.activity

data class EditSuperTemplateBean(var isSelect: Boolean = false, var des: String)
