/*
 * Wraps an AdViewController, held as adConfig, in an AccountInvestBase that is constructed with 9.
 */
package unnamed

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase

class AdConfigItem(val adConfig: AdViewController) : AccountInvestBase(9)
