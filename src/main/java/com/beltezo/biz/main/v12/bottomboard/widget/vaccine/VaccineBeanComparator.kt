/*
 * Orders vaccine records by ascending age, so the earliest age group comes first.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.vaccine

import com.beltezo.babybook.api.VaccineApi.VaccineBean

class VaccineBeanComparator<T> : Comparator<VaccineBean> {
    override fun compare(o1: VaccineBean, o2: VaccineBean): Int {
        return compareValues(o1.age, o2.age)
    }
}
