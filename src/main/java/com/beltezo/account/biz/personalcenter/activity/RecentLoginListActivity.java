/*
 * Lists the accounts saved as recent logins and lets the user sign in again with one tap or remove
 * one. reloadAccounts copies AccountManager's recent-login store into accountList, and
 * AccountAdapter renders that same list object. A tap routes by the stored login code: codes 1, 2
 * and 9 run LoginTask with the saved user name and password, and other codes start the matching
 * third-party flow inherited from BaseThirdPartLoginActivity. A successful login is recorded again
 * through handleLoginType and saveRecentLogin. The activity finishes with a result once the sync
 * dialog reports dismissal or when the last account is deleted.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.account.R;
import com.beltezo.account.biz.login.activity.BaseThirdPartLoginActivity;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.account.biz.login.helper.ThirdPartLoginHelper;
import com.beltezo.model.IdentificationVo;
import com.beltezo.vendor.http.auth.AuthCode;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.AbstractFixedTwoBase;
import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.CommonPreferences;
import unnamed.DefaultDelegate;
import unnamed.EventBus;
import unnamed.EventTracker6;
import kotlin.jvm.functions.Function1;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PhoneValidator;
import unnamed.ProgressDialog2;
import unnamed.SwipeableItemAdapter;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.UserAccountStore;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;

/**
 * @description: 最近登录列表
 */
public class RecentLoginListActivity extends BaseThirdPartLoginActivity {
    /**
     * These strings are resolved once, when the class loads, from BaseApplication.context, so that
     * context must already be set before this class is first touched.
     */
    public static final String titleText = BaseApplication.context.getString(R.string.recent_login_list_text);

