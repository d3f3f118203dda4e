/*
 * Builds and shows the main screen's drop-down menu dialog: seven fixed entries, each with a
 * tinted icon and a deep-link URL, plus an ad banner that may be added. On selection, the click is
 * logged, a flag entry may be reported and consumed, and the entry's URL is routed unless the
 * injected RouteInterceptor vetoes its first path segment; a board-status event is then posted and
 * the dialog dismissed. FlagStore entries under two keys decide whether the banner appears and
 * what is reported on clicks.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainPopMenuDialogV12;
import com.beltezo.vendor.router.MRouter;

import java.util.ArrayList;
import java.util.List;

public class MainPopMenuPresenter {
    public static final String TAG = "b16";

    /**
     * 路由拦截
     */
    public interface RouteInterceptor {
        /**
         * Receives the first path segment of the chosen entry's URL; returning true skips
         * navigation.
         */
        boolean shouldIntercept(String segment1);
    }

    public RouteInterceptor filter;

    public MainPopMenuPresenter(RouteInterceptor filter) {
        this.filter = filter;
    }

    public final List<MenuItemInfo> buildMenuItems() {
        // A single theme colour tints every icon.
        int iconColor3 = BaseApplication.application.getResources().getColor(com.beltezo.widget.R.color.color_a);
        Drawable shareAddBookDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, R.drawable.setting_account_book_share_v12, iconColor3);
        Drawable superTransDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, R.drawable.setting_super_trans_v12, iconColor3);
        Drawable messageDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.setting_advance_alarm_v12, iconColor3);
        Drawable syncAddBookDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, R.drawable.setting_advance_backup_sync_v12, iconColor3);
        Drawable editTopBoardDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.setting_account_book_top_board_v12, iconColor3);
        Drawable editBottomBoardDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, R.drawable.setting_account_book_bottom_board_v12, iconColor3);
        Drawable scanCodeDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, R.drawable.setting_code_scan_v12, iconColor3);
        DrawableUtils.getTintedDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.icon_setting_union_pay_code_v12, iconColor3);

        List<MenuItemInfo> itemList = new ArrayList<>();
        // Entry ids run from 1 to 7. Each URL is parsed in onSelect, where its host and first path
        // segment decide the routing.
        itemList.add(new DrawableOption(1, "分享账本", shareAddBookDrawable, "https://links.example/shareAccountBook"));
        itemList.add(new DrawableOption(2, "超级流水", superTransDrawable, "https://links.example/superTrans"));
        itemList.add(new DrawableOption(3, "消息", messageDrawable, "https://links.example/messageCenter"));
        itemList.add(new DrawableOption(4, "同步账本", syncAddBookDrawable, "https://links.example/syncAccountBook"));
        itemList.add(new DrawableOption(5, "编辑上面板", editTopBoardDrawable, "https://links.example/editTopBoard"));
        itemList.add(new DrawableOption(6, "编辑下看板", editBottomBoardDrawable, "https://links.example/editBottomBoard"));
        itemList.add(new DrawableOption(7, "扫一扫", scanCodeDrawable, "https://links.example/scan"));

        return itemList;
    }

    public final void addAdBanner(MainPopMenuDialogV12.Builder2 builder2) {
        // A missing flag entry disables the banner.
        DeepLinkConfig config = FlagStore.getInstance().get("XLLBHDYYW");
        boolean adBannerEnable;
        if (config != null) {
            adBannerEnable = config.isEnabled();
        } else {
            adBannerEnable = false;
        }
        // 本地有旗标且有网络连接时，才进行广告banner的展示和逻辑处理
        if (adBannerEnable && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.application);
            // Inflated with no parent; the builder takes the view as its custom view.
            View root = inflater.inflate(R.layout.dialog_custom_banner_for_main_activity, null);
            ImageView imageView = root.findViewById(R.id.dialog_ad_banner_iv);
            // Loads the image from the config URI into the banner, using the same placeholder
            // while loading and on error.
            ImageLoaderProvider.with(imageView.getContext())
                    .enqueue(new ImageRequest.Builder(imageView.getContext())
                            .data(config.getUri())
                            .target(imageView)
                            .placeholder(R.drawable.dialog_ad_banner_placeholder)
                            .error(R.drawable.dialog_ad_banner_placeholder)
                            .build());
            builder2.setCustomView(root);
            builder2.setCallback(new MainPopMenuDialogV12.ExtraCallback() {
            });

            // Reports download URLs for all items stored under the banner's flag key.
            AdMasterHelper.getInstance().reportDownloadUrls(FlagStore.getInstance().getItems("XLLBHDYYW"));
        }
    }

    public void show(Activity activity) {
        MainPopMenuDialogV12.Builder2 builder2 = new MainPopMenuDialogV12.Builder2(activity);
        // The banner view and callback go on the builder before the items and listener are set.
        addAdBanner(builder2);
        builder2.setItems(buildMenuItems());
        builder2.setListener(new MainPopMenuDialogV12.OnItemSelectListener() {
            @Override
            public void onSelect(@NonNull MainPopMenuDialogV12 dialog, @NonNull MenuItemInfo item) {
                if (item instanceof DrawableOption) {
                    DrawableOption option = (DrawableOption) item;
                    String remark = "";
                    // Only selected entries whose title is not the excluded one report click URLs,
                    // consume the flag entry and use its title as the remark; otherwise the remark
                    // stays empty.
                    if (option.isSelected() && !"主题换肤".equals(option.getTitle())) {
                        AdMasterHelper.getInstance().reportClickUrls(FlagStore.getInstance().getTags("XLLBYLYSJQP"));
                        FlagStore.getInstance().consume("XLLBYLYSJQP");
                        remark = FlagStore.getInstance().getTitle("XLLBYLYSJQP");
                    }
                    // The event name is a fixed prefix plus the entry title.
                    EventTracker6.logClickWithExtra("首页下拉列表_" + option.getTitle(), remark);

                    try {
                        Uri uri = Uri.parse(option.getTag());
                        String segment1 = uri.getPathSegments().get(0);
                        if (!filter.shouldIntercept(segment1)) {
                            // Links on this host are routed directly; any other URL opens the
                            // generic web page route with the URL passed as a string.
                            if ("links.example".equals(uri.getHost())) {
                                MRouter.get().build(uri).navigation();
                            } else {
                                MRouter.get().build("/finance/web")
                                        .withString("url", uri.toString())
                                        .navigation();
                            }
                        }
                    } catch (Exception e) {
                        // Routing failures are only logged; the event post and dismiss below still
                        // run.
                        LogHelper.logCaught("", "MyMoney", TAG, e);
                    }
                }

                // Runs for every selection, including items that are not DrawableOption.
                EventBus.post("check_top_board_pop_red_point_status");
                dialog.dismiss();
            }
        });
        // The red point reflects whether messages are pending.
        builder2.setShowRedPoint(ToastMessageManager.getInstance().hasMessages());
        builder2.createAndShow();
    }
}
