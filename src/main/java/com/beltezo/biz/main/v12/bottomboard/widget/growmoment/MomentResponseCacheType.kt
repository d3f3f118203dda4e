/*
 * Passed to cacheType, so the cached moments response is handled as a MomentResponse.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import com.beltezo.api.MomentResponse
import unnamed.TypedBase

class MomentResponseCacheType : TypedBase<MomentResponse>()
