/*
 * Registers the base group's four routes, two activities and two provider services, into the
 * router's map. Only the web view entry declares parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.common.CommonWebViewActivity;
import com.beltezo.splash.HotSplashActivity;
import com.beltezo.vendor.router.functionservice.LaunchMiniProgramFunctionService;
import com.beltezo.vendor.router.functionservice.OpenWXCustomServiceChatService;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass built on each call. It gives title and url
    // the same type code 8, which the router consults for those keys.
    atlas.put("/base/ext_web", RouteMeta.build(RouteType.ACTIVITY, CommonWebViewActivity.class, "/base/ext_web", "base", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, -2147483648));
    // This one is a PROVIDER, so navigating to this path returns the service object instead of
    // opening a screen.
    atlas.put("/base/launch_wx_mini_program", RouteMeta.build(RouteType.PROVIDER, LaunchMiniProgramFunctionService.class, "/base/launch_wx_mini_program", "base", null, -1, -2147483648));
    atlas.put("/base/open_hot_sp", RouteMeta.build(RouteType.ACTIVITY, HotSplashActivity.class, "/base/open_hot_sp", "base", null, -1, -2147483648));
    atlas.put("/base/open_wx_customer_service_chat", RouteMeta.build(RouteType.PROVIDER, OpenWXCustomServiceChatService.class, "/base/open_wx_customer_service_chat", "base", null, -1, -2147483648));
  }
}
