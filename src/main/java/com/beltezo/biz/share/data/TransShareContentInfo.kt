/*
 * Carries a share's web URL, share code and QR URL, each defaulting to an empty string.
 */
package com.beltezo.biz.share.data

data class TransShareContentInfo(val shareWebUrl: String = "", val shareCode: String = "", val qrUrl: String = "")
