/*
 * Orders vaccine beans by ascending age; equal ages compare as equal.
 */
package com.beltezo.babybook.biz.vaccine

import com.beltezo.babybook.api.VaccineApi

class VaccineDateComparator : Comparator<VaccineApi.VaccineBean> {
    override fun compare(o1: VaccineApi.VaccineBean, o2: VaccineApi.VaccineBean): Int {
        return compareValues(o1.age, o2.age)
    }
}
