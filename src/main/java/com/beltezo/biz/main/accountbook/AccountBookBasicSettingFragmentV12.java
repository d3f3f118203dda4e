/*
 * Runs the screen for creating an account book: the user sets a name, a top-board template and a
 * theme, then saves. onActivityCreated reads the arguments, binds views and calls reloadData,
 * which draws the cover and starts LoadDataAsyncTask to fill theme, templateVo and suiteInfo off
 * the main thread before filling the UI. Template and theme pickers return through
 * onActivityResult and replace templateVo or theme. onSaveClicked sends books with no suiteInfo
 * through checkAndSaveAccountBook and saveAccountBook, and suite books through saveUserAccountBook
 * and AddUserAccountBookAsyncTask. On success each path applies the template, switches to the new
 * book and refreshes the host callback.
 */
package com.beltezo.biz.main.accountbook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.biz.main.accountbook.theme.ThemeSelectActivityV12;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.biz.main.v12.EditMainTopBoardActivity;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.exception.AccountBookException;
import com.beltezo.exception.NetworkException;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.widget.LengthLimitEditText;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookConfig;
import unnamed.BookStorage;
import unnamed.AccountBookService;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AccountBookThemeManager;
import unnamed.AccountBooksManager;
import unnamed.AccountManager;
import unnamed.AccountPermissionChecker;
import unnamed.BaseApplication;
import unnamed.BookCoverTransformation;
import unnamed.ContextDimensionsKt;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FileUtils3;
import unnamed.GuestAccountStore;
import unnamed.GuestIdManager;
import unnamed.ImageLoaderProvider;
import unnamed.InvestmentHelper;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import unnamed.Refreshable;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.SimpleCallback;
import unnamed.StringUtil;
import unnamed.BookTemplateKeys;
import unnamed.StringUtils5;
import unnamed.SuiteBgHelper;
import unnamed.SuiteInfo;
import unnamed.SuiteTemplateManager;
import unnamed.AccountBookOperator;
import unnamed.TemplateCoverHelper;
import unnamed.AccBookCreateResult;
import unnamed.TemplateDraft;
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;
import com.beltezo.biz.main.accountbook.theme.data.ThemeService;
import unnamed.ThemeManager;
import unnamed.ThemeUtils;
import unnamed.ThrowingConsumer;
import unnamed.TextContentDialog;
import unnamed.TopBoardHelper;
import unnamed.NetworkUtils2;
import unnamed.ToastUtils;

/**
 * 新建账本时的基础信息设置页面（账本名称、上面板模板、主题）
 */

public class AccountBookBasicSettingFragmentV12 extends BaseObserverFragment implements View.OnClickListener, SimpleCallback {
    /**
     * Request codes that onActivityResult switches on; REQUEST_LOGIN is also passed to the login
     * screen, so a successful login comes back here and retries the save.
     */
    private static final int REQUEST_TEMPLATE = 1;
    private static final int REQUEST_THEME = 2;
    private static final int REQUEST_LOGIN = 3;

    /**
     * Its trimmed text becomes the book name; setupInputAndCover caps it at 32 through
     * setMaxLength.
     */
    public LengthLimitEditText nameEdit;
    public ImageView editIcon;
    public TextView skinNameView;
    public LinearLayout selectTemplateLayout;
    public MainTopBoardViewV12 mainTopBoardView;
    public View inputLayout;
    public View dummyFocusLayout;//hack:用一个view获取焦点

    /**
     * Set only when the host activity implements Refreshable; refreshed after a book is created
     * successfully.
     */
    public Refreshable callback;
    /**
     * Set to true after saveAccountBook finishes, even when it showed an error message, and after
     * AddUserAccountBookAsyncTask succeeds.
     */
    public boolean saved = false;

    /**
     * Read from the "accountBookVo" argument; newInstance does not put that key, so it stays null
     * for fragments built through newInstance.
     */
    public AccountBookVo accountBook;
    /**
     * Template key from the "id" argument; loadSuiteInfoFromAccount overwrites it with the found
     * suite's background resource, so later readers see the replaced value.
     */
    public String accountBookId;
    /**
     * Current theme: null until LoadDataAsyncTask resolves it, then replaced by a template's theme
     * or by the theme picker's result.
     */
    public ThemeVo theme;
    /**
     * Filled only when the template database path exists and the board view is bound; it is
     * forwarded to the template editor activity.
     */
    public String templateId;
    /**
     * Both values come from arguments and may become null there, so buildStatJson maps null to ""
     * before putting them into JSON.
     */
    public String fromSource = "";
    public String remarks = "";

    // theme and template
    public ImageView suiteCoverView;
    /**
     * Pixel sizes computed in setupInputAndCover (1dp border, 7dp corner radius) and handed to
     * BookCoverTransformation for every cover image.
     */
    public int borderWidth;
    public int cornerRadius;

    /**
     * A non-null suite makes onSaveClicked take the suite path (AddUserAccountBookAsyncTask)
     * instead of the plain local/online book path.
     */
    public SuiteInfo suiteInfo;
    /**
     * Selected top-board template; its background decides both the saved cover name and which
     * cover image is drawn.
     */
    public MainTopBoardTemplateVo templateVo;

