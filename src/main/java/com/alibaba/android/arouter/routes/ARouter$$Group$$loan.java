/*
 * Registers one screen route, "/loan/detail", in group "loan", bound to LoanDetailActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.loan.biz.activity.LoanDetailActivity;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$loan implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // url is declared with type code 8, the same code given to title and redirect_url in other
    // groups.
    atlas.put("/loan/detail", RouteMeta.build(RouteType.ACTIVITY, LoanDetailActivity.class, "/loan/detail", "loan", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
