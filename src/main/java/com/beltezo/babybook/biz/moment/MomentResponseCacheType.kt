/*
 * Supplies the MomentResponse type to the cache wrapper for first-page moment requests.
 */
package com.beltezo.babybook.biz.moment

import com.beltezo.api.MomentResponse
import unnamed.TypedBase

class MomentResponseCacheType : TypedBase<MomentResponse>()
