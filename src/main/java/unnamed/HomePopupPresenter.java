/*
 * Runs a home-screen popup whose data arrives in a Bundle. initFromBundle stores the parcelable in
 * popupData, shows it through PopupView, records exposure and marks it dismissed. handleClick
 * records the click and then routes the redirect URL to a screen. handleClick relies on popupData
 * set by initFromBundle; without it only click reporting with null data runs. Ad events are
 * uploaded only when the source is 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.bbs.biz.forum.activity.FinanceCardNiuDetailActivity;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.biz.guide.homepopup.data.HomePopupData;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.compat.LaunchInfo;
import com.ixterio.nlog.AdEvent;

import org.json.JSONObject;

public class HomePopupPresenter {
    /**
     * Set only by initFromBundle, and null when the bundle has no "extra_data" entry.
     */
    public HomePopupData popupData;
    public PopupView view;

    public HomePopupPresenter(PopupView popupView) {
        view = popupView;
    }

    public void initFromBundle(Bundle bundle) {
        // Returning here also skips markDismissed, so nothing is marked when the bundle is
        // missing.
        if (bundle == null) {
            LogHelper.logDetailed("新手引导","base","HomePopupPresent",
                    "miss bundle when show home popup");
            return;
        }
        popupData = bundle.getParcelable("extra_data");
        if (canShow()) {
            view.showPopupImage(popupData);
            AdMasterHelper.getInstance().reportExposureUrls(popupData == null ? null : popupData.getShowUrls());
            // canShow has already ensured popupData is non-null. The view event attaches
            // createSessionId for the position, while the click event later uses getSessionId for
            // the same position id.
            if (1 == popupData.getSource()) {
                new AdEvent.Builder()
                        .setEType("view")
                        .setRequestId(popupData.getRequestId())
                        .setPositionId(popupData.getPositionId())
                        .setPositionIndex(popupData.getPositionIndex())
                        .setOrigId(popupData.getOriginId())
                        .setFromTag(popupData.getAdFrom())
                        .setPlanId(popupData.getPlanId())
                        .addExtra("origSessionId",
                                AdTrackingHelper.INSTANCE.createSessionId(popupData.getPositionId()))
                        .upload();
            }
            if (popupData != null && popupData.getShowLog()!=null) {
                EventTracker6.logViewWithExtra("精准营销弹窗", popupData.getShowLog());
                if (popupData.getShowLog() != null) {
                    try {
                        // The show log is parsed as a JSON object and install_time is added before
                        // it is logged a second time. If the text is not a JSON object, the
                        // exception is swallowed and only the first event is logged.
                        JSONObject jsonObject = new JSONObject(popupData.getShowLog());
                        jsonObject.put("install_time", CommonPreferences.getInstallTime());
                        EventTracker6.logViewWithExtra("精准弹窗_内容展示", jsonObject.toString());
                    } catch (Exception e) {
                    }
                }
            }
            if (hasActionUrl()) {
               view.showCloseContainer();
            }
        }
        // This runs whenever data was read, even when canShow failed, so an illegal popup is
        // marked as well.
        if (popupData != null) {
            HomePopupManager3.getInstance().markDismissed(popupData.getId());
        }
    }

    public void handleClick(Context context) {
        // Click reporting happens before the canShow check, so it runs even when no navigation
        // follows; a null URL list is passed when there is no data.
        AdMasterHelper.getInstance().reportClickUrls(popupData == null ? null : popupData.getClickUrls());
        if (popupData != null && 1 == popupData.getSource()) {
            new AdEvent.Builder()
                    .setEType("click")
                    .setRequestId(popupData.getRequestId())
                    .setPositionId(popupData.getPositionId())
                    .setPositionIndex(popupData.getPositionIndex())
                    .setOrigId(popupData.getOriginId())
                    .setFromTag(popupData.getAdFrom())
                    .setPlanId(popupData.getPlanId())
                    .addExtra("origSessionId",
                            AdTrackingHelper.INSTANCE.getSessionId(popupData.getPositionId()))
                    .upload();
        }
        if (popupData != null && popupData.getClickLog() != null) {
            EventTracker6.logClickWithExtra("精准营销弹窗_点击推荐", popupData.getClickLog());
        }
        if (!canShow()) {
            return;
        }
        final String redirectUrl = popupData.getRedirectUrl();
        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }

        // Public deep links go through the router with tracking parameters added, and the code
        // value is ignored.
        if (DeepLinkRoute.isPublicDeepLink(redirectUrl)) {
            String finalUrl = AdTrackingHelper.INSTANCE.appendTrackingParams(popupData.getPositionId(), redirectUrl);
            MRouter.get().build(Uri.parse(finalUrl)).navigation(context);
            return;
        }

        // Codes 1 and 3 open forum detail, 2 opens the finance market, 5 opens loan detail and 6
        // opens the card detail screen. Any other code is passed as text to LaunchInfo, for
        // example code 4 becomes "4".
        switch (popupData.getCode()) {
            case 1:
            case 3: {
                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("url", redirectUrl);
                context.startActivity(intent);
                break;
            }
            case 2:
                Intent intent = new Intent(context, FinanceMarketActivity.class);
                intent.putExtra("url", redirectUrl);
                context.startActivity(intent);
                break;
            case 5:
                Intent intent5 = new Intent(context, LoanDetailActivity.class);
                intent5.putExtra("url", redirectUrl);
                context.startActivity(intent5);
                break;
            case 6:
                Intent intent6 = new Intent(context, FinanceCardNiuDetailActivity.class);
                intent6.putExtra("url", redirectUrl);
                intent6.putExtra("extraFlag", "requestApplyCreditCard");
                Uri mUri = Uri.parse(redirectUrl);
                // The query parameter is null when the URL lacks it, and a null extra is still put
                // on the intent.
                String cardRedirectUrl = mUri != null ? mUri.getQueryParameter("cardniu_redirect") : null;
                intent6.putExtra("extraCardNiuRedirectUrl", cardRedirectUrl);
                context.startActivity(intent6);
                break;
            default:
                LaunchInfo.buildLaunchInfoForNewVersion(String.valueOf(popupData.getCode()),
                        redirectUrl, null).execute(context);
                break;

        }
    }

    public boolean canShow() {
        return popupData != null && popupData.isLegal() && view != null;
    }

    public boolean hasActionUrl() {
        return popupData != null && !TextUtils.isEmpty(popupData.getRedirectUrl());
    }
}