    /**
     * Bundle keys "id", "from" and "remarks" must match the keys readArguments reads back.
     */
    public static AccountBookBasicSettingFragmentV12 newInstance(String accountBookId, String from, String remarks) {
        AccountBookBasicSettingFragmentV12 fragment = new AccountBookBasicSettingFragmentV12();
        Bundle args = new Bundle();
        args.putString("id", accountBookId);
        args.putString("from", from);
        args.putString("remarks", remarks);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 将账本与某主题绑定
     *
     * @param book 与主题绑定的账本
     */
    public final void saveThemeToBook(AccountBookVo book) {
        // 绑定新主题
        if (theme != null) {
            // With a null theme nothing is written to the book.
            AccountBookThemeManager.getInstance().saveThemeSetting(theme, book);
        }
    }

    /**
     * 如果需要，从网上下载主题
     */
    public final void downloadThemeIfNeeded() {
        // Only downloads when a theme exists, is not built in, a user is logged in (non-empty
        // account name), and the theme id is not yet a key in the map from
        // ThemeUtils.getAllThemes(); the id string must parse as an integer.
        if (theme != null
            && !ThemeUtils.isBuiltInTheme(Integer.valueOf(theme.getId()))
            && !StringUtils5.isEmptyText(AccountManager.getAccountName())
            && ThemeUtils.getAllThemes().get(Integer.valueOf(theme.getId()).intValue()) == null) {
            ThemeService model = new ThemeService();
            // Fetches on the IO scheduler and delivers on the main scheduler; a fetched theme with
            // an id that belongs to the user triggers resetThemeName, and errors are only logged.
            model.fetchThemeById(Integer.valueOf(theme.getId()))
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<ThemeVo>() {
                    @Override
                    public void accept(ThemeVo themeVo) throws Exception {
                        if (!TextUtils.isEmpty(themeVo.getId())
                            && themeVo.isBelongToUser()) {
                            resetThemeName();
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", throwable);
                    }
                });
        }
    }

    /**
     * Looks the suite up by the current accountBookId and then replaces accountBookId with that
     * suite's background resource, so the lookup runs only while the id is not blank.
     */
    public final void loadSuiteInfoFromAccount() {
        if (!StringUtils5.isBlank(accountBookId)) {
            suiteInfo = AccountBooksManager.getInstance().findTemplateByName(accountBookId);
            accountBookId = suiteInfo.getBackgroundResource();
        }
    }

    /**
     * Gives the name field initial focus and routes the template and skin rows to onClick; the
     * save button is wired in setupInputAndCover.
     */
    public final void bindListeners() {
        nameEdit.requestFocus();
        selectTemplateLayout.setOnClickListener(this);
        findView(R.id.select_skin_ly).setOnClickListener(this);
    }

    /**
     * Creates a book in one of two ways: with needCreateBook, network and either an account or a
     * local guest id, it starts AddAccountBookAsyncTask and returns early; in every other case it
     * creates a local book synchronously on the calling thread and reports the result itself.
     */
    public final void saveAccountBook(boolean needCreateBook, boolean netAvailable) {
        String name = nameEdit.getText().toString().trim();
        // Default success text; an AccountBookException replaces it with the exception message,
        // and it is shown once at the end either way.
        String msg = BaseApplication.application.getString(R.string.mymoney_common_res_id_121);
        boolean isAdd = false;
        // 模板信息
        String coverName = templateVo != null ? SuiteBgHelper.getSuiteKeyByIndex(templateVo.getBackgroundVo().getImgId())
                : SuiteBgHelper.getSuiteKeyForType(accountBookId);
        try {
            String accountName = AccountManager.getAccountName();
            boolean hasAccount = !TextUtils.isEmpty(accountName);
            // Returning after execute leaves toasts, book switching and callback refresh to
            // AddAccountBookAsyncTask.onPostExecute.
            if (needCreateBook && netAvailable && (hasAccount || GuestIdManager.hasLocalGuestId())) {
                // 创建文件夹
                try {
                    // Prepares storage under the account name, or under "guest_account" when only
                    // a guest id exists; an IOException shows an error toast and aborts.
                    BookStorage.getInstance(!hasAccount?"guest_account":accountName);
                } catch (IOException e) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_122));
                    LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                    return;
                }
                // 创建(用户)登录账本
                AccountBookVo newBook = new AccountBookVo(name, null, null, !hasAccount);
                newBook.setAccountBookTemplate(accountBookId);
                newBook.setAccountBookCover(coverName);
                // Prefers the store id of a passed-in book; with none or an empty one it falls
                // back to the store id mapped from accountBookId.
                String storeId = accountBook != null ? accountBook.getStoreID() : "";
                newBook.setStoreID(TextUtils.isEmpty(storeId) ? BookTemplateKeys.getStoreId(accountBookId) : storeId);
                new AddAccountBookAsyncTask().execute(newBook);
                return;
            } else if (needCreateBook && !netAvailable) {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_123));
            }

            // 创建文件夹
            try {
                // Local books use the "" owner for storage; failure aborts the same way as the
                // online branch.
                BookStorage.getInstance("");
            } catch (IOException e) {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_122));
                LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                return;
            }

            // 创建(游客)本地账本
            MyMoneyAccountBookManager am = MyMoneyAccountBookManager.getInstance();
            AccountBookVo vo = am.createAccountBook(name, accountBookId, coverName,
                    BookTemplateKeys.getStoreId(accountBookId), 1);

            // 初始化账本设置
            AccountBookPreferences.getInstance(vo).setAccountBookCover(vo.getAccountBookCover());
            AccountBookConfig config = ServiceRegistry.getInstance(vo).getPreferenceService();
            config.setOccasion(vo.getOccasion());
            config.setStoreId(vo.getStoreID());
            // 切换用户账本
            try {
                // A SQLiteNotCloseException is only logged, so the book still counts as added and
                // the success toast and refresh still happen.
                AccountBookManager.getInstance().switchBook2(vo);
            } catch (SQLiteNotCloseException e) {
                LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
            }

            BookTemplateKeys.defaultTemplateName.equals(accountBookId);

            // The web layer and click tracking are both keyed by the new book's store id.
            WebEventNotifier.getInstance().notifyEvent("addAccountbook", vo.getStoreID());
            trackNewLocalBook(vo.getStoreID());

            // applyTemplateToBook returns true only when a template was applied, and only then is
            // the top-board update posted as a Runnable through themeHelper to the current group.
            if (applyTemplateToBook(vo)) {
                themeHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "topBoardTemplateUpdate");
                    }
                });
            }
            isAdd = true;
        } catch (AccountBookException e) {
            msg = e.getMessage();
            LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
        }
        // The toast, the saved flag and the isAdd check run for both success and
        // AccountBookException; only success refreshes the callback.
        ToastUtils.show(msg);
        saved = true;
        if (isAdd && callback != null) {
            callback.refresh();
        }
    }

    /**
     * Validates the name before saving: an empty trimmed name, for example "   ", or one that
     * exceeds the field limit or has a display length over 32 stops with a toast; with network it
     * saves online, otherwise a dialog offers local creation.
     */
    public final void checkAndSaveAccountBook() {
        //点击新建进行检测
        String bookName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bookName)) {
            ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_119));
            return;
        }
        // Length is judged by StringUtils5.getDisplayLength, not by the plain character count.
        if (nameEdit.isExceeded() || StringUtils5.getDisplayLength(bookName) > 32) {
            ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_120));
            return;
        }
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            saveAccountBook(true, true);
        } else {
            // OK in this dialog creates a local book with saveAccountBook(false, false); Cancel
            // has no listener and does nothing else.
            new TextContentDialog.TextContentDialogBuilder(getActivity()).setContent(getString(R.string.acc_book_add_no_network_tip)).setPositiveButton(com.beltezo.cloud.R.string.action_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAccountBook(false, false);
                }
            }) // OK按钮创建本地账本
                    .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null).create().show();
        }
    }

    /**
     * 添加用户账本
     */
    public final void addUserAccountBook(boolean isOnline, boolean needCreateBook) {
        // Without needCreateBook the suite book is always made offline.
        if (!needCreateBook) {
            new AddUserAccountBookAsyncTask().execute(Boolean.FALSE);
            return;
        }
        // Online creation needs a user account or a local guest id; otherwise the toast text
        // depends on whether the guest appeal state is "appealing", and nothing is started.
        if (isOnline) {
            //在线添加用户账本
            if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
                if ("appealing".equals(GuestAccountStore.getAppealState())) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.AccountBookBasicSettingFragment_res_id_8));
                } else {
                    ToastUtils.show(BaseApplication.application.getString(R.string.AccountBookBasicSettingFragment_res_id_9));
                }
                return;
            }
            new AddUserAccountBookAsyncTask().execute(Boolean.TRUE);
        } else {
            new AddUserAccountBookAsyncTask().execute(Boolean.FALSE);
        }
    }

    /**
     * Creates a book from a suite template in the background; its single Boolean parameter decides
     * whether the new local book is then upgraded online.
     */
    public class AddUserAccountBookAsyncTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        public ProgressDialog2 progressDialog;
        public boolean useNetwork = false;
        public AccountBookVo savedAccountBook;
        /**
         * Generic failure text; specific checks overwrite it, and onPostExecute compares it with
         * the login-needed string to decide whether to open the login screen.
         */
        public String errorMessage = BaseApplication.application.getString(R.string.mymoney_common_res_id_126);

        @Override
        public Boolean doInBackground(Boolean... params) {
            // Each early return keeps the current errorMessage and reports failure to
            // onPostExecute.
            if (suiteInfo == null) {
                return Boolean.FALSE;
            }
            if (params == null || params.length <= 0) {
                return Boolean.FALSE;
            }
            useNetwork = params[0];
            String suiteUuid = suiteInfo.getTitle();
            if (TextUtils.isEmpty(suiteUuid)) {
                return Boolean.FALSE;
            }
            // The template draft is looked up by the suite's title as its uuid; without a draft
            // there is nothing to create from.
            TemplateDraft draft = ServiceManager.getInstance().getTemplateService().getTemplate(suiteUuid);
            if (draft == null) {
                return Boolean.FALSE;
            }

            // The draft's occasion can demand network or login; either missing stops creation with
            // a matching message, and the login case later opens the login screen.
            if (AccountPermissionChecker.requiresNetwork(draft.getOccasion()) && !useNetwork) {
                errorMessage = BaseApplication.application.getString(R.string.need_network_for_create_book);
                return Boolean.FALSE;
            }

            if (AccountPermissionChecker.requiresLogin(draft.getOccasion()) && !AccountManager.hasUserAccount()) {
                errorMessage = BaseApplication.application.getString(R.string.need_login_for_create_book);
                return Boolean.FALSE;
            }

            // The untrimmed field text is written into the draft's seed as the book name; an empty
            // field leaves the seed's own name.
            if (nameEdit != null) {
                Editable etName = nameEdit.getText();
                if (etName != null) {
                    String userAccountName = etName.toString();
                    if (!TextUtils.isEmpty(userAccountName)) {
                        AccountBookSeed bookSeed = draft.getSeed();
                        if (bookSeed != null) {
                            bookSeed.setAccountBookName(userAccountName);
                        }
                    }
                }
            }

            // Same cover-key rule as saveAccountBook: template background image id first,
            // accountBookId otherwise; an empty key leaves the draft's cover as it is.
            String coverName;
            if (templateVo != null) {
                coverName = SuiteBgHelper.getSuiteKeyByIndex(templateVo.getBackgroundVo().getImgId());
            } else {
                coverName = SuiteBgHelper.getSuiteKeyForType(accountBookId);
            }
            if (!TextUtils.isEmpty(coverName)) {
                draft.setAccountBookCover(coverName);
            }
            // A result with no book uses its message, or the generic text when that is empty, and
            // announces a user-template change before failing.
            AccBookCreateResult createResult = AccountBookOperator.getInstance().unzipAndCreateUserSuiteAccBook(draft, false, fromSource);
            if (createResult.getAccountBook() == null) {
                String errMsg = createResult.getMessage();
                errorMessage = TextUtils.isEmpty(errMsg) ? BaseApplication.application.getString(R.string.mymoney_common_res_id_126) : errMsg;
                EventBus.postToGroup("", "ui.main.templatemarket.userTemplateChanged");
                return Boolean.FALSE;
            }
            AccountBookVo book = createResult.getAccountBook();
            if (book == null) {
                return Boolean.FALSE;
            }
            //保存occasion store_id
            ServiceRegistry.getInstance(book).getPreferenceService().setOccasion(book.getOccasion());
            ServiceRegistry.getInstance(book).getPreferenceService().setStoreId(book.getStoreID());

            boolean isSuccess = false;
            // Online mode upgrades the local book through MyMoneyAccountBookManager; the returned
            // book replaces it and is flagged as a guest book when no account name is set.
            if (useNetwork) {
                try {
                    savedAccountBook = MyMoneyAccountBookManager.getInstance().upgradeAccountBook(book);
                    if (savedAccountBook != null) {
                        isSuccess = true;
                        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
                            savedAccountBook.setGuestAccountBook(true);
                        }
                        WebEventNotifier.getInstance().notifyEvent("addAccountbook", savedAccountBook.getStoreID());
                        ServiceRegistry.getInstance(savedAccountBook).getPreferenceService().setOccasion(savedAccountBook.getOccasion());
                        ServiceRegistry.getInstance(savedAccountBook).getPreferenceService().setStoreId(savedAccountBook.getStoreID());
                    }
                } catch (ServerInterfaceException e) {
                    errorMessage = e.getMessage();
                    LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                    if (AccountPermissionChecker.requiresNetwork(book.getOccasion())) {//需要网络权限的账本，操作失败需要回滚
                        AccountBookOperator.getInstance().rollbackBook(book);
                    }
                } catch (AccountBookException e) {
                    errorMessage = e.getMessage();
                    LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                    AccountBookOperator.getInstance().rollbackBook(book);
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                    errorMessage = BaseApplication.application.getString(R.string.mymoney_common_res_id_125);
                    AccountBookOperator.getInstance().rollbackBook(book);
                }
            } else {
                //创建本地账本
                isSuccess = true;
                savedAccountBook = book;
                WebEventNotifier.getInstance().notifyEvent("addAccountbook", suiteUuid);
                trackNewLocalBook(suiteUuid);
            }

            // Success steps run in this order: cover template, template, theme, board-update
            // event, then the global skin id, which is set only when the book's theme id is
            // non-zero and all digits.
            if(isSuccess) {
                TemplateCoverHelper.coverTemplate(suiteInfo.getTitle());
                applyTemplateToBook(savedAccountBook);//模板应用
                saveThemeToBook(savedAccountBook);//主题应用
                EventBus.postToGroup(savedAccountBook.getGroup(), "topBoardTemplateUpdate");
                ThemeVo themeVo = AccountBookThemeManager.getInstance().getThemeForBook(savedAccountBook);
                if (themeVo != null && Integer.valueOf(themeVo.getId()) != 0) {
                    String themeIdStr = themeVo.getId();
                    if (!TextUtils.isEmpty(themeIdStr) && TextUtils.isDigitsOnly(themeIdStr)) {
                        ThemeManager.getInstance().setSkinId(Integer.valueOf(themeVo.getId()));
                    }
                }
                // A refresh failure is only logged and does not turn success into failure.
                try {
                    MyMoneyAccountBookManager.getInstance().refreshAccountBook(savedAccountBook, true);
                } catch (AccountBookException e) {
                    LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                }
                // The global "suiteChange" event is sent only for online creation.
                if (useNetwork) {
                    //发出全局事件
                    EventBus.postToGroup("", "suiteChange");
                }
            }
            return isSuccess;
        }

        /**
         * Dismisses the progress dialog only while the fragment is attached and the activity is
         * not finishing, then clears the reference either way.
         */
        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing() && isAdded()
                && !getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // On success switches to the new book, shows the success toast, marks saved and
            // refreshes the host; a SQLiteNotCloseException is only logged.
            if (result) {
                try {
                    AccountBookManager.getInstance().switchBook2(savedAccountBook);
                } catch (SQLiteNotCloseException e) {
                    LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                }

                BookTemplateKeys.defaultTemplateName.equals(accountBookId);

                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_121));
                saved = true;
                if (callback != null) {
                    callback.refresh();
                }
            } else {
                ToastUtils.show(errorMessage);
                // Only the login-needed failure opens the login flow with REQUEST_LOGIN, and
                // onActivityResult then retries onSaveClicked once a user account exists.
                if (errorMessage.equals(BaseApplication.application.getString(R.string.need_login_for_create_book))) {
                    ActivityNavHelper.goLoginFragmentWithCallback(AccountBookBasicSettingFragmentV12.this, null, REQUEST_LOGIN, new AccountProvider.LoginCallback() {
                        @Override
                        public void onComplete() {
                            ActivityNavHelper.openLoginFragmentForResult(AccountBookBasicSettingFragmentV12.this, null, REQUEST_LOGIN);
                        }
                    });
                }
            }
        }

        @Override
        public void onPreExecute() {
            // Built on the main thread before the background work starts and dismissed in
            // onPostExecute.
            progressDialog = ProgressDialog2.createWithMessage(getActivity(), BaseApplication.application.getString(R.string.mymoney_common_res_id_124));

        }
    }

    /**
     * Subscribes this fragment to the "deleteThemeSkin" message only; onReceive2 handles it.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"deleteThemeSkin"};
    }

    /**
     * Reloads everything when a theme was deleted and the current theme is not built in and no
     * longer among the known themes, for example a downloaded theme that was just removed.
     */
    @Override
    public void onReceive2(String message, Bundle data) {
        if ("deleteThemeSkin".equals(message)
            && !ThemeUtils.isBuiltInTheme(Integer.valueOf(theme.getId()))
            && ThemeUtils.getAllThemes().get(Integer.valueOf(theme.getId()).intValue()) == null) {
            //重置主题
            reloadData();
        }
    }

    /**
     * Null is tracked as "" so the event always carries a string.
     */
    public final void trackNewLocalBook(String suiteName) {
        suiteName = suiteName == null ? "" : suiteName;
        EventTracker6.logClickWithExtra("新建本地账本", suiteName);
    }

    /**
     * Entry for suite books: needs suiteInfo and a non-empty name; length is bounded only by the
     * field's own limit here; with network it creates online, otherwise a dialog offers offline
     * creation.
     */
    public final void saveUserAccountBook() {
        if (suiteInfo == null) {
            ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_122));
            return;
        }
        //点击新建进行检测
        String bookName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bookName)) {
            ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_119));
            return;
        }

        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            addUserAccountBook(true, true);
        } else {
            new TextContentDialog.TextContentDialogBuilder(getActivity())
                    .setTitle(com.beltezo.account.R.string.tips_title)
                    .setContent(getString(R.string.acc_book_add_no_network_tip))
                    .setPositiveButton(com.beltezo.cloud.R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK按钮创建本地账本
                            dialog.dismiss();
                            // Dismisses the dialog first, then creates the suite book offline.
                            addUserAccountBook(false, false);
                        }
                    })
                    .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null).create().show();
        }
    }

    /**
     * Passes the current theme so the picker can show it; the choice comes back under
     * REQUEST_THEME.
     */
    public void openThemeSelector() {
        Intent intent = new Intent(getActivity(), ThemeSelectActivityV12.class);
        intent.putExtra("themeVo", theme);
        startActivityForResult(intent, REQUEST_THEME);
    }

    /**
     * Builds the default book name: for a non-empty accountBookId the base is the suite remark, or
     * the id's display name plus a fixed suffix, and BookStorage for the owner then turns it into
     * a unique name; an empty id gives "".
     */
    public final String getDisplayName() {
        String base = "";
        if (!TextUtils.isEmpty(accountBookId)) {
            if (suiteInfo != null) {
                base = suiteInfo.getRemark();
            } else {
                base = StringUtil.toDisplayName(accountBookId);
                if (!TextUtils.isEmpty(base)) {
                    base += BaseApplication.application.getString(R.string.AccountBookBasicSettingFragment_res_id_15);
                }
            }
            // Owner is the account name, or "guest_account" for a guest book; otherwise it stays
            // empty and that empty owner's storage is used.
            String owner = AccountManager.getAccountName();
            if (TextUtils.isEmpty(owner)) {
                if (accountBook != null && accountBook.isGuestAccountBook()) {
                    owner = "guest_account";
                }
            }
            BookStorage configDao = null;
            try {
                configDao = BookStorage.getInstance(owner);
            } catch (IOException e) {
                LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
            }
            // When storage cannot be opened the base name is returned unchanged, so it may repeat
            // an existing name.
            if (configDao != null) {
                base = configDao.generateUniqueName(base);
            }
        }
        return base;
    }

    /**
     * Without arguments the fields keep their defaults; a missing key sets the field to null.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountBook = bundle.getParcelable("accountBookVo");
            accountBookId = bundle.getString("id");
            fromSource = bundle.getString("from");
            remarks = bundle.getString("remarks");
        }
    }

    /**
     * 加载模板、主题，并设置输入框、皮肤名称的初始显示状态
     */
    public final class LoadDataAsyncTask extends AsyncBackgroundTask<Void, Void, Void> {

        /**
         * Resolves the book's theme, then the template: a template file found under
         * accountBookId's database path wins; otherwise loadSuiteInfoFromAccount runs first, so
         * loadTemplate receives the already replaced accountBookId.
         */
        @Override
        public Void doInBackground(Void... params) {
            theme = AccountBookThemeManager.getInstance().getThemeForBook(accountBook);

            // Only starts an asynchronous download; its callbacks run later on the main scheduler.
            downloadThemeIfNeeded();

            if (!StringUtils5.isBlank(accountBookId)) {
                String path = SuiteTemplateManager.getInstance().getDatabasePath(accountBookId);
                if (!TextUtils.isEmpty(path)) {
                    if(mainTopBoardView != null) {
                        mainTopBoardView.setTemplateId(accountBookId);
                        templateId = accountBookId;
                    }
                    templateVo = TopBoardTemplateManager.getInstance().loadTemplateFromFile(new File(path));

                    if (templateVo != null) {
                        // A suite's template draft may carry a theme that overrides the book's
                        // theme.
                        loadSuiteInfoFromAccount();
                        loadThemeForBook();
                        return null;
                    }
                }
            }

            loadSuiteInfoFromAccount();
            templateVo = TopBoardTemplateManager.getInstance().loadTemplate(accountBookId);
            loadThemeForBook();
            return null;
        }

        /**
         * Replaces theme with the theme from the suite's template draft; any missing suite, uuid,
         * draft or draft theme leaves theme as it is.
         */
        public final void loadThemeForBook() {
            if (suiteInfo == null) {
                return;
            }
            String suiteUuid = suiteInfo.getTitle();
            if (TextUtils.isEmpty(suiteUuid)) {
                return;
            }
            TemplateDraft draft = ServiceManager.getInstance().getTemplateService().getTemplate(suiteUuid);
            if (draft == null) {
                return;
            }
            ThemeVo themeVo = AccountBookThemeManager.getInstance().getThemeFromTemplate(draft);
            if (themeVo != null) {
                theme = themeVo;
            }
        }

        /**
         * Runs on the main thread: sets the name again now that suiteInfo is known, puts the
         * cursor at the end, shows the theme name or the default name, and redraws the board
         * preview.
         */
        @Override
        public void onPostExecute(Void result) {
            String nameText = getDisplayName();
            nameEdit.setText(nameText);
            try {
                // A selection failure is only logged so the rest of the UI update still runs.
                nameEdit.setSelection(nameText.length());
            } catch (Exception e) {
                LogHelper.logThrowable("MyMoney", "AccountBookBasicSettingFragmentV12", "", e);
            }
            // skin
            skinNameView.setText(theme != null ? theme.getName() : AccountBookThemeManager.defaultThemeName);
            refreshTemplatePreview();


            //特定类型的账本隐藏上面板入口
            if (suiteInfo != null && (suiteInfo.getCount() == 3 || suiteInfo.getCount() == 5 ||
                suiteInfo.getCount() == 8||suiteInfo.getCount() == 4)) {
                selectTemplateLayout.setVisibility(View.GONE);
                View divider = findView(R.id.bottom_divider_line);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Builds tracking extras: the suite remark or accountBookId as name, plus source and remarks
     * with null mapped to "".
     */
    public final JSONObject buildStatJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", suiteInfo == null ? accountBookId : suiteInfo.getRemark());
            jsonObject.put("dfrom", fromSource == null ? "" : fromSource);
            jsonObject.put("remarks", remarks == null ? "" : remarks);
        } catch (JSONException e) {
            // Only the stack trace is printed and the object built so far is returned.
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Asks the server whether the user still has the theme; on false it falls back to id 0 and the
     * default name and updates the label, and on error it only logs.
     */
    public final void resetThemeName() {
        ThemeService model = new ThemeService();
        model.checkUserRelation(Integer.valueOf(theme.getId()), theme.getUsableType())
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            theme.setId(String.valueOf(0));
                            theme.setName(AccountBookThemeManager.defaultThemeName);
                            skinNameView.setText(theme.getName());
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", throwable);
                    }
                });
    }

    /**
     * Draws the cover from the current templateVo at once, before LoadDataAsyncTask has loaded a
     * template, so on the first call it is drawn from accountBookId.
     */
    public final void reloadData() {
        loadCover();
        new LoadDataAsyncTask().execute();
    }

    /**
     * A SimpleCallback refresh triggers the same save as the save button.
     */
    @Override
    public void onRefresh() {
        onSaveClicked();
    }

    /**
     * Order matters: arguments must be read before initViews passes accountBook to the board view,
     * and views must exist before setupInputAndCover, bindListeners and reloadData use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof Refreshable) {
            callback = (Refreshable) getActivity();
        }
        readArguments();
        initViews();
        setupInputAndCover();
        bindListeners();
        reloadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TEMPLATE:
                // Applies a returned template only when it differs from the current one; clearing
                // the board's template id makes the view follow templateVo, then preview and cover
                // are redrawn.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    MainTopBoardTemplateVo newVo = data.getParcelableExtra("templateVo");
                    if (newVo != null && !newVo.equals(templateVo)) {
                        templateVo = newVo;
                        mainTopBoardView.setTemplateId(null);
                        refreshTemplatePreview();
                        loadCover();
                    }
                }
                break;
            case REQUEST_THEME:
                // A returned theme that differs by id is rejected with a toast when it belongs to
                // the user and the book is missing, not synced (sync id 0 or below) or a guest
                // book.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ThemeVo newVo = (ThemeVo) data.getSerializableExtra("themeVo");

                    if (newVo != null && !newVo.getId().equals(theme.getId())) {
                        if (newVo.isBelongToUser()
                                && (accountBook == null || accountBook.getSyncAccountBookID() <= 0 || accountBook.isGuestAccountBook())) {
                            ToastUtils.show(getString(R.string.account_can_use_charge_theme));
                            return;
                        }
                        // The label and theme change at once, while a new board template combining
                        // the theme and the current template is built on the IO scheduler.
                        skinNameView.setText(newVo.getName());
                        theme = newVo;
                        Observable.create(new ObservableOnSubscribe<MainTopBoardTemplateVo>() {
                            @Override
                            public void subscribe(ObservableEmitter<MainTopBoardTemplateVo> mg) throws Exception {
                                MainTopBoardTemplateVo vo = AccountBookThemeManager.getInstance().buildTopBoardTemplate(null, newVo, templateVo);
                                // A null result completes without emitting, so the current
                                // template and preview stay.
                                if (vo != null) {
                                    mg.onNext(vo);
                                }
                                mg.onComplete();
                            }
                        })
                                .subscribeOn(Schedulers.getIo())
                                .observeOn(SchedulerProvider.getMainScheduler())
                                .subscribe(new ThrowingConsumer<MainTopBoardTemplateVo>() {
                                    @Override
                                    public void accept(MainTopBoardTemplateVo vo) throws Exception {
                                        if (vo != null) {
                                            templateVo = vo;
                                            mainTopBoardView.setTemplateId(null);
                                            refreshTemplatePreview();
                                            loadCover();
                                        }
                                    }
                                }, new ThrowingConsumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", throwable);
                                    }
                                });
                    }
                }
                break;
            case REQUEST_LOGIN:
                // Retries the save only after a successful login that produced a user account.
                if (resultCode == Activity.RESULT_OK && AccountManager.hasUserAccount()) {
                    onSaveClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Template row opens the board editor with the current template, book and template id;
        // skin row opens the theme picker; the save button logs stats and saves.
        int vId = v.getId();
        if (vId == R.id.select_template_ly) {
            Intent intent = new Intent(getActivity(), EditMainTopBoardActivity.class);
            intent.putExtra("templateVo", templateVo);
            intent.putExtra("accountBookVo", accountBook);
            intent.putExtra("templateId", templateId);
            startActivityForResult(intent, REQUEST_TEMPLATE);
            EventTracker6.logClickEvent("账本设置页_上面板");
        } else if (vId == R.id.select_skin_ly) {
            openThemeSelector();
            EventTracker6.logClickEvent("账本设置页_主题");
        }else if(vId == R.id.acc_book_save_btn){
            EventTracker6.logClickWithExtra("新建账本页_点击底部确认新建",buildStatJson().toString());
            onSaveClicked();
        }
    }

    /**
     * suiteInfo decides the path: without it a plain book is checked and created, with it the
     * suite template is used.
     */
    public final void onSaveClicked() {
        if (suiteInfo == null) {
            checkAndSaveAccountBook();
        } else {
            saveUserAccountBook();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_book_basic_setting_fragment_v12,
                container, false);
    }

    /**
     * Moves focus to the dummy view, so the focus listener shows the edit icon and clears the
     * input layout's selected state.
     */
    @Override
    public void onResume() {
        super.onResume();
        nameEdit.clearFocus();
        dummyFocusLayout.requestFocus();

    }

    /**
     * Binds views; the board view is marked hidden and given accountBook, which readArguments must
     * have set first.
     */
    public final void initViews() {
        nameEdit = (LengthLimitEditText) findView(R.id.acc_book_name_et);
        editIcon = (ImageView) findView(R.id.iv_acc_book_edit);
        selectTemplateLayout = (LinearLayout) findView(R.id.select_template_ly);
        mainTopBoardView = (MainTopBoardViewV12) findView(R.id.main_top_board_layout);
        mainTopBoardView.markHidden();
        mainTopBoardView.setAccountBookVo(accountBook);
        skinNameView = (TextView) findView(R.id.skin_name_tv);
        inputLayout = findView(R.id.input_layout);
        dummyFocusLayout = findView(R.id.dummy_focus_layout);
        suiteCoverView = (ImageView) findView(R.id.iv_suite_cover);
    }

    /**
     * Computes cover sizes, caps the name at 32, sets the first default name, and wires hint,
     * focus and save behaviour.
     */
    public final void setupInputAndCover() {
        borderWidth = ContextDimensionsKt.dipToPx(hostActivity, 1.0F);
        cornerRadius = ContextDimensionsKt.dipToPx(hostActivity, 7.0F);
        mainTopBoardView.setImageCornerRadius(ContextDimensionsKt.dipToPx(hostActivity, 2.0F));

        nameEdit.setMaxLength(32);
        nameEdit.setText(getDisplayName());
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint shows only while the field is empty, so typed text never sits next to
                // it.
                if (s.length() == 0) {
                    nameEdit.setHint(getString(R.string.acc_book_add_input_hint));
                } else {
                    nameEdit.setHint("");
                }
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The edit icon is hidden while the field is focused and the input layout's
                // selected state follows focus.
                if (hasFocus) {
                    editIcon.setVisibility(View.GONE);
                } else {
                    editIcon.setVisibility(View.VISIBLE);
                }

                updateInputFocus();
            }
        });
        findView(R.id.acc_book_save_btn).setOnClickListener(this);

        // Investment books and the id "12437" hide the template row and its divider.
        if (InvestmentHelper.isInvestmentBook(accountBook) || "12437".equals(accountBookId)) {
            selectTemplateLayout.setVisibility(View.GONE);
            View divider = findView(R.id.bottom_divider_line);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    public final void updateInputFocus() {
        inputLayout.setSelected(nameEdit.isFocused());
    }

    /**
     * A custom background is read from the current book's cover folder and, when missing there,
     * from the backup path; every other case goes through loadSuiteCover.
     */
    public final void loadCover() {
        if (templateVo != null && "custom".equals(templateVo.getBackgroundVo().getType())) {//模板是自定义的
            AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
            String fileName = templateVo.getBackgroundPath();
            File file = new File(PhotoFileManager.getInstance(vo).getCoverDirPath() + fileName);//去覆盖图片文件夹下去寻找
            if (!file.exists()) {
                file = new File(PhotoFileManager.getBackupPath(fileName));//如果覆盖图片文件不存在，读取备份文件
            }
            loadCoverImage(suiteCoverView, file.getAbsolutePath(), true, borderWidth, cornerRadius,
                    com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0, com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
        } else {
            loadSuiteCover();
        }
    }

    public final void refreshTemplatePreview() {
        if (templateVo != null) {
            mainTopBoardView.updateTemplate(templateVo);
        }
    }

    /**
     * With a template the cover is the drawable for its image id; without one the suite for
     * accountBookId is used, and its subtitle, when present, is a file path, with getSortOrder()
     * serving as the drawable otherwise and as placeholder and error for the file.
     */
    public final void loadSuiteCover() {
        if (templateVo != null) {
            int bg = SuiteBgHelper.getDrawableForType(templateVo.getBackgroundVo().getImgId());
            loadCoverImage(suiteCoverView, bg, false, borderWidth, cornerRadius,
                    com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0, com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
        } else {
            SuiteInfo suite = AccountBooksManager.getInstance().findTemplateByName(accountBookId);
            if (!TextUtils.isEmpty(suite.getSubtitle())) {
                String filePath = suite.getSubtitle();
                loadCoverImage(suiteCoverView, filePath, true, borderWidth, cornerRadius,
                        suite.getSortOrder(), suite.getSortOrder());
            } else {
                loadCoverImage(suiteCoverView, suite.getSortOrder(), false, borderWidth, cornerRadius,
                        com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0, com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
            }
        }
    }

    /**
     * Sends an image request to the shared loader; data may be a file path or a drawable id, and
     * BookCoverTransformation applies border and corners.
     */
    public final void loadCoverImage(ImageView imageView, Object data, boolean isCustomPic, @Px int borderWidth, @Px int cornerRadius,
                                @DrawableRes int placeholder, @DrawableRes int error) {
        ImageRequest.Builder builder = new ImageRequest.Builder(hostActivity)
                .target(imageView)
                .data(data)
                .placeholder(placeholder)
                .error(error)
                .transformations(new BookCoverTransformation(isCustomPic, borderWidth, cornerRadius));

        ImageRequest request = builder.build();
        ImageLoaderProvider.get(hostActivity).enqueue(request);
    }

    /**
     * 应用模版（顶部看板）
     */
    public final boolean applyTemplateToBook(AccountBookVo book){
        // Returns true only when a template is present and applied; a null template changes
        // nothing and returns false.
        boolean result = false;
        String coverName = "";
        if(templateVo != null) {
            if(templateVo.getBackgroundVo() != null) {
                // A custom background image is copied from the backup path into the book's cover
                // folder only when the backup exists and the target does not; a copy failure is
                // only logged.
                if ("custom".equals(templateVo.getBackgroundVo().getType())) {
                    coverName = templateVo.getBackgroundVo().getCustomImgName();

                    File src = new File(PhotoFileManager.getBackupPath(coverName));//备份文件
                    File dest = new File(PhotoFileManager.getInstance(book).getCoverDir(coverName));//实际文件

                    if (src.exists() && !dest.exists()) {
                        try {
                            FileUtils3.copyFile(src, dest);
                        } catch (IOException e) {
                            LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                        }
                    }
                }
                // The previous cover file is deleted when its name differs from the new one; a
                // non-custom background leaves coverName "", so any stored old name, say "a.jpg",
                // is deleted.
                AccountBookConfig config = ServiceRegistry.getInstance(book).getPreferenceService();
                String oldCoverName = config.getValue("AccountBookCoverName");//获取新建前的封面名称
                if(!TextUtils.isEmpty(oldCoverName )){
                    if(!oldCoverName.equals(coverName)){//封面名称不同才删除原来的封面
                        String path = PhotoFileManager.getInstance(book).getCoverDir(oldCoverName);
                        File oldFile = new File(path);
                        if(oldFile.exists()){
                            oldFile.delete();
                        }
                    }
                }
            }

            // Cloud books go through TopBoardTemplateManager and return its result; other books
            // only store the background and always report true.
            if (book.isCloudBook()) {
                result = TopBoardTemplateManager.getInstance().applyTemplate(book, templateVo);//应用模板
            } else {
                TopBoardHelper.saveTopBoardBackground(book, templateVo.getBackgroundVo());
                result = true;
            }
        }
        return result;
    }

    /**
     * Creates an online book in the background; doInBackground returns null for success or an
     * error message, which onPostExecute switches on.
     */
    public class AddAccountBookAsyncTask extends IOAsyncTask<AccountBookVo, Void, String> {
        public ProgressDialog2 progressDialog;
        public AccountBookVo resultBook;

        @Override
        public String doInBackground(AccountBookVo... params) {
            AccountBookVo book = params[0];
            // Falls back to the guest account name when no user is logged in.
            String name = AccountManager.getAccountName();
            if (TextUtils.isEmpty(name)) {
                name = GuestAccountStore.getGuestAccount();
            }
            String errorMsg = null;
            try {
                // The callback lets the manager sync the single book and, once created, apply the
                // template and store cover, occasion and store id in the book's preferences.
                resultBook = MyMoneyAccountBookManager.getInstance().addAccountBook(name, book, new MyMoneyAccountBookManager.AddCallback() {
                    @Override
                    public boolean syncAccountBook(AccountBookVo book) throws Exception {
                        return AccountBookSyncManager.getInstance().syncSingleBook(book);
                    }

                    @Override
                    public void onAccountBookCreated(AccountBookVo book) {
                        if (book != null) {
                            applyTemplateToBook(book);
                            // 初始化账本设置
                            AccountBookPreferences.getInstance(book).setAccountBookCover(book.getAccountBookCover());
                            AccountBookConfig config = ServiceRegistry.getInstance(book).getPreferenceService();
                            config.setOccasion(book.getOccasion());
                            config.setStoreId(book.getStoreID());
                        }
                    }
                }, true);
            } catch (ServerInterfaceException e) {
                LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                errorMsg = e.getMessage();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                errorMsg = BaseApplication.application.getString(R.string.mymoney_common_res_id_125);
            }
            return errorMsg;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(getActivity(), BaseApplication.application.getString(R.string.mymoney_common_res_id_124));
        }

        @Override
        public void onPostExecute(String errorMsg) {
            // Same guarded dismissal as the suite task: only while attached and the activity is
            // not finishing.
            if (progressDialog != null && progressDialog.isShowing() && isAdded()
                && !getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // A null message means success: success toast, web notification with the sync id,
            // switch to the created book, then host refresh; otherwise only the message is shown.
            if (errorMsg == null) {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_121));
                WebEventNotifier.getInstance().notifyEvent("addAccountbook", resultBook.getSyncAccountBookID());
                try {
                    if (resultBook != null) {
                        AccountBookManager.getInstance().switchBook2(resultBook);
                    }
                } catch (SQLiteNotCloseException e) {
                    LogHelper.logCaught("", "MyMoney", "AccountBookBasicSettingFragmentV12", e);
                }
                if (callback != null) {
                    callback.refresh();
                }
            } else {
                ToastUtils.show(errorMsg);
            }
        }
    }
}
