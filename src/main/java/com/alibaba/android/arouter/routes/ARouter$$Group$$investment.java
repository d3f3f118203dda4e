/*
 * Registers four screen routes in group "investment": an old center and trade pair and a v12
 * center and trade pair. Both trade routes pass a map from extra name to the integer type code
 * that RouteMeta records for that extra. The center routes pass null, meaning they declare no
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.investment.newer.v12ui.InvestmentCenterActivityV12;
import com.beltezo.biz.investment.newer.v12ui.InvestmentTradeActivityV12;
import com.beltezo.biz.investment.old.InvestmentCenterActivity;
import com.beltezo.biz.investment.old.InvestmentTradeActivity;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$investment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/investment/main_old", RouteMeta.build(RouteType.ACTIVITY, InvestmentCenterActivity.class, "/investment/main_old", "investment", null, -1, Integer.MIN_VALUE));
    // transId has code 4 and tradeType has code 3, so the two extras are declared as different
    // types.
    atlas.put("/investment/trade_old", RouteMeta.build(RouteType.ACTIVITY, InvestmentTradeActivity.class, "/investment/trade_old", "investment", new HashMap<String, Integer>() {{put("transId", 4); put("tradeType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/investment/v12_main_new", RouteMeta.build(RouteType.ACTIVITY, InvestmentCenterActivityV12.class, "/investment/v12_main_new", "investment", null, -1, Integer.MIN_VALUE));
    // Eight extras are declared here. transId and p2pHoldingId share code 4, and tradeType and
    // p2pType share code 3. editRedeemedP2pCurrent, goMain and sellP2pCurrent share code 0, and
    // title alone has code 8. The double-brace HashMap is an anonymous subclass built afresh on
    // each loadInto call.
    atlas.put("/investment/v12_trade", RouteMeta.build(RouteType.ACTIVITY, InvestmentTradeActivityV12.class, "/investment/v12_trade", "investment", new HashMap<String, Integer>() {{put("editRedeemedP2pCurrent", 0); put("goMain", 0); put("sellP2pCurrent", 0); put("transId", 4); put("p2pType", 3); put("p2pHoldingId", 4); put("title", 8); put("tradeType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
