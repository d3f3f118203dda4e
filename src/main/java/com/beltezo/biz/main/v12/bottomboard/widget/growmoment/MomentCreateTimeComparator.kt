/*
 * Sorts moments by createTime, newest first, because the second argument is compared against the
 * first.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import com.beltezo.api.Moment
import java.util.Comparator

class MomentCreateTimeComparator : Comparator<Moment> {
  override fun compare(o1: Moment, o2: Moment): Int {
    return compareValues(o2.createTime, o1.createTime)
  }
}