    public static final String deleteErrorText = BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_1);

    public static final String loginErrorText = BaseApplication.context.getString(R.string.RecentLoginListActivity_res_id_2);


    public RecyclerView recyclerView;

    /**
     * Wrapped by swipeManager before it is attached to the RecyclerView, so it is never set on the
     * list directly.
     */
    public RecentLoginListActivity.AccountAdapter adapter;
    public SwipeManager swipeManager;

    /**
     * Index of the row currently held open by a swipe, or -1 when no row is open; onSwipeItem
     * writes it and closeOpenSwipe reads it.
     */
    public int swipePosition = -1;

    /**
     * The same list object is handed to the adapter by reloadAccounts, so clearing or refilling it
     * changes the adapter's rows directly.
     */
    public List<RecentLoginListActivity.AccountItem> accountList = new ArrayList<>();

    public RecentLoginListActivity() {
    }

    /**
     * The setup order matters: findViews must run before initRecycler so recyclerView is non-null,
     * initRecycler must run before setupSwipeListener because it creates swipeManager, and
     * reloadAccounts needs the adapter to exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_login_list_activity);
        this.setCenterTitle3(titleText);
        this.setBackIconMode(true);
        this.findViews();
        this.initRecycler();
        this.setupSwipeListener();
        this.reloadAccounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker6.logView("登录历史页");
    }

    /**
     * Reports how long the page was visible in milliseconds, measured from the base class's
     * resumeTimeMillis; a JSON failure is swallowed so stopping never throws.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            JSONObject json = new JSONObject();
            json.put("time_op", System.currentTimeMillis() - this.resumeTimeMillis);
            EventTracker6.logLeave("登录历史页_离开", json.toString());
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds the list with the swipeable adapter wrapped by SwipeManager and attaches a
     * SwipeConfig, with vertical-scroll interception enabled, to the same RecyclerView.
     */
    public final void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged redraws a row's swiped or checked state in
        // place instead of cross-fading it.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new RecentLoginListActivity.AccountAdapter((Object) null);
        this.swipeManager = new SwipeManager();
        this.recyclerView.setAdapter(this.swipeManager.createWrappedAdapter(this.adapter));
        this.swipeManager.attachRecyclerView(this.recyclerView);
        SwipeConfig swipeConfig = new SwipeConfig();
        swipeConfig.setInterceptVerticalScrolling(true);
        swipeConfig.setEnabled(true);
        swipeConfig.attachRecyclerView(this.recyclerView);
    }

    /**
     * Marks a row as checked while a drag is under way and clears the mark when the swipe
     * finishes; onBindViewHolder uses the flag to show the container and hide the indicator.
     */
    public final void setupSwipeListener() {
        this.swipeManager.setOnItemSwipeListener(new SwipeManager.SwipeListener() {
            @Override
            public void onItemSwipeFinished(int position, int result, int reaction) {
                AccountItem item = (AccountItem) RecentLoginListActivity.AccountAdapter.getItems(RecentLoginListActivity.this.adapter).get(position);
                if (item != null) {
                    RecentLoginListActivity.AccountItem.setChecked(item, false);
                }

            }

            @Override
            public void onItemSwipeStarted(int position) {
                AccountItem item = (AccountItem) RecentLoginListActivity.AccountAdapter.getItems(RecentLoginListActivity.this.adapter).get(position);
                if (item != null) {
                    RecentLoginListActivity.AccountItem.setChecked(item, true);
                }

            }
        });
    }

    /**
     * Only the dismissal event from the sync dialog started by this instance counts: the bundle's
     * flag must equal the base class's startTime, and events from other sessions are ignored.
     */
    @Override
    public void onReceive2(String message, Bundle bundle) {
        if ("syncProgressDialogDismiss".equals(message)) {
            long flag = bundle.getLong("flag");
            if (this.startTime == flag) {
                CommonPreferences.setNeedSyncByLastLogin(false);
                // Clears the need-sync-after-last-login flag before finishing with a success
                // result through performSync.
                this.performSync(true, this.syncType);
            }

        }
    }

    @Override
    public void onLoginComplete() {
        EventBus.post("start_push_after_login");
    }

    /**
     * A third-party login has no stored password, so no recent account is passed, and the type
     * string selects the code saved by handleLoginType.
     */
    @Override
    public void onThirdPartLoginSucceeded(String type, IdentificationVo identification) {
        this.selectThirdPartItem();
        this.handleLoginType(type, identification, null);
    }

    /**
     * These static helpers give the inner classes access to activity members; both of the getters
     * below return the base class's mContext.
     */
    public static AppCompatActivity getDialogActivity(RecentLoginListActivity activity) {
        return activity.mContext;
    }

    public static AppCompatActivity getLoginActivity(RecentLoginListActivity activity) {
        return activity.mContext;
    }

    /**
     * Finishes without any check of its own; deleteAccount calls it only after the list has become
     * empty.
     */
    public static void finishIfAccountsEmpty(RecentLoginListActivity activity) {
        activity.finishWithoutAnimation();
    }

    public static void showLoginError(RecentLoginListActivity activity, String type, String accountStore) {
        activity.reportLoginError(type, accountStore);
    }

    public static void handleThirdPartLogin(RecentLoginListActivity activity, String type, IdentificationVo identification, UserAccountStore.UserAccount accountStore) {
        activity.handleLoginType(type, identification, accountStore);
    }

    /**
     * selectItemAt and selectPendingItem both just forward the index to the base class's
     * startSync.
     */
    public static void selectItemAt(RecentLoginListActivity activity, int index) {
        activity.startSync(index);
    }

    public static void selectPendingItem(RecentLoginListActivity activity, int index) {
        activity.startSync(index);
    }

    public static void refreshAccountListFromActivity(RecentLoginListActivity activity) {
        activity.reloadAccounts();
    }

    public static AccountAdapter getAdapter(RecentLoginListActivity activity) {
        return activity.adapter;
    }

    public static int getSwipePosition(RecentLoginListActivity activity) {
        return activity.swipePosition;
    }

    public static void setSwipePosition(RecentLoginListActivity activity, int index) {
        activity.swipePosition = index;
    }

    /**
     * These forwarders start the third-party flow of the base class; onItemAction picks one by the
     * account's stored login code.
     */
    public static void loginCardniu(RecentLoginListActivity activity) {
        activity.startCardNiuLogin();
    }

    public static void loginWithRecentAccount(RecentLoginListActivity activity, UserAccountStore.UserAccount accountStore) {
        activity.loginWithAccount(accountStore);
    }

    public static void loginXiaomi(RecentLoginListActivity activity) {
        activity.loginWithXiaomi();
    }

    public static void loginWechat(RecentLoginListActivity activity) {
        activity.loginWithWechat();
    }

    public static void loginFlyme(RecentLoginListActivity activity) {
        activity.loginWithFlyme();
    }

    public static void loginQq(RecentLoginListActivity activity) {
        activity.loginWithQq();
    }

    public static void loginSina(RecentLoginListActivity activity) {
        activity.loginWithSina();
    }

    public static void loginHuawei(RecentLoginListActivity activity) {
        activity.loginWithHuawei();
    }



    /**
     * Checks the saved credentials before running LoginTask: a null account, or an empty user name
     * or password, reports loginErrorText, and having no network shows a message instead of
     * starting the task.
     */
    public final void loginWithAccount(UserAccountStore.UserAccount accountStore) {
        if (accountStore == null) {
            this.reportLoginError("RecentLoginListActivity", loginErrorText);
        } else {
            String userName = accountStore.getUserName();
            String password = accountStore.getPassword();
            if (TextUtils.isEmpty(userName)) {
                this.reportLoginError("RecentLoginListActivity", loginErrorText);
            } else if (TextUtils.isEmpty(password)) {
                this.reportLoginError("RecentLoginListActivity", loginErrorText);
            } else if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                this.showMessage2(this.getString(com.zenlanix.lib.base.R.string.msg_open_network));
            } else {
                // The Object argument only selects a constructor and is ignored; the task runs
                // with the single account as its input.
                RecentLoginListActivity.LoginTask task = new RecentLoginListActivity.LoginTask((Object) null);
                task.execute(new UserAccountStore.UserAccount[]{accountStore});
            }

        }
    }

    /**
     * Passes index 3 to startSync, the same index the code-12 login callback uses when it returns
     * no identification.
     */
    public final void selectThirdPartItem() {
        this.startSync(3);
    }

    /**
     * Rebuilds accountList from the recent-login store, wrapping each account in a new
     * AccountItem, which clears every swiped and checked flag. A null store or account list leaves
     * the list empty. The adapter is then reset to this list and fully refreshed.
     */
    public final void reloadAccounts(){
        this.accountList.clear();
        UserAccountStore accountStore = AccountManager.getRecentLoginStore();
        if (accountStore != null) {
            List<UserAccountStore.UserAccount> accounts = accountStore.getAccounts();
            if (accounts != null) {
                Iterator<UserAccountStore.UserAccount> iterator = accounts.iterator();
                while(iterator.hasNext()) {
                    UserAccountStore.UserAccount account = iterator.next();
                    this.accountList.add(new AccountItem(account, (Object)null));
                }
            }
        }
        AccountAdapter.setAccounts(this.adapter, this.accountList);
    }

    public static String getDeleteErrorText() {
        return deleteErrorText;
    }

    /**
     * Only syncProgressDialogDismiss is handled in onReceive2 in this class.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"mxAuthSuccess", "syncProgressDialogDismiss"};
    }

    public final void findViews() {
        this.recyclerView = this.findViewById(R.id.user_account_list_rv);
    }

    /**
     * Stores the login code as the last login way, then saves a recent account built from the
     * identification. Codes 1 and 2 take the phone number or email and the password from
     * recentAccount, so recentAccount must be non-null for them. The third-party codes take the
     * nickname and a source tag and store no password. Any other code saves the account id with a
     * null name and source.
     */
    public final void saveRecentLogin(int loginWay, IdentificationVo identification, UserAccountStore.UserAccount recentAccount) {
        AppPreferences.setLastLoginWay(loginWay);
        String accountId = identification.getAccount();
        String accountName = null;
        String accountFrom = null;
        String accountPassword = null;
        if (loginWay == 1) {
            accountName = identification.getPhoneNo();
            accountPassword = recentAccount.getPassword();
        } else if (loginWay == 2) {
            accountName = identification.getEmail();
            accountPassword = recentAccount.getPassword();
        } else if (loginWay == 3) {
            accountName = identification.getNickName();
            accountFrom = "wechat";
        } else if (loginWay == 4) {
            accountName = identification.getNickName();
            accountFrom = "qq";
        } else if (loginWay == 5) {
            accountName = identification.getNickName();
            accountFrom = "sina";
        } else if (loginWay == 6) {
            accountName = identification.getNickName();
            accountFrom = "xiaomi";
        } else if (loginWay == 7) {
            accountName = identification.getNickName();
            accountFrom = "flyme";
        } else if (loginWay == 8) {
            accountName = identification.getNickName();
            accountFrom = "huawei";
        } else if (loginWay == 10) {
            accountName = identification.getNickName();
            accountFrom = "cardniu";
        }

        // The code is stored as the account's source, and getFrom returns it later, which drives
        // both getLoginTypeLabel and onItemAction.
        UserAccountStore.UserAccount account = new UserAccountStore.UserAccount(accountId, accountName, accountPassword, accountFrom, loginWay);

        // A failed save is only logged, so the login itself still counts as successful.
        try {
            AccountManager.saveRecentLogin(account);
        } catch (Exception e) {
            LogHelper.logException("账户", "account", "RecentLoginListActivity", "addRecentLoginAccount", e);
        }

    }

    /**
     * Maps a login identifier to a stored login code: a phone number gives 1, an email gives 2,
     * and each third-party tag gives its code (wechat 3, qq 4, sina 5, xiaomi 6, flyme 7, huawei
     * 8, cardniu 10). An empty type only resets the last login way to 0 and saves nothing, and an
     * unknown tag does nothing.
     */
    public final void handleLoginType(String type, IdentificationVo identification, UserAccountStore.UserAccount accountStore) {
        if (TextUtils.isEmpty(type)) {
            AppPreferences.setLastLoginWay(0);
        } else if (PhoneValidator.isPhoneNumber(type)) {
            this.saveRecentLogin(1, identification, accountStore);
        } else if (PhoneValidator.isEmail(type)) {
            this.saveRecentLogin(2, identification, accountStore);
        } else if ("wechat".equals(type)) {
            this.saveRecentLogin(3, identification, accountStore);
        } else if ("qq".equals(type)) {
            this.saveRecentLogin(4, identification, accountStore);
        } else if ("sina".equals(type)) {
            this.saveRecentLogin(5, identification, accountStore);
        } else if ("xiaomi".equals(type)) {
            this.saveRecentLogin(6, identification, accountStore);
        } else if ("flyme".equals(type)) {
            this.saveRecentLogin(7, identification, accountStore);
        } else if ("huawei".equals(type)) {
            this.saveRecentLogin(8, identification, accountStore);
        } else if ("cardniu".equals(type)) {
            this.saveRecentLogin(10, identification, accountStore);
        }

    }

    /**
     * Ends the page: on success the result intent carries loginSuccess=true with RESULT_OK,
     * otherwise RESULT_CANCELED with no data.
     */
    @Override
    public void performSync(boolean success, int type) {
        if (success) {
            Intent result = new Intent();
            result.putExtra("loginSuccess", true);
            this.setResult(Activity.RESULT_OK, result);
        } else {
            this.setResult(Activity.RESULT_CANCELED);
        }

        this.finish();
    }

    /**
     * Request 9 closes this page when the launched screen returns RESULT_OK. Request 10 reads a
     * JSON "auth" extra into an AuthCode and logs in with its code. An empty extra, or a result
     * that is neither OK nor CANCELED, shows the auth-failed message, and a cancel is silent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    this.finishWithoutAnimation();
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String cardniuAuth = data.getStringExtra("auth");
                    if (!TextUtils.isEmpty(cardniuAuth)) {
                        AuthCode authCode = new Gson().fromJson(cardniuAuth, AuthCode.class);
                        this.loginWithCardNiuCode(authCode.getCode());
                    } else {
                        this.showMessage2(BaseApplication.context.getString(R.string.cardniu_auth_failed_text));
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    this.showMessage2(BaseApplication.context.getString(R.string.cardniu_auth_failed_text));
                }
        }

    }

    /**
     * Runs the password login off the main thread. doInBackground returns an empty string on
     * success, or an error message otherwise, and onPostExecute chooses the next step from that
     * string. The account, user name and identification fields carry state from the background
     * step to the UI step.
     */
    public class LoginTask extends IOAsyncTask<UserAccountStore.UserAccount, Void, String> implements LoginHelper.LoginCallback {
        public UserAccountStore.UserAccount account;
        public String userName;
        public IdentificationVo identification;
        public ProgressDialog2 loadingDialog;

        public LoginTask(Object marker) {
            this();
        }

        public LoginTask() {
        }

        /**
         * Only the first account passed to execute is used; a successful login leaves msg empty
         * and fills identification.
         */
        @Override
        public String doInBackground(UserAccountStore.UserAccount... accounts) {
            this.account = accounts[0];
            this.userName = this.account.getUserName();
            String password = this.account.getPassword();
            String msg = "";

            try {
                this.identification = LoginHelper.loginWithCredentials(this.userName, password, this);
            } catch (Exception e) {
                // An exception with no message falls back to the generic login-error string, so a
                // failure never comes back as an empty result, which would read as success.
                msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = RecentLoginListActivity.this.getString(R.string.msg_login_error);
                }

                LogHelper.logException("登录", "account", "RecentLoginListActivity", "LoginTask msg: " + msg, e);
            }

            return msg;
        }

        /**
         * The progress dialog is created before the background work starts and is held in
         * loadingDialog so onPostExecute can dismiss it.
         */
        @Override
        public void onPreExecute() {
            this.loadingDialog = ProgressDialog2.createWithMessage(RecentLoginListActivity.getLoginActivity(RecentLoginListActivity.this), RecentLoginListActivity.this.getString(R.string.msg_verifying_username_password));
        }

        @Override
        public void onPostExecute(String result) {
            // The dialog is dismissed only while it is showing and the activity is not finishing;
            // the field is cleared either way.
            if (this.loadingDialog != null && this.loadingDialog.isShowing() && !RecentLoginListActivity.this.isFinishing()) {
                this.loadingDialog.dismiss();
            }

            this.loadingDialog = null;
            if (TextUtils.isEmpty(result)) {
                // An email gives index 1 and a phone number index 2 for startSync, the reverse
                // order of the codes handleLoginType stores, where a phone is 1 and an email is 2.
                int type = 0;
                if (PhoneValidator.isEmail(this.userName)) {
                    type = 1;
                } else if (PhoneValidator.isPhoneNumber(this.userName)) {
                    type = 2;
                }

                RecentLoginListActivity.selectItemAt(RecentLoginListActivity.this, type);
                // The user name is passed as the type, so handleLoginType sorts it as a phone or
                // email and saves it again with the stored password.
                RecentLoginListActivity.handleThirdPartLogin(RecentLoginListActivity.this, this.userName, this.identification, this.account);
            } else {
                RecentLoginListActivity.showLoginError(RecentLoginListActivity.this, "RecentLoginListActivity", result);
            }

        }

        @Override
        public void onLoginComplete() {
            EventBus.post("start_push_after_login");
        }
    }

    /**
     * Holds one row's views; only content_rl is given to the swipe library as the part that
     * slides.
     */
    public static final class AccountViewHolder extends AbstractSwipeableItemViewHolder {
        public View contentView;
        public View itemContainer;
        public ImageView headIcon;
        public View indicatorView;
        public TextView userNameView;
        public TextView loginTypeView;
        public View deleteView;

        /**
         * The Object parameter is ignored and only selects this overload, as in the other marker
         * constructors in this class.
         */
        public AccountViewHolder(View itemView, Object marker) {
            this(itemView);
        }

        public AccountViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.content_rl);
            this.headIcon = (ImageView)itemView.findViewById(R.id.head_icon_iv);
            this.userNameView = (TextView)itemView.findViewById(R.id.user_name_tv);
            this.loginTypeView = (TextView)itemView.findViewById(R.id.login_type_tv);
            this.indicatorView = itemView.findViewById(R.id.indicator_view);
            this.itemContainer = itemView.findViewById(R.id.item_container_ly);
            this.deleteView = itemView.findViewById(R.id.item_delete_tv);
        }

        @Override
        public View getSwipeableContainerView() {
            return this.contentView;
        }

        public static ImageView getHeadIcon(RecentLoginListActivity.AccountViewHolder holder) {
            return holder.headIcon;
        }

        public static View getContentView(RecentLoginListActivity.AccountViewHolder holder) {
            return holder.contentView;
        }

        public static View getIndicatorView(RecentLoginListActivity.AccountViewHolder holder) {
            return holder.indicatorView;
        }

        public static View getItemContainer(RecentLoginListActivity.AccountViewHolder holder) {
            return holder.itemContainer;
        }

        public static TextView getUserNameView(RecentLoginListActivity.AccountViewHolder holder) {
            return holder.userNameView;
        }

        public static TextView getLoginTypeView(RecentLoginListActivity.AccountViewHolder holder) {
            return holder.loginTypeView;
        }

        public static View getDeleteView(RecentLoginListActivity.AccountViewHolder holder) {
            return holder.deleteView;
        }
    }


    /**
     * Binds AccountItem rows, supplies the swipe behaviour for SwipeManager, and dispatches row
     * taps and deletes. Its items list is the activity's accountList after setAccounts runs.
     */
    public final class AccountAdapter extends RecyclerView.Adapter<RecentLoginListActivity.AccountViewHolder> implements SwipeableItemAdapter<RecentLoginListActivity.AccountViewHolder> {
        public LayoutInflater inflater;
        public List<RecentLoginListActivity.AccountItem> items;

        /**
         * Stable ids are turned on together with getItemId, which returns the row position.
         */
        public AccountAdapter() {
            this.items = new ArrayList<>();
            this.setHasStableIds(true);
            this.inflater = LayoutInflater.from(RecentLoginListActivity.this);
        }

        public static List getItems(RecentLoginListActivity.AccountAdapter adapter) {
            return adapter.items;
        }

        /**
         * Despite the name, this deletes: it forwards to deleteAccount, which is called after the
         * user confirms the dialog.
         */
        public static void addItem(RecentLoginListActivity.AccountAdapter adapter, RecentLoginListActivity.AccountItem item) {
            adapter.deleteAccount(item);
        }

        public static void handleItemSwipe(RecentLoginListActivity.AccountAdapter adapter, RecentLoginListActivity.AccountItem item) {
            adapter.onItemAction(item);
        }

        public static void setAccounts(RecentLoginListActivity.AccountAdapter adapter, List accounts) {
            adapter.setItemsInternal(accounts);
        }

        @Override
        public RecentLoginListActivity.AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = this.inflater.inflate(R.layout.recent_login_list_item_user_account, parent, false);
            return new AccountViewHolder(itemView, null);
        }

        @Override
        public int onGetSwipeReactionType(RecentLoginListActivity.AccountViewHolder holder, int position, int x, int y) {
            return 2;
        }

        /**
         * For result 2 any other open row is closed first, its index is recorded, and SwipeAction2
         * marks this row as swiped. Result 1 unswipes without clearing the recorded index. Any
         * other result clears the index to -1 and unswipes.
         */
        @Override
        public SwipeResultAction onSwipeItem(RecentLoginListActivity.AccountViewHolder holder, int position, int result) {
            if (result == 2) {
                this.closeOpenSwipe();
                RecentLoginListActivity.setSwipePosition(RecentLoginListActivity.this, position);
                return new SwipeAction2(this, position, (Object)null);
            } else if (result == 1) {
                return new UnswipeAction(this, position, (Object)null);
            } else {
                RecentLoginListActivity.setSwipePosition(RecentLoginListActivity.this, -1);
                return new UnswipeAction(this, position, (Object)null);
            }
        }

        @Override
        public void onSetSwipeBackground(RecentLoginListActivity.AccountViewHolder holder, int position, int type) {
        }

        /**
         * The content background is the same in every state; the item container is shown while a
         * row is being dragged or held open, and hidden otherwise.
         */
        @Override
        public void onBindViewHolder(RecentLoginListActivity.AccountViewHolder holder, int position) {
            AccountItem item = this.items.get(position);
            if (AccountItem.isChecked(item)) {
                AccountViewHolder.getContentView(holder).setBackgroundResource(R.drawable.recent_login_list_bg);
                AccountViewHolder.getItemContainer(holder).setVisibility(View.VISIBLE);
            } else if (AccountItem.isSwiped(item)) {
                AccountViewHolder.getContentView(holder).setBackgroundResource(R.drawable.recent_login_list_bg);
                AccountViewHolder.getItemContainer(holder).setVisibility(View.VISIBLE);
            } else {
                AccountViewHolder.getContentView(holder).setBackgroundResource(R.drawable.recent_login_list_bg);
                AccountViewHolder.getItemContainer(holder).setVisibility(View.GONE);
            }

            // Left slide is capped at -0.2 and right slide is disabled; a row still flagged as
            // swiped is restored to the same -0.2 offset on rebind, so an open row stays open
            // after notifyItemChanged.
            holder.setMaxLeftSwipeAmount(-0.2F);
            holder.setMaxRightSwipeAmount(0.0F);
            holder.setSwipeItemHorizontalSlideAmount(AccountItem.isSwiped(item) ? -0.2F : 0.0F);
            this.loadAvatar(holder, position);
            String userName = AccountItem.getAccount(item).getUserName();
            // Masking keeps the first three and the last four characters: 13812345678 becomes
            // 138****5678.
            boolean isPhoneNumber = PhoneValidator.isPhoneNumber(userName);
            if (isPhoneNumber) {
                // Mask the middle digits of the phone number
                userName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
            }

            AccountViewHolder.getUserNameView(holder).setText(userName);
            // The label comes from the stored login code, not from the user name shown above.
            AccountViewHolder.getLoginTypeView(holder).setText(this.getLoginTypeLabel(AccountItem.getAccount(item).getFrom()));
            // The indicator is visible only when the row is neither being dragged nor held open.
            AccountViewHolder.getIndicatorView(holder).setVisibility(AccountItem.isChecked(item) ? View.GONE : (AccountItem.isSwiped(item) ? View.GONE : View.VISIBLE));
            this.bindClickListeners(holder, position);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Code 2 gets one label, codes 1 and 9 share another, codes 3 to 8 and 10 each get their
         * own resource, and 12 gets a fixed string. Any other code, including 11, gets an empty
         * label.
         */
        public final String getLoginTypeLabel(int type) {
            String result = "";
            if (type == 2) {
                result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_5);
            } else if (type != 1 && type != 9) {
                switch(type) {
                    case 3:
                        result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_7);
                        break;
                    case 4:
                        result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_8);
                        break;
                    case 5:
                        result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_9);
                        break;
                    case 6:
                        result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_10);
                        break;
                    case 7:
                        result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_11);
                        break;
                    case 8:
                        result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_12);
                        break;
                    case 10:
                        result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_13);
                        break;
                    case 11:
                    default:
                        if (type == 12) {
                            result = "随手记账号登录";
                        }
                }
            } else {
                result = RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_6);
            }

            return result;
        }

        /**
         * The avatar is looked up by account id. When one exists, Coil loads it into the head icon
         * with a placeholder; otherwise the placeholder is set directly. Either way a recycled
         * holder loses the previous row's image.
         */
        public final void loadAvatar(RecentLoginListActivity.AccountViewHolder holder, int position) {
            RecentLoginListActivity.AccountItem accountItem = this.items.get(position);
            String avatarImage = AccountInfoPrefs.getAvatarImage(AccountItem.getAccount(accountItem).getId());
            if (!TextUtils.isEmpty(avatarImage)) {
                ImageLoaderProvider.get(holder.itemView.getContext()).enqueue((new ImageRequest.Builder(holder.itemView.getContext())).data(avatarImage).placeholder(com.zenlanix.lib.base.R.drawable.icon_avatar_asking).target(RecentLoginListActivity.AccountViewHolder.getHeadIcon(holder)).build());
            } else {
                RecentLoginListActivity.AccountViewHolder.getHeadIcon(holder).setImageDrawable(RecentLoginListActivity.this.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_avatar_asking));
            }

        }

        /**
         * Removes the account from the recent-login store. If removal fails or throws, the error
         * toast is shown and the list is left as it was. On success the list is rebuilt from the
         * store.
         */
        public final void deleteAccount(final RecentLoginListActivity.AccountItem item) {
            boolean deleted = false;

            try {
                deleted = AccountManager.removeRecentLogin(AccountItem.getAccount(item));
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "RecentLoginListActivity", "deleteRecentLoginAccount", e);
            }

            if (deleted) {
                RecentLoginListActivity.refreshAccountListFromActivity(RecentLoginListActivity.this);
                // After the reload, items is the refreshed accountList, so an empty list means the
                // last account was removed: the page finishes and the event carries a flag asking
                // listeners to close their page as well.
                if (this.items != null && !this.items.isEmpty()) {
                    EventBus.post("recentLoginUserAccountListDelete");
                } else {
                    RecentLoginListActivity.finishIfAccountsEmpty(RecentLoginListActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_key_is_need_finish_current_page", true);
                    EventBus.post("recentLoginUserAccountListDelete", bundle);
                }
            } else {
                ToastUtils.show(RecentLoginListActivity.getDeleteErrorText());
            }

        }

        /**
         * The row listeners capture this bind's item and position; each rebind replaces them.
         */
        public final void bindClickListeners(RecentLoginListActivity.AccountViewHolder holder, final int position) {
            final RecentLoginListActivity.AccountItem item = this.items.get(position);
            AccountViewHolder.getContentView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an open row only closes it; a tap on a closed row logs the clicks
                    // and starts the login for that account.
                    if (AccountItem.isSwiped(item)) {
                        AccountItem.setSwiped(item, false);
                        AccountAdapter.this.notifyItemChanged(position);
                    } else {
                        EventTracker6.logClickEvent("登录_最近登录_点列表登录");
                        EventTracker6.logClickEvent("登录历史页_选择列表_点击");
                        AccountAdapter.handleItemSwipe(AccountAdapter.this, item);
                    }
                }
            });
            // Deleting asks for confirmation first; only the positive button removes the account,
            // and cancel just closes the dialog.
            AccountViewHolder.getDeleteView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker6.logClickEvent("登录_最近登录_删除");
                    EventTracker6.logClickEvent("登录历史页_选择列表_左滑_删除");
                    (new TextContentDialog.TextContentDialogBuilder(RecentLoginListActivity.getDialogActivity(RecentLoginListActivity.this))).setTitle(RecentLoginListActivity.this.getString(com.zenlanix.lib.base.R.string.action_tip)).setContent(RecentLoginListActivity.this.getString(R.string.RecentLoginListActivity_res_id_14)).setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AccountAdapter.addItem(AccountAdapter.this, item);
                        }
                    }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).createDialog().show();
                }
            });
        }

        /**
         * Codes 1, 2 and 9 log in with the stored credentials through loginWithRecentAccount.
         * Codes 3 to 8 and 10 start their third-party flows. Code 12 uses ThirdPartLoginHelper
         * with a callback. Any other code does nothing.
         */
        public final void onItemAction(RecentLoginListActivity.AccountItem item) {
            int loginType = AccountItem.getAccount(item).getFrom();
            if (loginType != 1 && loginType != 2 && loginType != 9) {
                if (loginType == 3) {
                    RecentLoginListActivity.loginWechat(RecentLoginListActivity.this);
                } else if (loginType == 4) {
                    RecentLoginListActivity.loginQq(RecentLoginListActivity.this);
                } else if (loginType == 5) {
                    RecentLoginListActivity.loginSina(RecentLoginListActivity.this);
                } else if (loginType == 6) {
                    RecentLoginListActivity.loginXiaomi(RecentLoginListActivity.this);
                } else if (loginType == 7) {
                    RecentLoginListActivity.loginFlyme(RecentLoginListActivity.this);
                } else if (loginType == 8) {
                    RecentLoginListActivity.loginHuawei(RecentLoginListActivity.this);
                } else if (loginType == 10) {
                    RecentLoginListActivity.loginCardniu(RecentLoginListActivity.this);
                } else if (loginType == 12) {
                    ThirdPartLoginHelper.INSTANCE.loginToMymoneyDefault(RecentLoginListActivity.this, new Function1<IdentificationVo, Unit>() {
                        @Override
                        public Unit invoke(IdentificationVo identification) {
                            // On success the empty type makes handleLoginType reset the last login
                            // way to 0 without saving. A null identification passes index 3 to
                            // startSync.
                            if (identification != null) {
                                RecentLoginListActivity.this.onThirdPartLoginSucceeded("", identification);
                            } else {
                                RecentLoginListActivity.selectPendingItem(RecentLoginListActivity.this, 3);
                            }

                            return Unit.INSTANCE;
                        }
                    });
                }
            } else {
                RecentLoginListActivity.loginWithRecentAccount(RecentLoginListActivity.this, AccountItem.getAccount(item));
            }

        }

        /**
         * Keeps a reference to the given list rather than copying it and redraws every row.
         */
        public final void setItemsInternal(List<RecentLoginListActivity.AccountItem> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        /**
         * Closes the previously open row, but only if the recorded index is set and still inside
         * the current item count; swipePosition itself is left for onSwipeItem to overwrite.
         */
        public final void closeOpenSwipe() {
            if (RecentLoginListActivity.getSwipePosition(RecentLoginListActivity.this) != -1 && RecentLoginListActivity.getSwipePosition(RecentLoginListActivity.this) <= this.getItemCount() - 1) {
                new UnswipeAction(this, RecentLoginListActivity.getSwipePosition(RecentLoginListActivity.this), (Object)null).performAction();
            }

        }

        public AccountAdapter(Object marker) {
            this();
        }
    }



    /**
     * Wraps one stored account with two display flags that are kept only in memory.
     */
    public static final class AccountItem {
        /**
         * True while the row is held open after a swipe; onBindViewHolder keeps it at the -0.2
         * offset and tapping it closes it.
         */
        public boolean swiped;
        /**
         * True only between the start and the end of a drag, set by the listener in
         * setupSwipeListener.
         */
        public boolean checked;
        public UserAccountStore.UserAccount account;

        public AccountItem(UserAccountStore.UserAccount account) {
            this.account = account;
        }

        public static boolean isSwiped(RecentLoginListActivity.AccountItem item) {
            return item.swiped;
        }

        public static boolean isChecked(RecentLoginListActivity.AccountItem item) {
            return item.checked;
        }

        public static UserAccountStore.UserAccount getAccount(RecentLoginListActivity.AccountItem item) {
            return item.account;
        }

        public static void setSwiped(RecentLoginListActivity.AccountItem item, boolean swiped) {
            item.swiped = swiped;
        }

        public static void setChecked(RecentLoginListActivity.AccountItem item, boolean checked) {
            item.checked = checked;
        }

        public AccountItem(UserAccountStore.UserAccount account, Object marker) {
            this(account);
        }
    }

    /**
     * The action returned for swipe result 2: it flags the item at position as swiped and redraws
     * that row.
     */
    public static final class SwipeAction2 extends AbstractFixedTwoBase {
        public int position;
        public RecentLoginListActivity.AccountAdapter adapter;

        public SwipeAction2(RecentLoginListActivity.AccountAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onPerformAction() {
            AccountItem.setSwiped((AccountItem)AccountAdapter.getItems(this.adapter).get(this.position), true);
            this.adapter.notifyItemChanged(this.position);
        }

        /**
         * Drops the adapter reference once the action is done, so the adapter cannot be used from
         * this object afterwards.
         */
        @Override
        public void onCleanUp() {
            super.onCleanUp();
            this.adapter = null;
        }

        public SwipeAction2(RecentLoginListActivity.AccountAdapter adapter, int position, Object marker) {
            this(adapter, position);
        }
    }

    /**
     * Returned for every swipe result other than 2, and also run directly by closeOpenSwipe: it
     * clears the item's swiped flag and redraws the row.
     */
    public static final class UnswipeAction extends DefaultDelegate {
        public int position;
        public RecentLoginListActivity.AccountAdapter adapter;

        public UnswipeAction(RecentLoginListActivity.AccountAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onPerformAction() {
            AccountItem.setSwiped((AccountItem)AccountAdapter.getItems(this.adapter).get(this.position), false);
            this.adapter.notifyItemChanged(this.position);
        }

        /**
         * Releases the adapter reference after the action, the same as in SwipeAction2.
         */
        @Override
        public void onCleanUp() {
            super.onCleanUp();
            this.adapter = null;
        }

        public UnswipeAction(RecentLoginListActivity.AccountAdapter adapter, int position, Object marker) {
            this(adapter, position);
        }
    }
}
