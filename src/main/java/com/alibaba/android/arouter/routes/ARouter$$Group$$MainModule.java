/*
 * Fills the router's map with the MainModule group's three provider routes, each built by
 * RouteMeta.build and stored under its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.MainMockApplication;
import com.beltezo.provider.MainProviderImpl;
import com.beltezo.provider.TemplateCreateProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$MainModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/MainModule/main_mock_application", RouteMeta.build(RouteType.PROVIDER, MainMockApplication.class, "/mainmodule/main_mock_application", "mainmodule", null, -1, -2147483648));
    atlas.put("/MainModule/main_provider", RouteMeta.build(RouteType.PROVIDER, MainProviderImpl.class, "/mainmodule/main_provider", "mainmodule", null, -1, -2147483648));
    // Here the key keeps the capital C of templateCreate while the stored path is fully
    // lower-case. A lookup by /mainmodule/templatecreate_provider would therefore miss this entry,
    // whose key is the mixed-case form.
    atlas.put("/MainModule/templateCreate_provider", RouteMeta.build(RouteType.PROVIDER, TemplateCreateProviderImpl.class, "/mainmodule/templatecreate_provider", "mainmodule", null, -1, -2147483648));
  }
}
