/*
 * Registers CloudBookProviderImpl as the sole provider route of the CloudBookModule group in the
 * map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.cloud.provider.CloudBookProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$CloudBookModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No parameter-type map is given, so the router has no declared types for values passed to
    // this route.
    atlas.put("/CloudBookModule/cloud_book_provider", RouteMeta.build(RouteType.PROVIDER, CloudBookProviderImpl.class, "/cloudbookmodule/cloud_book_provider", "cloudbookmodule", null, -1, -2147483648));
  }
}
