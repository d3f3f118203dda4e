/*
 * Account list entry that carries an AdWrapper, assigned after construction.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.entity

import com.beltezo.model.AdWrapper

class AccountAdData : AbsAccountData() {
    lateinit var adWrapper: AdWrapper
}
