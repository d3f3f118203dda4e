/*
 * Base holder for one personal-center row. bindItem stores the item, shows or collapses the row,
 * records its type string and calls bindContent, and a listener on the row view routes taps by
 * that type. Many types are handled directly in that listener by routing, starting activities, or
 * running sign-in and phone-binding checks. The two VIP types, and any unlisted type, are
 * forwarded through invokeClick to onClick, which subclasses override. Unlisted types are
 * forwarded only when an account exists; otherwise a login flow starts instead.
 */
package com.beltezo.biz.personalcenter.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.biz.main.BaseViewHolder;
import com.beltezo.biz.personalcenter.model.PersonalItemInfo;
import com.beltezo.biz.setting.AppSettingActivity;
import com.beltezo.biz.setting.SettingSecurityActivity;
import com.beltezo.cloud.constant.CloudURLConfig;
import com.beltezo.cloud.data.PremiumFeature;
import com.beltezo.cloud.ui.premiumfeature.details.PremiumFeatureDetailsActivity;
import com.beltezo.cloud.utils.CloudGuestCheckHelper;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.router.MRouter;

import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.EventTracker;
import unnamed.EventTracker2;
import unnamed.LogHelper;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;

public class PersonalItemViewHolder extends BaseViewHolder<PersonalItemInfo> implements View.OnClickListener {
    public View rootView;
    public Context context;
    public TextView titleView;
    public TextView rightTextView;
    public TextView walletBalanceView;
    public TextView yesterdayRateView;
    public View arrowIconView;
    public View redDotView;
    /**
     * Last item passed to bindItem, stored even when it is null.
     */
    public PersonalItemInfo itemInfo;
    /**
     * Set only when a shown item is bound, so binding a hidden item leaves the previous value in
     * place.
     */
    public String itemType;

    public PersonalItemViewHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        // findViewById yields null for ids missing from the inflated layout, so each field is
        // usable only by holders whose layout contains that id.
        titleView = rootView.findViewById(R.id.title);
        rightTextView = rootView.findViewById(R.id.right_text);
        yesterdayRateView = rootView.findViewById(R.id.yesterday_rate_tv);
        walletBalanceView = rootView.findViewById(R.id.wallet_balance_tv);
        redDotView = rootView.findViewById(R.id.red_point_circle_view);
        arrowIconView = rootView.findViewById(R.id.arrow_icon);
        // The row's click listener is this anonymous class, not the holder itself. The holder's
        // onClick runs only when invokeClick is called from here.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (itemType) {
                    case "BOOK_RESTORE":
                        CloudGuestCheckHelper cloudGuestCheckHelper = CloudGuestCheckHelper.INSTANCE;

