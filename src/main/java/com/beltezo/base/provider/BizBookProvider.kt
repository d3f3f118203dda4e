/*
 * An ARouter IProvider contract exposing three yes/no checks about the current book, plus the
 * required init hook.
 */
package com.beltezo.base.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface BizBookProvider : IProvider {

    fun isForBiz(): Boolean

    fun canShowAccountList() : Boolean

    fun isBeautyBook() : Boolean

    override fun init(context: Context)

}
