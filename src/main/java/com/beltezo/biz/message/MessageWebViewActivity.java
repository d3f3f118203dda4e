/*
 * Web page activity that adds an optional custom menu chosen by the "right_menu" extra; value 1
 * titles the menu and makes its click start a sync or a login. Without an account name it runs the
 * login flow, whose callback opens login for result with code 1. A successful result retries
 * startSyncOrLogin, which then shows SyncProgressDialog with this activity as its reason callback.
 */
package com.beltezo.biz.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.common.CommonWebViewActivity;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.sync.widget.SyncProgressDialog;

import unnamed.ToastParams;
import unnamed.WidgetManager;
import unnamed.AccountManager;

public class MessageWebViewActivity extends CommonWebViewActivity implements SyncProgressDialog.ReasonCallback{
    /**
     * 0 means no custom menu; only 1 has a title and a click action.
     */
    public int rightMenu = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rightMenu = getIntent().getIntExtra("right_menu", 0);
        setMenuTitle(rightMenu);
    }

    /**
     * 设置菜单
     */
    public void setMenuTitle(int which){
        // Values above 0 other than 1 set an empty menu title.
        if(which > 0){
            String title = "";
            switch (which){
                case 1:
                    title = getString(R.string.MessageWebViewActivity_res_id_0);
                    break;
            }
            setMenuTitle(title);
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams item) {
        if(rightMenu > 0){
            switch (rightMenu){
                case 1:
                    startSyncOrLogin();
                    break;
            }
        }
    }

    /**
     * 开始同步或者登录
     */
    public void startSyncOrLogin(){
        String account = AccountManager.getAccountName();
        if (TextUtils.isEmpty(account)) {
            // The callback opens login for result with request code 1, which onActivityResult
            // handles.
            ActivityNavHelper.goLoginWithCallback(activity, null, 1, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginForResult(MessageWebViewActivity.this.activity, 1);
                }
            });
        } else {
            SyncProgressDialog progressDialog = new SyncProgressDialog(activity);
            progressDialog.setReasonCallback(this);
            progressDialog.show();
        }
    }

    @Override
    public void onReasonSubmitted(String reason) {
        // A submitted reason triggers a re-login with code 1.
        WidgetManager.getInstance().reLogin(activity, 1);
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Only an OK result with "loginSuccess" true retries; any other outcome ends here.
                if(resultCode == RESULT_OK){
                    boolean flag = data.getBooleanExtra("loginSuccess", false);
                    if(flag){//登录成功
                        startSyncOrLogin();
                        return;
                    }
                }
                break;
        }
    }
}
