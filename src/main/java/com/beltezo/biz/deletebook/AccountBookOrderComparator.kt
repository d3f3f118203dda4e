package com.beltezo.biz.deletebook

import com.beltezo.data.kv.AccountBookKv
import com.beltezo.model.AccountBookVo

 /**
  * The cast to AccountBookVo throws for any other element type.
  */
 internal class AccountBookOrderComparator<T> : Comparator<Any> {
    override fun compare(arg0: Any, arg1: Any): Int {
        // Arguments are compared in swapped order, so the sort is descending by lastUseTime.
        // Since compareValues treats null as smallest, books without a stored value sort last.
        val tag0 = arg1 as AccountBookVo
        return compareValues(
          AccountBookKv.getOrCreate(tag0.group)
            ?.lastUseTime,
          AccountBookKv.getOrCreate((arg0 as AccountBookVo).group)?.lastUseTime
        )
    }
}
