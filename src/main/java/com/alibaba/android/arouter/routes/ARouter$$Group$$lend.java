/*
 * Registers six screen routes in group "lend": the main, add-new and reimburse screens plus the
 * v12 center and add-or-edit screens. Only "/lend/add_new" declares an extra, and every other
 * entry passes null. All six use -1 and Integer.MIN_VALUE for the last two arguments, so no entry
 * differs from another in those values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.lend.biz.activity.AddOrEditDebtTransActivityV12;
import com.beltezo.lend.biz.activity.LoanMainActivity;
import com.beltezo.lend.biz.activity.LoanNewActivity;
import com.beltezo.lend.biz.activity.ReimburseNewActivity;
import com.beltezo.lend.biz.v12.AddOrEditCreditorActivityV12;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$lend implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // scene is the only declared extra here, with type code 3, the same code used for tradeType in
    // the investment group.
    atlas.put("/lend/add_new", RouteMeta.build(RouteType.ACTIVITY, LoanNewActivity.class, "/lend/add_new", "lend", new HashMap<String, Integer>() {{put("scene", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/lend/main", RouteMeta.build(RouteType.ACTIVITY, LoanMainActivity.class, "/lend/main", "lend", null, -1, Integer.MIN_VALUE));
    atlas.put("/lend/reimburse", RouteMeta.build(RouteType.ACTIVITY, ReimburseNewActivity.class, "/lend/reimburse", "lend", null, -1, Integer.MIN_VALUE));
    // The two v12 add-or-edit routes bind classes from different packages, v12 and activity, yet
    // both share the "lend" group.
    atlas.put("/lend/v12_add_or_edit_creditor", RouteMeta.build(RouteType.ACTIVITY, AddOrEditCreditorActivityV12.class, "/lend/v12_add_or_edit_creditor", "lend", null, -1, Integer.MIN_VALUE));
    atlas.put("/lend/v12_add_or_edit_trans", RouteMeta.build(RouteType.ACTIVITY, AddOrEditDebtTransActivityV12.class, "/lend/v12_add_or_edit_trans", "lend", null, -1, Integer.MIN_VALUE));
    atlas.put("/lend/v12_center", RouteMeta.build(RouteType.ACTIVITY, LoanCenterActivityV12.class, "/lend/v12_center", "lend", null, -1, Integer.MIN_VALUE));
  }
}
