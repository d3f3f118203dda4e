/*
 * Fills the router's map with the baby group's eight activity routes, from album and feeding to
 * vaccines. Each put stores a RouteMeta whose path equals its key and whose group is baby.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.babybook.biz.album.BabyAlbumActivity;
import com.beltezo.babybook.biz.babydata.BabyDataActivity;
import com.beltezo.babybook.biz.breastfeed.BabyFeedActivity;
import com.beltezo.babybook.biz.growline.BabyGrowLineActivity;
import com.beltezo.babybook.biz.habit.target.manager.AllTargetActivity;
import com.beltezo.babybook.biz.moment.MoreMomentTransActivity;
import com.beltezo.babybook.biz.photoshare.PhotoSharePreviewActivity;
import com.beltezo.babybook.biz.vaccine.BabyVaccineActivity;

import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$baby implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry passes null parameter types, priority -1 and extra Integer.MIN_VALUE, so none of
    // these screens declares typed arguments to the router.
    atlas.put("/baby/baby_album", RouteMeta.build(RouteType.ACTIVITY, BabyAlbumActivity.class, "/baby/baby_album", "baby", null, -1, -2147483648));
    // The key says all_target while the class is AllTargetActivity from the habit target manager
    // package. Callers use the route name, not the class.
    atlas.put("/baby/baby_all_target", RouteMeta.build(RouteType.ACTIVITY, AllTargetActivity.class, "/baby/baby_all_target", "baby", null, -1, -2147483648));
    atlas.put("/baby/baby_breast_feed", RouteMeta.build(RouteType.ACTIVITY, BabyFeedActivity.class, "/baby/baby_breast_feed", "baby", null, -1, -2147483648));
    atlas.put("/baby/baby_data", RouteMeta.build(RouteType.ACTIVITY, BabyDataActivity.class, "/baby/baby_data", "baby", null, -1, -2147483648));
    atlas.put("/baby/baby_grow_line", RouteMeta.build(RouteType.ACTIVITY, BabyGrowLineActivity.class, "/baby/baby_grow_line", "baby", null, -1, -2147483648));
    atlas.put("/baby/baby_more_moment_trans", RouteMeta.build(RouteType.ACTIVITY, MoreMomentTransActivity.class, "/baby/baby_more_moment_trans", "baby", null, -1, -2147483648));
    // PhotoSharePreviewActivity is reached through /baby/baby_photo_share. The key does not
    // mention preview, so searching by the class name will not find this path.
    atlas.put("/baby/baby_photo_share", RouteMeta.build(RouteType.ACTIVITY, PhotoSharePreviewActivity.class, "/baby/baby_photo_share", "baby", null, -1, -2147483648));
    atlas.put("/baby/baby_vaccine", RouteMeta.build(RouteType.ACTIVITY, BabyVaccineActivity.class, "/baby/baby_vaccine", "baby", null, -1, -2147483648));
  }
}
