/*
 * Blocks navigation to a fixed set of route paths, depending on the current book and on account
 * permission. process lowercases the incoming path and looks it up in BLACK_PATH. When the
 * investment-book flag is set, a listed path is refused with a toast. Otherwise a listed path is
 * refused only when the permission check fails. Every other route, including one with an empty
 * path, goes on through onContinue.
 */
package com.beltezo.vendor.router.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountPermissionChecker;
import com.alibaba.android.arouter.facade.Postcard;
import unnamed.WidgetManager;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public class AccountBookSupportRouterInterceptor implements IInterceptor  {

    //针对当前账本类型不支持的页面进行拦截
    private List<String> BLACK_PATH = new ArrayList<String>(){
        {
            add("/trans/assistant_old".toLowerCase());
            add("/trans/week_trans".toLowerCase());
            add("/trans/month_trans".toLowerCase());
            add("/trans/year_trans".toLowerCase());
            add("/account/v12_account");
            add("/account/v12_add_account");
            add("/trans_second/share_center".toLowerCase());
            add("/bookop/share_account_book".toLowerCase());
            add("/investment/main_old".toLowerCase());
            add("/investment/v12_trade".toLowerCase());
            add("/investment/trade_old".toLowerCase());
            add("/trans/v12_corporation");
            add("/trans/v12_member");
            add("/trans/v12_project");
            add("/user_second/honor_wall".toLowerCase());
            add("/main/splash_share".toLowerCase());

            add("/user_second/cash_red_packet".toLowerCase());
            add("/function/addHonorMedal".toLowerCase());
            add("/finance_second/my_credit".toLowerCase());
            add("/finance_second/my_credit_detail".toLowerCase());

            add("/trans/v12_add_trans".toLowerCase());
            add("/trans/v12_report".toLowerCase());
            add("/trans/report_setting_v12".toLowerCase());
            add("/trans/v12_add_template".toLowerCase());
            add("/trans/edit_multi_category".toLowerCase());

        }
    };

    @Override
    public void process(Postcard accessibilityNode, InterceptorCallback interruptCallback) {
        String path = accessibilityNode.getPath();

        //判断是否为投资账本，屏蔽特殊路由
        if(WidgetManager.getInstance().isInvestmentBook() && !TextUtils.isEmpty(path) && BLACK_PATH.contains(path.toLowerCase())) {
            WidgetManager.getInstance().toastRouterFail();

            //拦截不继续响应路由
            interruptCallback.onInterrupt(new IllegalStateException("not allow router"));
            return;
        }

        // Outside the investment case a listed path still needs AccountPermissionChecker to grant
        // it, while unlisted paths skip the permission check entirely.
        if(!TextUtils.isEmpty(path) && BLACK_PATH.contains(path.toLowerCase())) {
            if(!AccountPermissionChecker.hasPermission()) {
                interruptCallback.onInterrupt(new IllegalStateException("not allow router"));
                return;
            }
        }

        interruptCallback.onContinue(accessibilityNode);
    }

    @Override
    public void init(Context context) {

    }
}
