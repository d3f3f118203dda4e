/*
 * Passed to cacheType, so the cached nickname response is handled as a MemberBean.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import com.beltezo.book.api.MemberBean
import unnamed.TypedBase

class MemberBeanCacheType : TypedBase<MemberBean>()
