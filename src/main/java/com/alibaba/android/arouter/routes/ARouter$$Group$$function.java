/*
 * Registers three provider routes in the caller's map. Each binds a "/function/..." path to a
 * service class rather than a screen. loadInto holds no state and only writes into the map it
 * receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.JoinStoreService;
import com.beltezo.biz.personalcenter.cardcoupons.CouponFunctionService;
import com.beltezo.biz.router.HybridJumpService;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$function implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/function/coupon", RouteMeta.build(RouteType.PROVIDER, CouponFunctionService.class, "/function/coupon", "function", null, -1, Integer.MIN_VALUE));
    // The map key keeps the camel case "joinStore" while the path stored in RouteMeta is
    // lowercased. The two strings differ only in case, so a lookup in the map must use the key's
    // exact casing. The same holds for openHybrid below.
    atlas.put("/function/joinStore", RouteMeta.build(RouteType.PROVIDER, JoinStoreService.class, "/function/joinstore", "function", null, -1, Integer.MIN_VALUE));
    atlas.put("/function/openHybrid", RouteMeta.build(RouteType.PROVIDER, HybridJumpService.class, "/function/openhybrid", "function", null, -1, Integer.MIN_VALUE));
  }
}
