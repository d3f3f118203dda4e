/*
 * A type token that ties the cached shop info to BizShopApi.ShopInfo.
 */
package com.beltezo.bizbook.staff

import com.beltezo.api.BizShopApi
import unnamed.TypedBase

class ShopInfoCacheType : TypedBase<BizShopApi.ShopInfo>()
