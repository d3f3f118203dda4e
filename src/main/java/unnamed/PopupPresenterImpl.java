package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.biz.precisionad.display.bean.PopupStyleDisplay;
import com.beltezo.biz.precisionad.display.popup.PopupView;
import com.beltezo.biz.precisionad.display.popup.RecommendItemView;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;
import com.zenlanix.lib.base.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the popup style from the page's "business_data" extra (as PopupStyleLauncher puts it), shows its task and
 * one row per recommended task. A tapped row opens the link it carries, as the home popup does: a public deep link
 * through the router, any other link in the in-app web page.
 */
public class PopupPresenterImpl implements PopupPresenter {
    public PopupView view;
    public PopupStyleDisplay display;
    public final Map<RecommendItemView, PopupStyleDisplay.RecommendsBean> recommendsByView = new HashMap<>();

    @Override
    public void attachView(PopupView view) {
        this.view = view;
        if (view instanceof Activity && ((Activity) view).getIntent() != null) {
            display = ((Activity) view).getIntent().getParcelableExtra("business_data");
        }
    }

    @Override
    public boolean isLegal() {
        return display != null && display.isLegal();
    }

    @Override
    public void loadData(Context context) {
        if (view == null || !isLegal()) {
            return;
        }
        PopupStyleDisplay.TaskBean task = display.getTask();
        String title = TextUtils.isEmpty(task.getRichName()) ? task.getName() : task.getRichName();
        // The style carries no ad line.
        view.bindPopupData(new PopupData(task.getIcon(), title, task.getDescription(), null));
        EventTracker6.logViewWithExtra("精准营销弹窗", display.getLogExtra());

        List<PopupStyleDisplay.RecommendsBean> recommends = display.getRecommends();
        if (recommends == null) {
            return;
        }
        for (int i = 0; i < recommends.size(); i++) {
            PopupStyleDisplay.RecommendsBean recommend = recommends.get(i);
            RecommendItemView item = new RecommendItemView(context);
            item.setTitle(recommend.getName());
            item.setSubTitle(recommend.getDescription());
            item.loadIcon(recommend.getIcon(), R.drawable.style_popup_display_defult_big_icon);
            item.setRecommend(recommend.isRecommend());
            item.updateState(false, recommend.getButton());
            item.setTopDividerLine(i == 0);
            item.setBottomDividerLine(true);
            recommendsByView.put(item, recommend);
            view.addRecommendItem(item);
        }
    }

    @Override
    public void onRecommendItemClick(Context context, RecommendItemView itemView) {
        PopupStyleDisplay.RecommendsBean recommend = recommendsByView.get(itemView);
        if (recommend == null) {
            return;
        }
        EventTracker6.logClickWithExtra("精准营销弹窗_点击推荐", recommend.getLogExtra());
        String url = recommend.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (DeepLinkRoute.isPublicDeepLink(url)) {
            MRouter.get().build(Uri.parse(url)).navigation(context);
        } else {
            MRouter.get().build("/forum/detail").withString("url", url).navigation(context);
        }
    }

    @Override
    public void onTaskClick() {
        // The task carries no link: the tap closes the popup and is counted.
        if (display != null) {
            EventTracker6.logClickWithExtra("精准营销弹窗", display.getLogExtra());
        }
    }
}
