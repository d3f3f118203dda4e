/*
 * Registers six activity routes for the "trans_second" group in the router's path table. Five
 * point at template-market screens and one at a share-center screen. Only the template_detail
 * route declares a typed parameter. Every entry keeps priority -1 and extra Integer.MIN_VALUE, and
 * repeats its key as the path argument.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.main.templatemarket.activity.BookTemplateListActivity;
import com.beltezo.biz.main.templatemarket.activity.TemplateLocalActivity;
import com.beltezo.biz.main.templatemarket.activity.TemplateMarketDetailActivity;
import com.beltezo.biz.main.templatemarket.activity.TemplateMarketMainActivityV12;
import com.beltezo.biz.main.templatemarket.activity.TemplateSharePreviewActivity;
import com.beltezo.biz.setting.common.sharecenter.ShareCenterActivity;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

/**
 * A stateless group class. Its only effect is the six puts into the map that loadInto receives.
 */
public class ARouter$$Group$$trans_second implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string "trans_second" must equal the first path segment. A route whose group
    // differs from its prefix would not be found under this group.
    atlas.put("/trans_second/book_template_list", RouteMeta.build(RouteType.ACTIVITY, BookTemplateListActivity.class, "/trans_second/book_template_list", "trans_second", null, -1, -2147483648));
    atlas.put("/trans_second/share_center", RouteMeta.build(RouteType.ACTIVITY, ShareCenterActivity.class, "/trans_second/share_center", "trans_second", null, -1, -2147483648));
    // Declares "storeID" with type code 8, so a storeID value taken from a URI is converted by
    // that code before reaching the activity. The same code appears on the user group's phoneNum
    // and product keys.
    atlas.put("/trans_second/template_detail", RouteMeta.build(RouteType.ACTIVITY, TemplateMarketDetailActivity.class, "/trans_second/template_detail", "trans_second", new HashMap<String, Integer>() {{put("storeID", 8); }}, -1, -2147483648));
    atlas.put("/trans_second/template_market_local", RouteMeta.build(RouteType.ACTIVITY, TemplateLocalActivity.class, "/trans_second/template_market_local", "trans_second", null, -1, -2147483648));
    atlas.put("/trans_second/template_share", RouteMeta.build(RouteType.ACTIVITY, TemplateSharePreviewActivity.class, "/trans_second/template_share", "trans_second", null, -1, -2147483648));
    // The path and class both carry the v12 marker. The string, not the class name, is what
    // callers navigate with.
    atlas.put("/trans_second/v12_template_market", RouteMeta.build(RouteType.ACTIVITY, TemplateMarketMainActivityV12.class, "/trans_second/v12_template_market", "trans_second", null, -1, -2147483648));
  }
}
