/*
 * Fills the router's map with the biz group's seventeen activity routes, drawn from the beauty,
 * biz and retail book packages. Each put stores a RouteMeta keyed by its lower-case path. Every
 * entry passes no parameter types and priority -1, and all but one pass extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.beautybook.coupon.CouponBatchListActivity;
import com.beltezo.beautybook.member.MemberListActivity;
import com.beltezo.beautybook.printer.PrinterListActivity;
import com.beltezo.beautybook.services.CategoryManagerActivity;
import com.beltezo.beautybook.services.ProductListActivity;
import com.beltezo.bizbook.checkout.CheckoutActivity;
import com.beltezo.bizbook.report.BizReportActivity;
import com.beltezo.bizbook.settings.CheckoutSettingsActivity;
import com.beltezo.bizbook.settings.ProductManageActivity;
import com.beltezo.bizbook.settings.ShopDecorationActivity;
import com.beltezo.bizbook.shop.OpenAccountActivity;
import com.beltezo.bizbook.shop.ShopIndividuationActivity;
import com.beltezo.bizbook.shop.ShopSettingActivity;
import com.beltezo.bizbook.trans.BeautyOrderActivity;
import com.beltezo.retailbook.order.OrderListActivity;
import com.beltezo.retailbook.supplier.SupplierListActivity;
import com.beltezo.retailbook.warehouse.WarehouseActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$biz implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys are put in alphabetical order, but a lookup uses only the key, so a route added in any
    // position works the same.
    atlas.put("/biz/beauty_order", RouteMeta.build(RouteType.ACTIVITY, BeautyOrderActivity.class, "/biz/beauty_order", "biz", null, -1, -2147483648));
    atlas.put("/biz/category_manager", RouteMeta.build(RouteType.ACTIVITY, CategoryManagerActivity.class, "/biz/category_manager", "biz", null, -1, -2147483648));
    // Checkout is the sole entry here with extra 2 instead of Integer.MIN_VALUE. Any code that
    // reads this route's extra value sees 2, and changing it alters what that code observes.
    atlas.put("/biz/checkout", RouteMeta.build(RouteType.ACTIVITY, CheckoutActivity.class, "/biz/checkout", "biz", null, -1, 2));
    atlas.put("/biz/checkout_settings", RouteMeta.build(RouteType.ACTIVITY, CheckoutSettingsActivity.class, "/biz/checkout_settings", "biz", null, -1, -2147483648));
    // The key says coupon_manage while the target is CouponBatchListActivity. Callers use the key,
    // so the class can be swapped here without touching them.
    atlas.put("/biz/coupon_manage", RouteMeta.build(RouteType.ACTIVITY, CouponBatchListActivity.class, "/biz/coupon_manage", "biz", null, -1, -2147483648));
    atlas.put("/biz/member_manage", RouteMeta.build(RouteType.ACTIVITY, MemberListActivity.class, "/biz/member_manage", "biz", null, -1, -2147483648));
    atlas.put("/biz/open_account", RouteMeta.build(RouteType.ACTIVITY, OpenAccountActivity.class, "/biz/open_account", "biz", null, -1, -2147483648));
    atlas.put("/biz/printer_manager", RouteMeta.build(RouteType.ACTIVITY, PrinterListActivity.class, "/biz/printer_manager", "biz", null, -1, -2147483648));
    // product_list and product_manage point at different classes from the beauty and biz packages.
    // Keeping the two keys distinct stops one put from replacing the other.
    atlas.put("/biz/product_list", RouteMeta.build(RouteType.ACTIVITY, ProductListActivity.class, "/biz/product_list", "biz", null, -1, -2147483648));
    atlas.put("/biz/product_manage", RouteMeta.build(RouteType.ACTIVITY, ProductManageActivity.class, "/biz/product_manage", "biz", null, -1, -2147483648));
    atlas.put("/biz/report", RouteMeta.build(RouteType.ACTIVITY, BizReportActivity.class, "/biz/report", "biz", null, -1, -2147483648));
    // retail_order opens OrderListActivity from the retail book package. It sits alongside
    // beauty_order, which opens BeautyOrderActivity from the biz book trans package.
    atlas.put("/biz/retail_order", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/biz/retail_order", "biz", null, -1, -2147483648));
    atlas.put("/biz/shop_decoration", RouteMeta.build(RouteType.ACTIVITY, ShopDecorationActivity.class, "/biz/shop_decoration", "biz", null, -1, -2147483648));
    atlas.put("/biz/shop_individuation", RouteMeta.build(RouteType.ACTIVITY, ShopIndividuationActivity.class, "/biz/shop_individuation", "biz", null, -1, -2147483648));
    atlas.put("/biz/shop_setting", RouteMeta.build(RouteType.ACTIVITY, ShopSettingActivity.class, "/biz/shop_setting", "biz", null, -1, -2147483648));
    atlas.put("/biz/supplier_manager", RouteMeta.build(RouteType.ACTIVITY, SupplierListActivity.class, "/biz/supplier_manager", "biz", null, -1, -2147483648));
    // Warehouse is the last entry. After this call the map holds all seventeen biz paths, along
    // with whatever other groups have put there.
    atlas.put("/biz/warehouse", RouteMeta.build(RouteType.ACTIVITY, WarehouseActivity.class, "/biz/warehouse", "biz", null, -1, -2147483648));
  }
}