                        // Offline: an account with a user id still opens restore, an account
                        // without one is sent to phone binding, and no account at all shows a
                        // no-network toast.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                            if (AccountManager.hasUserAccount() && !TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                                MRouter.get().build("/cloudbook/book_restore").navigation();
                            } else if (AccountManager.hasUserAccount() && TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                                if(context instanceof FragmentActivity) {
                                    cloudGuestCheckHelper.checkBindPhone((FragmentActivity)context, "账本恢复", false, result -> null);
                                }
                            } else {
                                ToastUtils.show("暂无网络连接");
                            }
                        } else {
                            // Online: anything short of an account with a user id goes through the
                            // combined login and phone-binding check. That check needs a
                            // FragmentActivity context; with any other context the tap only logs
                            // the event.
                            if (AccountManager.hasUserAccount() && !TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                                MRouter.get().build("/cloudbook/book_restore").navigation();
                            } else {
                                if(context instanceof FragmentActivity) {
                                    cloudGuestCheckHelper.checkLoginAndBindPhone((FragmentActivity) context, "账本恢复", result -> null);
                                }
                            }
                        }

                        // The click event is logged whichever branch above ran.
                        EventTracker.logClickEvent("个人中心_账本回收站");
                        return;
                    case "PREMIUM_FEATURE_LIST":
                        // Offline, only an account lacking a user id gets a further step, phone
                        // binding. Every other state, including a fully bound account, just shows
                        // the no-network toast.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                            if (AccountManager.hasUserAccount() && TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                                if(context instanceof FragmentActivity) {
                                    CloudGuestCheckHelper.INSTANCE.checkBindPhone((FragmentActivity)context, "个人中心-增值服务列表", false, result -> null);
                                }
                            } else {
                                ToastUtils.show("暂无网络连接");
                            }
                        } else {
                            // Online, nothing happens unless the context is a FragmentActivity. A
                            // bound account opens the details page for the user premium feature
                            // code; otherwise the login and phone-binding check runs.
                            if(context instanceof  FragmentActivity) {
                                if (AccountManager.hasUserAccount() && !TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                                    String pageType = PremiumFeature.USER_PREMIUM_FEATURE.getCode();
                                    PremiumFeatureDetailsActivity.Companion.startPage(context,true,pageType,"");
                                } else {
                                    CloudGuestCheckHelper.INSTANCE.checkLoginAndBindPhone((FragmentActivity) context, "个人中心-增值服务列表", result -> null);
                                }
                            }
                        }
                        EventTracker2.INSTANCE.trackClick("个人中心_增值功能列表", "");
                        return;
                    case "ACTIVITY_CENTER":
                        EventTracker.logClickEvent("个人中心_活动中心");
                        MRouter.get()
                                .build("/finance/web")
                                .withString("url", CloudURLConfig.ActivityCenterHost.getUrl())
                                .navigation(context);
                        break;
                    case "ABOUT":
                        // 关于随手记
                        MRouter.get().build("/setting/about_ssj").navigation();
                        EventTracker.logClickEvent("个人中心_关于随手记");
                        break;
                    case "PASSWORD_PROTECTION":
                        EventTracker.logClickEvent("个人中心_密码保护");
                        context.startActivity(new Intent(context, SettingSecurityActivity.class));
                        break;
                    case "FEEDBACK":
                        // 求助反馈
                        MRouter.get().build("/setting/feedback/main").navigation();
                        EventTracker.logClickEvent("个人中心_求助反馈");
                        break;
                    case "SETTING":
                        AppSettingActivity.Companion.start(context, "设置");
                        EventTracker2.INSTANCE.trackClick("个人中心_设置", "");
                        break;
                    case "FAVORITE_BOOK":
                        // Without an account, login starts with a login_guide extra and its
                        // callback reopens login with the same extras. With an account, the
                        // favorite-books route opens.
                        if (!AccountManager.hasUserAccount()) {
                            final Intent intent = new Intent();
                            intent.putExtra("login_guide", true);
                            ActivityNavHelper.goLoginWithCallback(context, intent, 0, new AccountProvider.LoginCallback() {
                                @Override
                                public void onComplete() {
                                    ActivityNavHelper.openLoginWithArgs(context, intent.getExtras());
                                }
                            });
                        } else {
                            MRouter.get().build("/user_second/favorite_book").navigation();
                        }
                        EventTracker.logClickEvent("个人中心_我喜欢的账本");
                        break;
                    case "DEBUG":
                        // 开发者模式
                        MRouter.get().build("/develop/main").navigation(context);
                        break;
                    // These two types reach the subclass onClick without the account check that
                    // the default case applies.
                    case "AD_FREE_VIP":
                    case "SUI_VIP":
                        invokeClick(view);// 由子类处理
                        break;
                    default:
                        // Any other type needs an account. Without one, the same login flow as
                        // FAVORITE_BOOK runs and the subclass onClick is skipped.
                        if (!AccountManager.hasUserAccount()) {
                            final Intent intent = new Intent();
                            intent.putExtra("login_guide", true);
                            ActivityNavHelper.goLoginWithCallback(context, intent, 0, new AccountProvider.LoginCallback() {
                                @Override
                                public void onComplete() {
                                    ActivityNavHelper.openLoginWithArgs(context, intent.getExtras());
                                }
                            });
                        } else {
                            invokeClick(view);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Calls the base bind first, then keeps the item even if it is null. A null item is only
     * logged, so the visibility and content from the previous binding stay as they were.
     */
    public void bindItem(PersonalItemInfo itemInfo, int position) {
        super.bind(itemInfo, position);
        this.itemInfo = itemInfo;
        if (itemInfo == null) {
            LogHelper.logInfo("MyMoney", "PersonalItemViewHolder", "set personal_center item error for pos: " + position);
            return;
        }

        boolean isShow = itemInfo.isShow();
        setItemShown(isShow);
        // A hidden item skips both the type update and bindContent.
        if (isShow) {
            itemType = this.itemInfo.getItemType();
            bindContent();
        }
    }

    /**
     * Assumes the item view's params are RecyclerView.LayoutParams, as the RecyclerView gives its
     * children. Hiding sets GONE and also zeroes width and height so the collapsed row takes no
     * space in the list. Showing restores wrap-content height and full width. The params are set
     * back at the end so the change takes effect.
     */
    public void setItemShown(boolean show) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (show) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * Subclasses override this and call it first, so the title is set before their own fields.
     */
    public void bindContent() {
        titleView.setText(itemInfo.getTitle());
    }

    // Item types handled here are dispatched by the row's click listener; subclasses override this
    @Override
    public void onClick(View view) {
    }

    /**
     * Inside the anonymous listener, an unqualified onClick(v) would resolve to the listener's own
     * method and recurse. The qualified call reaches the holder's onClick instead, and through it
     * any subclass override.
     */
    public final void invokeClick(View v) {
        PersonalItemViewHolder.this.onClick(v);
    }
}
