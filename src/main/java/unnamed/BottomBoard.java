/*
 * Maps a "function" bottom-board entry id to its title, subtitle, text color, icon loader and
 * click action. Each public entry point except openForum first calls validateArgs, so a null or
 * non-"function" type or an empty id throws IllegalArgumentException before any lookup. Titles and
 * icons exist for ids "0" and "2" through "7"; other ids, including "1", get null there. Only the
 * id "2" title reads cached finance-service data itself. Click handling for ids "2" through "7"
 * relies on the bean the caller passes in.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.bottomboard.loader.SimpleIconLoader;
import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.beltezo.R;
import com.beltezo.biz.main.function.FinanceServiceLoadDataHelper;
import com.beltezo.vendor.router.MRouter;

/**
 * 底部看板工厂类
 */
public class BottomBoard {

    /**
     * Checks run in order: a null type first, then an exact, case-sensitive match with "function",
     * then the id, where TextUtils.isEmpty rejects both null and "".
     */
    public static void validateArgs(String typeName, String id) {
        if (typeName == null) {
            throw new IllegalArgumentException("BottomBoardBean must not be null");
        }
        if (!"function".equals(typeName)) {
            throw new IllegalArgumentException("Error type for this factory.");
        }
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id must not be null");
        }
    }

    /**
     * 获取文案
     */
    public static BottomBoardLoader<String> getTitle(String type, String id) {
        validateArgs(type, id);
        // Comparing the literal against id means a branch never throws on the id itself. An id
        // with no branch, such as "1", falls through to return null.
        if ("0".equals(id)) {
            return new ConstantLoader(BaseApplication.application.getString(R.string.mymoney_common_res_id_149));
        } else if ("2".equals(id)) {
            // The id "2" title comes from the cached finance-service bean when it has a non-empty
            // title. Otherwise, for example when the cache returns null, the string resource is
            // used.
            BottomBoardBean beanFromCache = FinanceServiceLoadDataHelper.loadFinanceServiceData();
            if (beanFromCache != null && !TextUtils.isEmpty(beanFromCache.getTitle())) {
                return new ConstantLoader(beanFromCache.getTitle());
            } else {
                return new ConstantLoader(BaseApplication.application.getString(R.string.PersonalCenterActivity_res_id_item_finance_service));
            }
        } else if ("3".equals(id)) {
            return new ConstantLoader(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.activity_center));
        } else if ("4".equals(id)) {
            return new ConstantLoader(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_daily_sign));
        } else if ("6".equals(id)) {
            return new ConstantLoader(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_credits_center));
        } else if ("5".equals(id)) {
            return new ConstantLoader(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_new_guide));
        } else if ("7".equals(id)) {
            // 信用钱包
            return new ConstantLoader(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_credit_wallet));
        }
        // Callers must handle a null loader for any id not listed above.
        return null;
    }

    /**
     * 获取副标题
     */
    public static BottomBoardLoader<String> getSubtitle(String type, String id) {
        validateArgs(type, id);
        if ("0".equals(id)) {
            return new ConstantLoader(BaseApplication.application.getString(R.string.mymoney_common_res_id_151));
        } else if ("2".equals(id)) {
            // Ids "2" through "7" get an empty-string subtitle rather than null, so only id "0"
            // shows subtitle text and unknown ids return null.
            return new ConstantLoader("");
        } else if ("3".equals(id)) {
            return new ConstantLoader("");
        } else if ("4".equals(id)) {
            return new ConstantLoader("");
        } else if ("6".equals(id)) {
            return new ConstantLoader("");
        } else if ("5".equals(id)) {
            return new ConstantLoader("");
        } else if ("7".equals(id)) {
            return new ConstantLoader("");
        }
        return null;
    }

    /**
     * 获取文字颜色
     */
    @ColorInt
    public static int getTextColor(Context context, String type, String id) {
        validateArgs(type, id);
        // Only id "0" gets a fixed gray. Id "1" and every other id resolve the same theme color
        // through the given context.
        if ("0".equals(id)) {
            return Color.parseColor("#737373");
        } else if ("1".equals(id)) {
            return ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c10);
        }
        return ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c10);
    }

    /**
     * 获取图标
     */
    public static BottomBoardLoader<Drawable> getIcon(Context context, String type, String id) {
        validateArgs(type, id);
        if ("0".equals(id)) {
            // Each branch only pairs the context with a drawable resource. Loading is left to
            // SimpleIconLoader.
            return new SimpleIconLoader(context, R.drawable.icon_bottom_board_bbs);
        } else if ("2".equals(id)) {
            return new SimpleIconLoader(context, R.drawable.icon_bottom_board_finance_service);
        } else if ("3".equals(id)) {
            return new SimpleIconLoader(context, R.drawable.icon_bottom_board_activity_center);
        } else if ("4".equals(id)) {
            return new SimpleIconLoader(context, R.drawable.icon_bottom_board_daily_sign);
        } else if ("6".equals(id)) {
            return new SimpleIconLoader(context, R.drawable.icon_bottom_board_credits_center);
        } else if ("5".equals(id)) {
            return new SimpleIconLoader(context, R.drawable.icon_bottom_board_new_guide);
        } else if ("7".equals(id)) {
            return new SimpleIconLoader(context, R.drawable.icon_bottom_credit_wallet);
        }
        return null;
    }

    /**
     * 跳转
     */
    public static void handleClick(Context context, String type, String id, BottomBoardBean beanFromCache) {
        validateArgs(type, id);
        if ("0".equals(id)) {
            // Id "0" ignores the bean, logs the click event and opens the fixed forum route.
            EventTracker6.logClickEvent("首页下看板_社区");
            openForum(context);
        } else if ("2".equals(id)) {
            // Id "2" checks only that the bean is non-null before handing its url to
            // DeepLinkHelper. With no bean it opens the home screen instead.
            if (beanFromCache != null) {
                DeepLinkHelper.openUrl(context, beanFromCache.getUrl());
            } else {
                DeepLinkHelper.openHome(context);
            }
        } else if ("3".equals(id)) {
            // Ids "3" through "7" do nothing when the bean is null or its url is empty. Id "3"
            // also logs a click event.
            if (beanFromCache != null && !TextUtils.isEmpty(beanFromCache.getUrl())) {
                EventTracker6.logClickEvent("下看板_活动中心");
                MRouter.get().build(Uri.parse(beanFromCache.getUrl())).navigation(context);
                // The one-screen prompt runs after navigation has been started and reuses the
                // bean's url and title.
                if (MiuiOneScreenHelper.isMiuiOneScreenSupported()) {
                    MiuiOneScreenHelper.promptOneScreenAlert(beanFromCache.getUrl(), beanFromCache.getTitle());
                }
            }
        } else if ("4".equals(id)) {
            if (beanFromCache != null && !TextUtils.isEmpty(beanFromCache.getUrl())) {
                MRouter.get().build(Uri.parse(beanFromCache.getUrl())).navigation(context);
            }
        } else if ("6".equals(id)) {
            if (beanFromCache != null && !TextUtils.isEmpty(beanFromCache.getUrl())) {
                MRouter.get().build(Uri.parse(beanFromCache.getUrl())).navigation(context);
            }
        } else if ("7".equals(id)) {
            if (beanFromCache != null && !TextUtils.isEmpty(beanFromCache.getUrl())) {
                MRouter.get().build(Uri.parse(beanFromCache.getUrl())).navigation(context);
            }
        } else if ("5".equals(id)) {
            if (beanFromCache != null && !TextUtils.isEmpty(beanFromCache.getUrl())) {
                MRouter.get().build(Uri.parse(beanFromCache.getUrl())).navigation(context);
            }
        }
    }

    /**
     * 打开社区
     */
    public static void openForum(Context context) {
        // The forum is reached through a fixed router path, with no bean or parameters.
        MRouter.get().build("/forum/bbs").navigation(context);
    }
}
