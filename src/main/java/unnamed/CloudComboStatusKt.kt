/*
 * Forwards a combo-status query to the given api, with the key defaulting to "pay_role".
 */
package unnamed

internal suspend fun getCloudComboStatus(api: CloudComboApi, s:String = "pay_role") = api.getCloudComboStatus(s)
