package unnamed

/**
 * Sent to the precision-ad dispatcher after a phone or third-party registration; [anchor] is the
 * page the registration came from (1 by default, 2 for the finance market).
 */
class RegisterSuccessAction(val anchor: Int) : PrecisionAdItem()
