/*
 * Passed to cacheType, so the cached group nickname response is handled as a MemberListBean.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import com.beltezo.book.api.MemberListBean
import unnamed.TypedBase

class MemberListBeanCacheType : TypedBase<MemberListBean>()
