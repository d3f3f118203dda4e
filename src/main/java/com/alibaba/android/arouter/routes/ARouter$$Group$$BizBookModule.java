/*
 * Registers one provider route, BizBookProviderImpl under /BizBookModule/biz_book_provider, into
 * the map the router supplies.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.BizBookProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$BizBookModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case, so a lookup must use /BizBookModule/biz_book_provider exactly. The
    // lower-case path lives only inside the RouteMeta.
    atlas.put("/BizBookModule/biz_book_provider", RouteMeta.build(RouteType.PROVIDER, BizBookProviderImpl.class, "/bizbookmodule/biz_book_provider", "bizbookmodule", null, -1, -2147483648));
  }
}
