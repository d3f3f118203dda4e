package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页弹窗管理类
 *
 */
public class HomePopupSelectorImpl implements HomePopupSelector {
    public final HomePopupsStatusCache resourceResolver;

    public HomePopupSelectorImpl(HomePopupsStatusCache resolver) {
        this.resourceResolver = resolver;
    }

    @Override
    public HomePopupData select(List<HomePopupData> homePopups) {
        // Null or empty input yields null.
        if(homePopups != null && !homePopups.isEmpty()) {
            // Iterate over a copy, because removing from homePopups while iterating it would throw
            // ConcurrentModificationException.
            List<HomePopupData> result = new ArrayList<>();
            result.addAll(homePopups);
            for (HomePopupData popupData : result) {
                if (!isInValidPeriod(popupData)) {
                    // Invalid entries are removed from the caller's list. The caller's list is
                    // also sorted, and its first element is returned.
                    homePopups.remove(popupData);
                } else {
                    PopupStatus resourceState = resourceResolver.getStatus(popupData.getId());
                    if (!isResourceAvailable(resourceState)) {
                        homePopups.remove(popupData);
                    }
                }
            }
            if (homePopups.isEmpty()) {
                return null;
            } else {
                Collections.sort(homePopups);
                HomePopupData selectedData = homePopups.get(0);
                return selectedData;
            }
        } else {
            return null;
        }
    }

    public final boolean isInValidPeriod(HomePopupData homePopupData) {
        boolean valid = false;
        if (homePopupData != null &&
                homePopupData.isLegal()) {
            long now = System.currentTimeMillis();
            // Both ends are inclusive. For example, with begin 1000 and end 2000, a time of 2000
            // is still valid.
            if (now <= homePopupData.getEndTime() &&
                    now >= homePopupData.getBeginTime()) {
                valid = true;
            }
        }
        return valid;
    }

    public final boolean isResourceAvailable(PopupStatus state) {
        boolean result = false;
        // Needs a valid, not dismissed status. After that, either it is from an asset or its path must
        // exist on disk.
        if(state != null && state.isValid()) {
            if(state.isDismissed()) {
                return false;
            }
            if(state.isFromAsset()) {
                result = true;
            } else {
                // 检测一次资源本地是否存在
                String path = state.getPath();
                if(TextUtils.isEmpty(path)) {
                    result = false;
                } else {
                    File file = new File(path);
                    if(file.exists()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
