package com.beltezo.base.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider as Provider

interface BizBookProvider : Provider {

    fun isForBiz(): Boolean

    fun canShowAccountList() : Boolean

    fun isBeautyBook() : Boolean

    /**
     * Re-declared without a body, so every implementation must supply its own init.
     */
    override fun init(context: Context)

}
