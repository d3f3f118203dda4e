/*
 * Adds a single provider route for BookProviderImpl to the router's map under the BookModule
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.book.BookProviderImpl;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$BookModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and extra Integer.MIN_VALUE are the same values that most entries in these
    // groups carry.
    atlas.put("/BookModule/book_provider", RouteMeta.build(RouteType.PROVIDER, BookProviderImpl.class, "/bookmodule/book_provider", "bookmodule", null, -1, -2147483648));
  }
}
