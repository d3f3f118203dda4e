package unnamed

/**
 * Every field defaults to an empty string, so no argument is required.
 */
data class TransShareContentInfo(val shareWebUrl:String = "",val shareCode:String = "",val qrUrl:String = "")
