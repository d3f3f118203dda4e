package unnamed

/**
 * Stand-in: the data payload of the credit-update response (com.beltezo.helper.UpdateCreditResult). Nothing reads
 * its fields yet, so none are declared.
 */
class CreditResultData
