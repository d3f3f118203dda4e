/*
 * Restore screen status: idle, empty, or error. Empty and error carry an image resource and two
 * texts, and error adds an optional button text.
 */
package com.beltezo.cloud.compose.restore

sealed class RestoreData{
    object IdleData : RestoreData()
    data class EmptyData(val imgData: Int,val title:String,val subTitle:String) : RestoreData()
    data class ExceptionData(val imgData: Int,val title:String,val subTitle:String,val btnText:String?) : RestoreData()
}
