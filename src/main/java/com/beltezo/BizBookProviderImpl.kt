/*
 * Answers book-type and permission queries for the provider interface by delegating to
 * BizBookHelper, while account-list visibility comes from the current role config's flag.
 */
package com.beltezo

import android.content.Context
import com.beltezo.base.provider.BizBookProvider
import com.beltezo.data.bean.BeautyRoleConfig
import com.beltezo.data.bean.CheckoutRoleConfig
import com.beltezo.helper.BizBookHelper

class BizBookProviderImpl : BizBookProvider {
    override fun init(context: Context) {
    }

    override fun isBeautyBook(): Boolean {
        return BizBookHelper.isBeautyBook()
    }

    override fun isForBiz(): Boolean {
        return BizBookHelper.isBizBook()
    }

    override fun canShowAccountList(): Boolean {
        // Only BeautyRoleConfig and CheckoutRoleConfig carry the flag; any other config, including
        // null, falls to else and hides the list.
        return when(val roleConfig = BizBookHelper.getRoleConfig()) {
            is BeautyRoleConfig -> {
                roleConfig.isAccountListFlag
            }
            is CheckoutRoleConfig -> {
                roleConfig.isAccountListFlag
            }
            else -> {
                false
            }
        }
    }
}
