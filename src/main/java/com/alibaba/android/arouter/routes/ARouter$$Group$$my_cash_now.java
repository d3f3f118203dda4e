/*
 * Registers two screen routes in group "my_cash_now", a main screen and a video screen, each
 * declaring three extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.loan.biz.activity.MyCashNowMainActivity;
import com.beltezo.loan.biz.video.activity.CashVideoActivity;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$my_cash_now implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // default_fragment_to_show carries code 3 while nav and inner_media carry code 8, so the three
    // are not all declared as one type.
    atlas.put("/my_cash_now/main", RouteMeta.build(RouteType.ACTIVITY, MyCashNowMainActivity.class, "/my_cash_now/main", "my_cash_now", new HashMap<String, Integer>() {{put("nav", 8); put("default_fragment_to_show", 3); put("inner_media", 8); }}, -1, Integer.MIN_VALUE));
    // All three video extras share code 8, including the duration, so it is declared with the same
    // type as the product code.
    atlas.put("/my_cash_now/video", RouteMeta.build(RouteType.ACTIVITY, CashVideoActivity.class, "/my_cash_now/video", "my_cash_now", new HashMap<String, Integer>() {{put("cash_video_duration", 8); put("cash_product_code", 8); put("cash_video_read", 8); }}, -1, Integer.MIN_VALUE));
  }
}
