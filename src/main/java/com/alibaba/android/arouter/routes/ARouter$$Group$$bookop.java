/*
 * Registers the bookop group's four activity routes into the router's map: sharing an account
 * book, previewing the share, managing members and editing a member's nickname.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.biz.setting.common.AccountBookShareActivity;
import com.beltezo.biz.setting.common.AccountBookSharePreviewActivity;
import com.beltezo.biz.setting.common.sharecenter.AccountBookMemberActivityV12;
import com.beltezo.biz.setting.common.sharecenter.MemberModifyNicknameActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$bookop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The account_book_invite key targets AccountBookMemberActivityV12, so the path and class
    // names differ. Callers depend only on the key.
    atlas.put("/bookop/account_book_invite", RouteMeta.build(RouteType.ACTIVITY, AccountBookMemberActivityV12.class, "/bookop/account_book_invite", "bookop", null, -1, -2147483648));
    atlas.put("/bookop/member_modify_nickname", RouteMeta.build(RouteType.ACTIVITY, MemberModifyNicknameActivity.class, "/bookop/member_modify_nickname", "bookop", null, -1, -2147483648));
    atlas.put("/bookop/share_account_book", RouteMeta.build(RouteType.ACTIVITY, AccountBookShareActivity.class, "/bookop/share_account_book", "bookop", null, -1, -2147483648));
    // The preview route uses a different class from share_account_book. The two keys must stay
    // distinct, or one put would replace the other.
    atlas.put("/bookop/share_account_book_preview", RouteMeta.build(RouteType.ACTIVITY, AccountBookSharePreviewActivity.class, "/bookop/share_account_book_preview", "bookop", null, -1, -2147483648));
  }
}
