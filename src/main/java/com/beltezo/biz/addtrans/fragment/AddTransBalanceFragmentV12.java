/*
 * Lets the user set a new value for one account and records the difference from the stored amount
 * as an account adjustment. onActivityCreated loads the account groups from a shared cache, picks
 * a starting account and shows its balance, liability or credit amount on the cost button. The
 * user can switch accounts on a two-level wheel panel, enter an amount through a keypad supplied
 * by the host, and add a memo by typing or by voice. The click, wheel and view-model handlers all
 * read and write currentAccount, the three group collections, lastPanelId and panelOpen, so each
 * path updates these before it refreshes the views. Saving subtracts the account's current value
 * from the entered amount and passes the account to a background task, which writes the change and
 * then finishes the screen or clears it for another entry.
 */
package com.beltezo.biz.addtrans.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.data.kv.AppKv;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;
import com.ixterio.permissionx.PermissionScreenTips;
import com.ixterio.voicesdk.ui.RecognizerActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AccountDao;
import unnamed.AccountGroupHolder;
import unnamed.AccountManager;
import unnamed.AccountWheelAdapter;
import unnamed.AppPreferences;
import unnamed.AmountTextSizeWatcher;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.DeviceInfo;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.GuideEntranceCache;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.NullSafeEquals;
import unnamed.PackageGate;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.ServiceRegistry;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;
import unnamed.ViewAnimations2;
import unnamed.ViewThemeHelper;
import unnamed.WheelAdapter;
import unnamed.WidgetManager;

/**
 * Every call through panelCallback is skipped while it is null, so keypad, panel and save-button
 * updates only reach a host that has called setPanelCallback. The tab also subscribes to the
 * accountCacheUpdate event through onReceive2 and getSupportedKeys.
 */
public class AddTransBalanceFragmentV12 extends BaseAddTransTabFragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls, so when the fragment's view is recreated the same inflated
     * tree is returned with its listeners and state.
     */
    public View rootView4;
    /**
     * Starts as the id from the launching intent, which is 0 when there is none, and then follows
     * the account chosen on the wheels.
     */
    public long accountId = 0L;
    public int firstLevelIndex;// 记录一级账户选择
    public int accountIndex;// 记录二级账户选择
    /**
     * The second-level wheel listener compares accountId with this value, so the cost text is
     * refreshed only when the selection actually moves to another account.
     */
    public long lastAccountId = 0L;// 记录最后账户ID
    public boolean ignoreMemoChange = false; // 切换账户时不刷新金额
    /**
     * Read from the asset-management setting in loadAccountConfig and kept in instance state. It
     * is passed to the account adapter before each reload of its items.
     */
    public boolean showAccountIcon = true;// 设置中是否展示账户图标

    /**
     * Account being edited. onActivityCreated always ends with a non-null value here, falling back
     * to AccountVo.createDefault() when the intent, the cache and the groups supply none.
     */
    public AccountVo currentAccount;
    /**
     * Ordered list behind the first wheel, so position i on firstLevelWheel is
     * accountGroups.get(i). ensureDefaultAccountGroup keeps it non-empty after every load.
     */
    public List<AccountGroupVo> accountGroups;
    /**
     * Accounts shown on the second wheel for each group. Lookups use the group objects from
     * accountGroups as keys, so the two must match for a group's list to be found.
     */
    public Map<AccountGroupVo, List<AccountVo>> groupAccounts;
    /**
     * Reverse index from an account to its group. It supplies the group type that chooses which
     * amount is shown and saved. For an account missing here, refreshCostDisplay leaves the text
     * unchanged.
     */
    public Map<AccountVo, AccountGroupVo> accountGroupMap;
    /**
     * Used for reads on the main thread (loading, default check), while accountUpdater performs
     * the write inside UpdateAccountTask.
     */
    public AccountDao accountService;
    public BookManager.AccountService accountUpdater;

    /**
     * Both adapters are created in setupPanelIcons, which runs before any method that fills them.
     */
    public AccountWheelAdapter accountAdapter;
    public WheelAdapter firstLevelAdapter;

    public PanelCallback panelCallback;

    // ==================== TAB的View Start ====================
    public ScrollView contentScrollView; // 内容滚动区
    public AddTransItemV12 accountItem; // 账户选项
    public RelativeLayout costBtnContainer; // 金额布局
    public CostButton costButton; // 金额
    public TextView costDetailText; // 金额明细
    public LinearLayout memoLayout; // 备注
    public EditText memoEdit;
    public ImageView voiceInputIcon; // 语音输入
    public View costLineView; // 金额下划线
    // 底部面板
    public FrameLayout panelLayout;
    public RelativeLayout panelControlLayout;
    public ImageView editPanelIcon; // 编辑
    public ImageView searchPanelIcon; // 查询
    public Button tabOkButton;
    // 钩子入口
    public FrameLayout hookLayout;
    public View hookRedDot;

    public LinearLayout panelWheelContainer; // 面板容器
    public LinearLayout twoLevelWheelLayout; // 左右滚动器
    public WheelViewV12 firstLevelWheel; // 左侧一级滚动
    public WheelViewV12 secondLevelWheel; // 右侧二级滚动
    public LinearLayout secondLevelAddLayout; //添加二级账户项
    public TextView secondLevelAddText;//添加二级账户项的文本
    public LinearLayout.LayoutParams wheelLayoutParams;
    public Animation slideUpAnimation;

    // 预缓存滚动面板
    public SparseArray<View> cachedWheelViews = new SparseArray<>(10);
    /**
     * Only cost_btn or account_item_ly are stored here. closePanelFor and the OK and back paths
     * use it to close whichever panel was opened last.
     */
    public int lastPanelId;// 记录上次打开的面板的id
    /**
     * Written by clearCost and when instance state is saved. It is read back only on restore,
     * where it replaces the account's own value on the cost button.
     */
    public double cost = 0.0;// 账单金额
    public int lastMemoLineNumber = 0; // 备注光标所在行
    public String lastMemo = ""; // 最后一个备注
    /**
     * Set by the open and hide methods and also by the view-model visibility observer. In onClick
     * it decides whether a second tap on the same trigger closes the panel rather than reopening
     * it.
     */
    public boolean panelOpen = false; // 面板是否打开标示
    // Save layout
    public ViewGroup saveLayout;
    public Button saveButton;
    public Button saveAndNewButton;
    /**
     * saveAndFinish and saveAndNew are set by saveTrans and read later by
     * UpdateAccountTask.onPostExecute, once the background write has finished.
     */
    public boolean saveAndFinish = false;// 是否保存后退出
    public boolean saveAndNew = false;// 是否保存时新建

    /**
     * When set, onActivityCreated skips all setup, because the reused views already carry their
     * listeners and data.
     */
    public boolean viewReused = false;
    /**
     * True only during onActivityCreated after a restore from a Bundle, so the display refreshes
     * keep the saved cost instead of the account's stored value.
     */
    public boolean restoringState = false;// 恢复视图标记
    public InputMethodManager inputMethodManager;

    @Override
    public void onTabReset() {
        // A tab reset runs the same path as the save button: save, then exit once the write
        // succeeds.
        saveTrans(true, false);// 保存并退出
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the reused tree is detached from its previous
        // container before being returned. Attaching it while it still has a parent would throw.
        if (rootView4 != null) {// 复用已创建的视图
            ViewGroup parent = (ViewGroup) rootView4.getParent();
            if (parent != null) {
                parent.removeView(rootView4);
            }
            viewReused = true;
        } else {
            rootView4 = inflater.inflate(R.layout.add_trans_balance_fragment_v12, container, false);
            viewReused = false;
        }
        return rootView4;
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        // Back is consumed while a panel is open and routed through the OK button's click, which
        // closes the last opened panel instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && panelOpen) {// 面板打开时返回键先收起面板
            tabOkButton.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A reused view already went through the setup below, and running it again would bind
        // listeners and add the wheel layout a second time.
        if (viewReused) {
            return;
        }

        // Services are fetched first because initCurrentAccount may load the account by id through
        // accountService.
        accountService = ServiceRegistry.getDefault().getAccountService();
        accountUpdater = BookManager.getDefault().getAccountService();

        // The order matters. Views must be found before listeners are bound, and setupPanelIcons
        // creates the adapters, layout params and animation that refreshAccountViews and
        // showTwoLevelPanel use later.
        findViews();
        bindListeners();
        setupPanelIcons();
        initDefaultPanelId();
        inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // A restore takes the saved cost, account and icon flag instead of reading the intent. It
        // also sets restoringState, so the refreshes below keep showing the saved cost.
        if (savedInstanceState != null) {
            restoringState = true;
            cost = savedInstanceState.getDouble("mCost");
            currentAccount = (AccountVo) savedInstanceState.get("mAccountVo");
            showAccountIcon = savedInstanceState.getBoolean("mShowAccountIcon");
        } else {
            initCurrentAccount();
        }

        // The icon flag is loaded first, then the groups; after loadAccountData the group list
        // holds at least one entry.
        loadAccountConfig();
        loadAccountData();

        // With no account from the intent, the cache or the saved state, the first account of the
        // first group is used. All three collections must be non-empty because that list is looked
        // up by the first group's key.
        if (currentAccount == null && CollectionUtilsKt.isNotEmptyCollection(accountGroups) && CollectionUtilsKt.isNotEmptyMap(groupAccounts) && CollectionUtilsKt.isNotEmptyMap(accountGroupMap)) {
            AccountGroupVo firstGroupVo = accountGroups.get(0);
            List<AccountVo> accountVoList = groupAccounts.get(firstGroupVo);
            if (CollectionUtilsKt.isNotEmptyCollection(accountVoList)) {
                currentAccount = accountVoList.get(0);
            }
        }

        if (currentAccount == null) {
            currentAccount = AccountVo.createDefault();
        }

        // refreshAccountDisplay sets the voice icon from the memo mode, and updateVoiceIcon runs
        // after it so that its hide takes precedence.
        refreshAccountDisplay();
        updateVoiceIcon();
        // Hands the cost button and detail text to the host through openAccountDialog once they
        // show the starting account.
        openAccountSelector();
        // The restore flag applies only to the display refreshes in this method. Later refreshes
        // show the account's own value.
        refreshAccountViews();
        restoringState = false;
        // Observers are registered last and bound to the view lifecycle owner, so values delivered
        // on registration land on views that are already filled.
        observeViewModel();
    }

    /**
     * 加载账户配置
     */
    public final void loadAccountConfig() {
        // The setting is JSON whose account entry is itself a string of JSON that is parsed a
        // second time. A missing account key makes getString throw JSONException, which is logged
        // and leaves showAccountIcon unchanged.
        String settings = AccountBookPreferences.getDefault().getAssetsManagementSetting();
        if (!TextUtils.isEmpty(settings)) {
            try {
                JSONObject settingJson = new JSONObject(settings);
                String accountSetting = settingJson.getString("account");
                if (!TextUtils.isEmpty(accountSetting)) {
                    JSONObject accountSettingJson = new JSONObject(accountSetting);
                    String showIcon = accountSettingJson.optString("show_icon");
                    // A missing or empty show_icon counts as true. Any other value except the
                    // exact text true, for example false or TRUE, hides the icons.
                    showAccountIcon = TextUtils.isEmpty(showIcon) || TextUtils.equals("true", showIcon);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("AddTransBalanceFragment", e.getMessage());
            }
        }
    }

    /**
     * 加载账户数据
     */
    public final void loadAccountData() {
        // getCurrentInstance(true) supplies the shared add-transaction cache, and the groups,
        // grouped accounts and account-to-group index are all read from its holder.
        AccountGroupHolder accountGroupHolder = AddTransDataCache.getCurrentInstance(true).getTransCache();
        accountGroups = accountGroupHolder.getAccountGroups();
        groupAccounts = accountGroupHolder.getGroupedAccounts();
        accountGroupMap = accountGroupHolder.getAccountToGroup();
        ensureDefaultAccountGroup();
    }

    /**
     * Acts only when there are no groups. It then builds one group with id 0 holding a single
     * default account and rebuilds both maps to match, so later lookups by group or account find
     * entries.
     */
    public final void ensureDefaultAccountGroup() {
        if (accountGroups == null) {
            accountGroups = new ArrayList<>();
        }
        if (accountGroups.isEmpty()) {
            accountGroups.add(new AccountGroupVo(0L, BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165)));

            List<AccountVo> defaultAccounts = new ArrayList<>();
            defaultAccounts.add(AccountVo.createDefault());

            if (groupAccounts == null) {
                groupAccounts = new HashMap<>();
            }
            // The maps are cleared so that no entries for other groups remain beside the single
            // placeholder group.
            groupAccounts.clear();
            groupAccounts.put(accountGroups.get(0), defaultAccounts);

            if (accountGroupMap == null) {
                accountGroupMap = new HashMap<>();
            }
            accountGroupMap.clear();
            accountGroupMap.put(defaultAccounts.get(0), accountGroups.get(0));
        }
    }

    /**
     * 初始化当前账户
     */
    public final void initCurrentAccount() {
        // An intent id of 0, or no intent at all, takes the account from the cached payment
        // configuration, while a non-zero id loads that account. In both cases currentAccount
        // changes only when it is still null.
        long currentAccountId = getAccountIdFromIntent();
        accountId = currentAccountId;
        if (currentAccount == null) {
            if (accountId == 0) {
                currentAccount = AddTransDataCache.getCurrentInstance(true).getPaymentConfigValue().getAccount();
            } else {
                currentAccount = accountService.getAccount(accountId, false);
            }
        }
    }

    public final long getAccountIdFromIntent() {
        Intent transIntent = getTransIntent();
        // Returns 0 both when there is no intent and when it has no accountId extra.
        return transIntent == null ? 0 : transIntent.getLongExtra("accountId", 0);
    }

    /**
     * 刷新账户显示
     */
    public final void refreshAccountDisplay() {
        accountItem.setContent(currentAccount.getNameAndCurrencyType());
        // During a restore the saved cost is formatted directly. Otherwise the group type decides
        // which stored amount appears.
        if (restoringState) {
            costButton.setText(MoneyFormatUtil.formatTwoDecimal(cost));
        } else {
            refreshCostDisplay();
        }

        if (AppPreferences.isNewMemoMode()) {
            voiceInputIcon.setVisibility(View.VISIBLE);
        } else {
            voiceInputIcon.setVisibility(View.GONE);
        }

        // The save buttons are shown only when the current book reports isOccasionTen; otherwise
        // the layout is removed from the flow.
        if (!AccountBookManager.getInstance().getCurrentBook().isOccasionTen()) {
            saveLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
        }

        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        // The entry needs four conditions: the book can migrate, the user has an account, the book
        // type is not share, and the guide entrance for this panel button is enabled.
        boolean needShowHook = WidgetManager.getBookMigrateService().getBookCanMigrate(String.valueOf(currentBook.getSyncAccountBookID())
        ) && AccountManager.hasUserAccount() && !Objects.equals(currentBook.getType(), "share");
        boolean isShowHook = GuideEntranceCache.INSTANCE.isGuideEntranceEnabled("add_trans_wheel_panel_button");
        if (needShowHook && isShowHook) {
            hookLayout.setVisibility(View.VISIBLE);
            // The red dot stays until the seen flag is stored, which onMarketEntryClick does on
            // the first tap while the dot is visible.
            if (!AppKv.INSTANCE.isShowedAddTransWheelPanelUpgradeBookHookRedDot()) {
                hookRedDot.setVisibility(View.VISIBLE);
            } else {
                hookRedDot.setVisibility(View.GONE);
            }
        } else {
            hookLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新账户相关View
     */
    public final void refreshAccountViews() {
        // Can run before the wheel panel is built. The wheel steps are skipped while the wheels
        // are null, and the method returns early if setupPanelIcons has not yet created the
        // adapter.
        if (firstLevelWheel != null) {
            firstLevelWheel.invalidateWheel(true);
        }
        if (accountGroups == null) {
            accountGroups = new ArrayList<>();
        }
        if (firstLevelAdapter == null) {
            return;
        }
        firstLevelAdapter.setItems(accountGroups);

        // A default account is reloaded by id through getAccountByIdOptional. For any other
        // account currentAccount becomes the first account of the first group.
        if (accountService.isAccountDefault(currentAccount.getId())) {
            currentAccount = accountService.getAccountByIdOptional(currentAccount.getId(), false);
        } else if (CollectionUtilsKt.isNotEmptyCollection(accountGroups)) {
            currentAccount = groupAccounts.get(accountGroups.get(0)).get(0);
        }

        accountItem.setContent(currentAccount.getNameAndCurrencyType());

        // Wheel positions are set only after showTwoLevelPanel has created the wheels. A group or
        // account that is not found falls back to position 0.
        if (firstLevelWheel != null) {
            AccountGroupVo accountGroupVo = accountGroupMap.get(currentAccount);
            int position = accountGroups.indexOf(accountGroupVo);
            if (position < 0) {
                position = 0;
            }
            firstLevelWheel.setCurrentItem(position);
            if (secondLevelWheel != null) {
                secondLevelWheel.invalidateWheel(true);
            }
            List<AccountVo> accounts = groupAccounts.get(accountGroupVo);
            accountAdapter.setShowIcon(showAccountIcon);
            accountAdapter.setItems(accounts);

            // For example, if the group holds [A, B, C] and currentAccount is C, the second wheel
            // moves to 2. If the account is not in the list, indexOf returns -1 and the wheel
            // shows A.
            int accountPos = accounts.indexOf(currentAccount);
            if (accountPos < 0) {
                accountPos = 0;
            }
            if (secondLevelWheel != null) {
                secondLevelWheel.setCurrentItem(accountPos);
            }
        }
        // During a restore the saved cost stays on the button. Otherwise the value for the
        // account's group type replaces it.
        if (!restoringState) {
            refreshCostDisplay();
        }
    }

    /**
     * 刷新金额显示
     */
    public final void refreshCostDisplay() {
        // The group type chooses the amount: 0 balance, 1 liability, 2 credit, any other value 0.
        // Each is formatted to two decimals. saveTrans uses the same mapping to compute the
        // change.
        AccountGroupVo accountGroupVo = accountGroupMap.get(currentAccount);
        if (accountGroupVo == null) {
            return;
        }
        switch (accountGroupVo.getType()) {
            case 0:
                costButton.setText(MoneyFormatUtil.formatTwoDecimal(currentAccount.getBalance()));
                break;
            case 1:
                costButton.setText(MoneyFormatUtil.formatTwoDecimal(currentAccount.getAmountOfLiability()));
                break;
            case 2:
                costButton.setText(MoneyFormatUtil.formatTwoDecimal(currentAccount.getAmountOfCredit()));
                break;
            default:
                costButton.setText(MoneyFormatUtil.formatTwoDecimal(0.0));
                break;
        }
    }

    /**
     * 初始化默认面板id
     */
    public final void initDefaultPanelId() {
        // The cost panel is the default target, so the first close, OK or back press acts on it.
        lastPanelId = R.id.cost_btn;
    }

    /**
     * 查找视图
     */
    public final void findViews() {
        // Binds every field to its layout id. It must run before bindListeners and
        // setupPanelIcons, which dereference these views.
        contentScrollView = (ScrollView) findView(R.id.content_container_scroll_view);
        accountItem = (AddTransItemV12) findView(R.id.account_item_ly);
        costBtnContainer = (RelativeLayout) findView(R.id.cost_btn_container_ly);
        costButton = (CostButton) findView(R.id.cost_btn);
        costDetailText = (TextView) findView(R.id.cost_detail_tv);
        memoLayout = (LinearLayout) findView(R.id.memo_ly);
        memoEdit = (EditText) findView(R.id.memo_et);
        voiceInputIcon = (ImageView) findView(R.id.voice_input_iv);
        costLineView = findView(R.id.cost_line_view);
        panelLayout = (FrameLayout) findView(R.id.panel_ly);
        panelControlLayout = (RelativeLayout) findView(R.id.panel_control_rl);
        editPanelIcon = (ImageView) findView(R.id.iv_add_trans_panel_edit);
        searchPanelIcon = (ImageView) findView(R.id.iv_add_trans_panel_search);
        tabOkButton = (Button) findView(R.id.tab_ok_btn);
        hookLayout = (FrameLayout) findView(R.id.hook_layout);
        hookRedDot = findView(R.id.hook_red_dot);
        panelWheelContainer = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);

        // 保存编辑布局
        saveLayout = (ViewGroup) findView(R.id.save_ly);
        // 保存结束按钮
        saveButton = (Button) findView(R.id.save_btn);
        // 保存并新增按钮
        saveAndNewButton = (Button) findView(R.id.save_and_new_btn);
    }

    /**
     * 设置监听器
     */
    public final void bindListeners() {
        // All these taps go through onClick, which dispatches on the view id.
        saveButton.setOnClickListener(this);
        saveAndNewButton.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        costButton.setOnClickListener(this);
        memoEdit.setOnClickListener(this);
        voiceInputIcon.setOnClickListener(this);
        editPanelIcon.setOnClickListener(this);
        searchPanelIcon.setOnClickListener(this);
        tabOkButton.setOnClickListener(this);

        costButton.addTextChangedListener(new AmountTextSizeWatcher(costButton));

        memoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String curText = arg0.toString();
                // Memo text is forwarded only when it differs from the last value sent. This ends
                // the round trip when the view-model memo observer writes the same text back into
                // memoEdit.
                if (!curText.equals(lastMemo)) {
                    lastMemo = curText;
                    notifyMemoText(curText);
                }
                // Tracks the cursor line to keep the memo visible while lines are added.
                int ln = getMemoLineNumber(memoEdit);
                if (lastMemoLineNumber != ln) {
                    if (ln > lastMemoLineNumber) {
                        int dif = (ln - lastMemoLineNumber);
                        int lineHeight = memoEdit.getLineHeight();
                        smoothScrollMemo(0, lineHeight * dif);
                    }
                    lastMemoLineNumber = ln;
                }
            }
        });

        hookLayout.setOnClickListener(view -> onMarketEntryClick(view));
    }

    private void onMarketEntryClick(View view) {
        // The red dot's visibility decides which extra the click event carries. The first tap with
        // the dot stores the seen flag and hides the dot, so it stays hidden on later visits.
        if (hookRedDot.getVisibility() == View.VISIBLE) {
            EventTracker6.logClickWithExtra("记一笔弹窗页_更多样式", "{\"content\": \"有红点\"}");
            AppKv.INSTANCE.setShowedAddTransWheelPanelUpgradeBookHookRedDot(true);
            hookRedDot.setVisibility(View.GONE);
        } else {
            EventTracker6.logClickWithExtra("记一笔弹窗页_更多样式", "{\"content\": \"无红点\"}");
        }
        String marketUrl = "https://m.market.example/book-detail/index.html?isCloud=true&env=prod&id=784432120096432129&type=0";
        // The market page opens only while the fragment has a host activity to start it from.
        if (hostActivity != null) {
            WidgetManager.getFinanceMarketService().startFinanceMarketActivity(hostActivity, marketUrl);
        }
    }

    /**
     * 获取MemoEditText行号
     * @param mEdittext
     * @return 行号
     */
    public final int getMemoLineNumber(EditText mEdittext) {
        int index = Selection.getSelectionStart(mEdittext.getText());
        Layout layout = mEdittext.getLayout();
        if (layout == null || index == -1) {
            return 0;
        }
        return layout.getLineForOffset(index);
    }

    /**
     * 把金额视图交给回调处理
     */
    public final void openAccountSelector() {
        // The callback is copied to a local before the null check; the same pattern is used in
        // every notify helper below.
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.openAccountDialog(this, costButton, costDetailText);
        }
    }

    /**
     * 打开金额选择键盘
     */
    public final void openCostKeypad() {
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.openKeypad(this.costButton, this.costDetailText);
        }
    }

    /**
     * 清空金额
     */
    public final void clearCost() {
        // showLoading resets the host panel and marks it closed in the view model. Then both the
        // stored cost and the button text are zeroed.
        showLoading();
        cost = 0;
        costButton.setText(MoneyFormatUtil.formatTwoDecimal(0.0));
    }

    public void onPanelStateChanged(boolean isPanelOpen) {
        // The last panel is closed when the panel is closing, or when it is opening while the last
        // panel is not the cost panel. Opening with the cost panel already last skips the close
        // and lets applyPanelOpen mark it open.
        if (!isPanelOpen || lastPanelId != R.id.cost_btn) {
            closePanelFor(lastPanelId);
        }
        applyPanelOpen(isPanelOpen);
    }

    /**
     * 根据面板打开状态更新金额栏
     * @param open 面板是否打开
     */
    public final void applyPanelOpen(boolean open) {
        // Opening switches the target to the cost panel and draws the thick 2 dp, fully opaque
        // underline used for the active state.
        if (open) {
            lastPanelId = R.id.cost_btn;
            ViewGroup.LayoutParams layoutParams = costLineView.getLayoutParams();
            layoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 2.0f);
            costLineView.setAlpha(1.0f);
            costLineView.setLayoutParams(layoutParams);
            setViewSelected(costBtnContainer);
            panelOpen = true;
        } else {
            // On close the host is asked to hide only while the account wheel is on screen;
            // panelOpen is cleared either way.
            View view = twoLevelWheelLayout;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                notifyPanelHide();
            }
            panelOpen = false;
        }
    }

    /**
     * 关闭特定面板
     * @param triggerId 面板id
     */
    public final void closePanelFor(int triggerId) {
        // The host panel is cleared on every close whatever the trigger. An id other than the two
        // panel triggers gets only this reset.
        notifyPanelReset();

        if (triggerId == R.id.cost_btn) {
            hideCostPanel();
        } else if (triggerId == R.id.account_item_ly) {
            // For the account trigger the cost panel's active state is dropped first, if it was
            // open.
            if (panelOpen) {
                hideCostPanel();
            }
            // Without groups the method returns before touching the wheel. Otherwise the wheel is
            // built or synced so that collapseTwoLevelPanel has a layout to hide.
            if (CollectionUtilsKt.isEmptyCollection(accountGroups)) {
                return;
            }
            showTwoLevelPanel();
            collapseTwoLevelPanel();
        }
    }

    /**
     * 展开金额面板
     */
    public final void openCostPanel() {
        // Sets the active underline, then tells the host and the view model. The view-model
        // visibility observer applies the same underline and panelOpen again.
        panelOpen = true;
        ViewGroup.LayoutParams layoutParams = costLineView.getLayoutParams();
        layoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 2.0f);
        costLineView.setAlpha(1.0f);
        costLineView.setLayoutParams(layoutParams);
        setViewSelected(costBtnContainer);
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.setCostPanelActive(true);
        }
        if (getViewModel() != null) {
            getViewModel().getVisible().setValue(true);
        }
    }

    /**
     * 收起金额面板
     */
    public final void hideCostPanel() {
        // The inactive style is a 1 dp underline at 0.38 alpha, the same values the visibility
        // observer uses for false.
        panelOpen = false;
        ViewGroup.LayoutParams layoutParams = costLineView.getLayoutParams();
        layoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 1.0f);
        costLineView.setAlpha(0.38f);
        costLineView.setLayoutParams(layoutParams);
        setViewUnselected(costBtnContainer);
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.onPanelHidden();
        }
        if (getViewModel() != null) {
            getViewModel().getVisible().setValue(false);
        }
    }

    /**
     * 收起面板
     */
    public final void hideMemoPanel() {
        // Hides both panel containers but leaves the cost underline and the row selection
        // unchanged.
        panelControlLayout.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
        panelOpen = false;
    }

    /**
     * 重置面板
     */
    public final void showLoading() {
        // Asks the host to reset its panel and, when a view model exists, sets panelClosed to
        // true.
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.resetPanel();
        }
        if (getViewModel() != null) {
            getViewModel().getPanelClosed().setValue(true);
        }
    }

    /**
     * 展开面板
     */
    public final void showPanel() {
        // Logs a page view on every expand, then shows both containers and plays the slide-up
        // animation on the panel.
        EventTracker6.logView("记一笔弹窗页");
        panelControlLayout.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.startAnimation(slideUpAnimation);
        panelOpen = true;
    }

    /**
     * 展开二级面板
     * @return 视图
     */
    public final View showTwoLevelPanel() {
        // The layout cached under key 1 is reused. Only the first call inflates it, wires the
        // listeners and adapters, and adds it to the container.
        twoLevelWheelLayout = (LinearLayout) cachedWheelViews.get(1);
        if (twoLevelWheelLayout == null) {
            twoLevelWheelLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.add_trans_two_level_newwheelview_v12, null);

            firstLevelWheel = twoLevelWheelLayout.findViewById(R.id.first_level_wv);
            secondLevelWheel = twoLevelWheelLayout.findViewById(R.id.second_level_wv);

            secondLevelAddLayout = twoLevelWheelLayout.findViewById(R.id.ll_panel_add_second_level);
            secondLevelAddText = twoLevelWheelLayout.findViewById(R.id.tv_panel_add_second_level);
            secondLevelAddText.setText(getString(R.string.trans_common_res_id_756));
            secondLevelAddLayout.setOnClickListener(this);

            // When the group changes, the second wheel is reloaded with that group's accounts. It
            // keeps currentAccount if the new group has it and otherwise takes the group's first
            // account.
            firstLevelWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldVal, int newVal) {
                    // Events that report the already recorded group are ignored, so setting the
                    // same index does not reset the account.
                    if (firstLevelIndex != newVal) {
                        firstLevelIndex = newVal;
                        AccountGroupVo accountGroupVo = accountGroups.get(firstLevelIndex);
                        List<AccountVo> tempAccounts = groupAccounts.get(accountGroupVo);
                        accountAdapter.setItems(tempAccounts);
                        secondLevelWheel.invalidateWheel(true);
                        int pos = tempAccounts.indexOf(currentAccount);
                        if (pos < 0) {
                            pos = 0;
                        }
                        secondLevelWheel.setCurrentItem(pos, false);

                        // The chosen account becomes current and lastAccountId is set to it. The
                        // account row text and the cost are not refreshed here.
                        AccountVo accountVo = tempAccounts.get(pos);
                        currentAccount = accountVo;
                        accountId = currentAccount.getId();
                        lastAccountId = accountId;
                    }
                }
            });

            secondLevelWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldVal, int newVal) {
                    // newVal indexes the group's account list directly, so the list handed to
                    // accountAdapter must be the same one stored in groupAccounts.
                    accountIndex = newVal;
                    AccountGroupVo accountGroupVo = accountGroups.get(firstLevelIndex);
                    List<AccountVo> tempAccounts = groupAccounts.get(accountGroupVo);
                    // A group whose name contains the fixed marker text never shows the add row.
                    if (accountGroupVo != null && accountGroupVo.getName() != null && accountGroupVo.getName().contains("最近")) {
                        secondLevelAddLayout.setVisibility(View.GONE);
                    } else if (newVal >= tempAccounts.size() - 2) { // 显示添加二级账户项
                        ViewAnimations2.fadeIn(secondLevelAddLayout);
                    } else {
                        secondLevelAddLayout.setVisibility(View.GONE);
                    }
                    AccountVo accountVo = tempAccounts.get(newVal);
                    currentAccount = accountVo;
                    accountId = currentAccount.getId();
                    // The cost is refreshed only when the account really changed and refreshes are
                    // not suppressed by ignoreMemoChange. The account row text is updated every
                    // time.
                    if (accountId != lastAccountId && !ignoreMemoChange) {
                        refreshCostDisplay();
                    }
                    accountItem.setContent(currentAccount.getNameAndCurrencyType());
                    lastAccountId = accountId;
                }
            });

            // Both wheels show five rows. The adapters come from setupPanelIcons, and the
            // first-level items are filled before the adapter is attached.
            setWheelVisibleItems(firstLevelWheel);
            setWheelVisibleItems(secondLevelWheel);
            firstLevelAdapter.setItems(accountGroups);
            firstLevelWheel.setViewAdapter(firstLevelAdapter);
            secondLevelWheel.setViewAdapter(accountAdapter);
            // Cached before the layout is added with MATCH_PARENT params, so later calls skip this
            // block.
            cachedWheelViews.put(1, twoLevelWheelLayout);
            panelWheelContainer.addView(twoLevelWheelLayout, wheelLayoutParams);
        }
        // Group fallback order: the current account's group, then the first group, then a
        // placeholder group with id -1, which is not in the list and so leads to index 0.
        AccountGroupVo accountGroupVo = accountGroupMap.get(currentAccount);
        if (accountGroupVo == null && CollectionUtilsKt.isNotEmptyCollection(accountGroups)) {
            accountGroupVo = accountGroups.get(0);
        }
        if (accountGroupVo == null) {
            accountGroupVo = new AccountGroupVo(-1L, BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165));
        }

        if (accountGroups == null) {
            accountGroups = new ArrayList<>();
        }

        // indexOf returns -1 for a group that is not in the list, and the wheel then starts at its
        // first group.
        firstLevelIndex = accountGroups.indexOf(accountGroupVo);
        if (firstLevelIndex == -1) {
            firstLevelIndex = 0;
        }
        firstLevelWheel.setCurrentItem(firstLevelIndex);

        List<AccountVo> accountList = groupAccounts.get(accountGroupVo);
        accountAdapter.setShowIcon(showAccountIcon);
        accountAdapter.setItems(accountList);
        // The account list is reloaded on every call, so the second wheel always reflects the
        // group chosen above.
        accountIndex = accountList.indexOf(currentAccount);
        if (accountIndex == -1) {
            accountIndex = 0;
        }
        secondLevelWheel.setCurrentItem(accountIndex, false);
        return twoLevelWheelLayout;
    }

    /**
     * 折叠二级面板
     */
    public final void collapseTwoLevelPanel() {
        // Hides the panel containers and the wheel, and clears the account row's highlight.
        hideMemoPanel();
        twoLevelWheelLayout.setVisibility(View.GONE);
        setViewUnselected(accountItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the search screen. On OK the returned id is selected, the open panel is
        // closed, and the account row is highlighted for 500 ms.
        if (requestCode == 1) {// 搜索返回结果
            if (resultCode == Activity.RESULT_OK) {
                selectAccountById(data.getLongExtra("common_data_return_id", 0));
                closePanelFor(lastPanelId);
                setViewSelected(accountItem);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setViewUnselected(accountItem);
                    }
                }, 500);
            }
        } else if (requestCode == 2) {// 管理账户
            // Request 2 is the account group selection screen. On OK the account it returns
            // becomes current.
            if (resultCode == Activity.RESULT_OK) {
                selectAccountById(data.getLongExtra("addAccountId", 0));
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("data");

                if (!TextUtils.isEmpty(result)) {
                    int cursorPosition = memoEdit.getSelectionStart();
                    Editable et = memoEdit.getEditableText();

                    // A cursor inside the text inserts there. For example, with abc and the cursor
                    // at 1 the result is aXbc. A cursor at the end, or a negative one, appends.
                    if (cursorPosition >= 0 && cursorPosition < et.length()) {
                        et.insert(cursorPosition, result);
                    } else {
                        et.append(result);
                    }
                }
            }
        }
    }

    /**
     * 获取金额按钮View
     * @return 视图
     */
    public CostButton getCostButtonView() {
        return costButton;
    }

    /**
     * 获取金额明细View
     * @return 视图
     */
    public TextView getCostDetailView() {
        return costDetailText;
    }

    /**
     * 设置备注内容
     * @param memo 记录内容
     */
    public final void setMemoEditText(String memo) {
        // setText triggers the memo watcher, which forwards the new text to the host and the view
        // model.
        memoEdit.setText(memo);
    }

    /**
     * The account is loaded fresh by id. A missing account or one equal to currentAccount leaves
     * everything unchanged.
     */
    public final void selectAccountById(long id) {
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        AccountVo avo = accountDao.getAccount(id, false);
        if (avo == null) return;
        // A top-level account (parentId -1) that has sub-accounts is replaced by its first
        // sub-account, so a leaf account is always edited.
        if (avo.getParentId() == -1L && !avo.getSubAccountList().isEmpty()) {
            avo = accountDao.getAccount(((AccountVo) avo.getSubAccountList().get(0)).getId(), false);
        }

        if (avo == null || NullSafeEquals.equalsOrBothNull(avo, currentAccount)) return;

        accountItem.setContent(avo.getNameAndCurrencyType());
        currentAccount = avo;

        // An account not yet indexed is added under its sub-account group. The group is appended
        // if it is new, and the account is added to that group's list, which is created if absent,
        // so the wheels can show it.
        AccountGroupVo agvo = accountGroupMap.get(currentAccount);
        if (agvo == null) {
            agvo = avo.getAccountGroupVo().getSubAccountGroup();
            if (agvo != null) {
                if (!accountGroups.contains(agvo)) {
                    accountGroups.add(agvo);
                }
                if (groupAccounts.containsKey(agvo)) {
                    List<AccountVo> acs = groupAccounts.get(agvo);
                    if (acs != null) {
                        acs.add(currentAccount);
                    }
                } else {
                    List<AccountVo> acs = new ArrayList<>();
                    acs.add(currentAccount);
                    groupAccounts.put(agvo, acs);
                }
                accountGroupMap.put(currentAccount, agvo);
            }
        }
        // Builds or syncs the wheel first, then refreshAccountViews refills the adapters and
        // updates the row and the cost.
        showTwoLevelPanel();
        refreshAccountViews();
    }

    public final void hideKeyboard() {
        // The keyboard is hidden only when the input method is active for memoEdit.
        if (inputMethodManager.isActive(memoEdit)) {// 收起键盘
            inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final boolean checkAccountSelected() {
        // An id of 0 means no stored account is selected; the user gets a toast and nothing is
        // saved.
        if (currentAccount.getId() == 0) {
            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_271));
            return false;
        }
        return true;
    }

    public void saveTrans(boolean exitAfterSave, boolean createNewAfterSave) {
        // On this early return the host's save button is re-enabled, because no background task
        // will do it.
        if (!checkAccountSelected()) {
            if (panelCallback != null) {
                panelCallback.setSaveEnabled(true);
                panelCallback.setSaveFinished(true);
            }
            return;
        }
        // Closes the open panel, then records the flags that onPostExecute reads after the
        // background write.
        closePanelFor(lastPanelId);
        saveAndFinish = exitAfterSave;
        saveAndNew = createNewAfterSave;

        // The entered amount is the new target value, not the change.
        double cost = parseCostValue(costButton);

        // The change is the target minus the amount for the group type. For example, a balance of
        // 100 with 250 entered gives +150, and a liability of 80 with 50 entered gives -30. The
        // current account must be indexed in accountGroupMap.
        int type = accountGroupMap.get(currentAccount).getType();
        switch (type) {
            case 0:
                cost -= currentAccount.getBalance();
                break;
            case 1:
                cost -= currentAccount.getAmountOfLiability();
                break;
            case 2:
                cost -= currentAccount.getAmountOfCredit();
                break;
            default:
                break;
        }

        // 处理账户余额
        AccountVo accountVo = currentAccount;
        accountVo.setChangedAmount(cost);
        // The account carries the change into the background task, which also reads the memo when
        // it runs.
        new UpdateAccountTask().execute(accountVo);

        // The success event is logged only when the host is the add-transaction activity, which
        // builds the event parameters.
        if (getActivity() instanceof AddTransActivityV12) {
            // 添加用户行为统计埋点
            EventTracker6.logClickWithExtra("首页_记一笔_成功保存", ((AddTransActivityV12) getActivity()).buildEventParamsString(true));
        }
    }

    /**
     * An empty text, a lone minus sign or a lone dot gives 0. For example, 12.50 gives 12.5. A
     * parse failure is logged, shown as a toast, and also returns 0.
     */
    public final double parseCostValue(Button costButton) {
        double cost = 0;
        if (costButton != null && !TextUtils.isEmpty(costButton.getText())) {
            String costString = costButton.getText().toString();
            if (!TextUtils.isEmpty(costString) && !"-".equals(costString) && !".".equals(costString)) {
                try {
                    cost = MoneyFormatUtil.parseToBigDecimal(costString).doubleValue();
                } catch (ParseException e) {
                    LogHelper.logCaught("流水", "trans", "AddTransBalanceFragment", e);
                    ToastUtils.show(getString(R.string.trans_common_res_id_733));
                }
            }
        }
        return cost;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap anywhere but the memo tells the host to hide its panel first.
        if (id != R.id.memo_et) {// 点击非备注区域
            notifyPanelToggle(false);
        }
        // 编辑
        if (id == R.id.iv_add_trans_panel_edit) {// 跳转到常用账户编辑
            // The edit, add-group, search, OK, memo and voice branches return here and skip the
            // panel toggling below.
            TransActivityNavHelper.startAccountMultiEdit(hostActivity);
            return;
        } else if (id == R.id.ll_panel_add_first_level || id == R.id.ll_panel_add_second_level) {
            TransActivityNavHelper.startAccountGroupSelectForFragment(this, 2);
            return;
        } else if (id == R.id.iv_add_trans_panel_search) {
            // The search screen is opened with data type 2 and request 1, which onActivityResult
            // handles.
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 2);
            startActivityForResult(intent, 1);
            return;
        } else if (id == R.id.tab_ok_btn) {// 完成
            closePanelFor(lastPanelId);
            return;
        } else if (id == R.id.memo_et) {
            setViewSelected(memoLayout);
            closePanelFor(lastPanelId);
            return;
        } else if (id == R.id.voice_input_iv) {// 点击语音输入按钮
            hideKeyboard();
            requestVoiceInput();
            EventTracker6.logClickEvent("新记一笔_语音备注");
            return;
        } else if (id == R.id.save_btn) { // 保存关闭
            saveTrans(true, false);
        } else if (id == R.id.save_and_new_btn) {  // 保存新建
            saveTrans(false, true);
        }

        // 打开对应视图
        int triggerId = lastPanelId;
        // A tap on the trigger of the panel that is already open closes it without reopening. For
        // example, with lastPanelId cost_btn and panelOpen true, tapping the cost button gives
        // showView false.
        boolean showView = (triggerId != id) || !panelOpen;
        // A tap outside the memo while the keyboard is active clears the memo highlight and hides
        // the keyboard.
        if (inputMethodManager.isActive(memoEdit) && id != R.id.memo_et) {
            // 移除备注获得焦点状态
            setViewUnselected(memoLayout);
            // 收起键盘
            inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Only the two panel triggers become the new target, so the save buttons leave lastPanelId
        // unchanged.
        if (id == R.id.cost_btn || id == R.id.account_item_ly) {
            lastPanelId = id;
        }
        // The previously opened panel is closed before the tapped one is opened.
        closePanelFor(triggerId);
        if (showView) {
            handlePanelClick(id);
        }
    }

    public final void handlePanelClick(int triggerId) {
        boolean canCollapse = true;
        // The cost trigger opens the cost panel and the keypad and keeps the host panel up. The
        // account trigger opens the wheels, and any other id only asks the host to hide.
        if (triggerId == R.id.cost_btn) {
            openCostPanel();
            openCostKeypad();
            canCollapse = false;
        } else if (triggerId == R.id.account_item_ly) {
            // With no groups the selector opens instead, and the method returns before the host is
            // asked to hide.
            if (CollectionUtilsKt.isEmptyCollection(accountGroups)) {
                TransActivityNavHelper.startAccountGroupSelectForFragment(this, 2);
                return;
            } else {
                showTwoLevelPanel();
                expandTwoLevelPanel();
            }
        }
        if (canCollapse) {
            notifyPanelHide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hookRedDot is null until findViews runs. When the tab becomes visible, the dot is
        // re-read from the stored seen flag.
        if (isVisibleToUser && hookRedDot != null) {
            if (!AppKv.INSTANCE.isShowedAddTransWheelPanelUpgradeBookHookRedDot()) {
                hookRedDot.setVisibility(View.VISIBLE);
            } else {
                hookRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReceive2(String eventType, Bundle eventArg) {
        // A cache update reloads the icon setting and groups, then refreshes the wheels, row and
        // cost.
        if ("accountCacheUpdate".equals(eventType)) {
            loadAccountConfig();
            loadAccountData();
            refreshAccountViews();
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"accountCacheUpdate"};
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cost is parsed again from the button so that the saved value matches what is shown,
        // including unsaved entries.
        cost = parseCostValue(costButton);
        outState.putDouble("mCost", cost);
        // The account goes in as a Parcelable and is read back with get and a cast in
        // onActivityCreated.
        outState.putParcelable("mAccountVo", currentAccount);
        outState.putBoolean("mShowAccountIcon", showAccountIcon);
    }

    // ==================== 便捷类型方法 ====================

    public final void notifyPanelHide() {
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.hidePanel();
        }
    }

    /**
     * The memo is pushed to the host and into the view model's errorMessage, which here carries
     * memo text that its observer copies back into memoEdit.
     */
    public final void notifyMemoText(String memo) {
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.setMemoText(memo);
        }
        if (getViewModel() != null) {
            getViewModel().getErrorMessage().setValue(memo);
        }
    }

    public final void notifyPanelToggle(boolean open) {
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.setPanelVisible(open);
        }
    }

    public final void notifyPanelReset() {
        PanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            panelCallback.clearPanel();
        }
    }

    /**
     * Every observer is skipped when there is no view model. They are bound to the view lifecycle
     * and refer to views from findViews.
     */
    public final void observeViewModel() {
        if (getViewModel() != null) {
            getViewModel().getVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean show) {
                    // panelOpen follows the view model, and the underline uses the same active and
                    // inactive styles as openCostPanel and hideCostPanel.
                    panelOpen = show;
                    if (show) {
                        ViewGroup.LayoutParams layoutParams = costLineView.getLayoutParams();
                        layoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 2.0f);
                        costLineView.setAlpha(1.0f);
                        costLineView.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = costLineView.getLayoutParams();
                        layoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 1.0f);
                        costLineView.setAlpha(0.38f);
                        costLineView.setLayoutParams(layoutParams);
                    }
                }
            });
            getViewModel().getTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String costText) {
                    // The keypad's text reaches the cost button through the title value.
                    costButton.setText(costText);
                }
            });
            getViewModel().getHint().observe(getViewLifecycleOwner(), new Observer<CharSequence>() {
                @Override
                public void onChanged(CharSequence detail) {
                    // Any new detail text also makes the detail view visible, even if
                    // costDetailVisible set it to GONE before.
                    costDetailText.setVisibility(View.VISIBLE);
                    costDetailText.setText(detail);
                }
            });
            getViewModel().getCostDetailVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean visible) {
                    costDetailText.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
            getViewModel().getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String memo) {
                    // Writing only when the text differs ends the loop with the memo watcher,
                    // which sends the same text back through notifyMemoText.
                    if (memo != null && !memo.equals(memoEdit.getText().toString())) {
                        memoEdit.setText(memo);
                    }
                }
            });
            getViewModel().getFocused().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean memoFocus) {
                    // Memo focus changes arrive through the view model and drive highlight, hint
                    // and scrolling.
                    updateMemoFocus(memoFocus);
                }
            });
        }
    }

    public final void expandTwoLevelPanel() {
        // Shows the wheel layout, highlights the account row and expands the panel containers.
        twoLevelWheelLayout.setVisibility(View.VISIBLE);
        setViewSelected(accountItem);
        showPanel();
    }

    public void setPanelCallback(PanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    /**
     * Implemented by the host that owns the keypad and bottom panel. setSaveEnabled and
     * setSaveFinished are both called with true once a save ends or is refused.
     */
    public interface PanelCallback {
        void onPanelHidden();

        void resetPanel();

        void openKeypad(CostButton costBtn, TextView detailTextView);

        boolean openAccountDialog(Fragment caller, CostButton costButton, TextView costDetailTextView);

        void setCostPanelActive(boolean active);

        void hidePanel();

        void clearPanel();

        void setPanelVisible(boolean visible);

        void setMemoText(String memo);

        void setSaveEnabled(boolean enabled);

        void setSaveFinished(boolean finished);
    }

    public final void setWheelVisibleItems(WheelView wheel) {
        // Both wheels show five rows.
        wheel.setVisibleItems(5);
    }

    public final void setupPanelIcons() {
        // Both panel icons are tinted with the same theme color.
        editPanelIcon.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity,
            ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_edit_v12),
            ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        searchPanelIcon.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity,
            ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_search_v12),
            ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));

        // Posted so that the hit rectangle is read after layout. Setting left to 0 extends the
        // memo's touch area to the parent's left edge.
        memoLayout.post(new Runnable() {
            @Override
            public void run() {
                Rect hitTransBtnRect = new Rect();
                memoEdit.getHitRect(hitTransBtnRect);
                hitTransBtnRect.left = 0;
                TouchDelegate touchDelegate = new TouchDelegate(hitTransBtnRect, memoEdit);
                ((View) memoEdit.getParent()).setTouchDelegate(touchDelegate);
            }
        });
        // Created once here and used when the wheel layout is added to the container.
        wheelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        slideUpAnimation = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        // The adapters are created here, before refreshAccountViews and showTwoLevelPanel fill
        // them.
        firstLevelAdapter = new WheelAdapter(hostActivity,
            R.layout.add_trans_wheelview_simple_item_gravity_center_v12);
        accountAdapter = new AccountWheelAdapter(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
    }

    public void setMemoContent(String memo) {
        setMemoEditText(memo);
    }

    public void updateMemoFocus(boolean hasFocus) {
        // On focus the cursor moves to the end, the hint is cleared, and the view scrolls by the
        // memo's offset from the scroll view plus the cursor line times line height.
        if (hasFocus) {
            if (memoEdit != null) {
                memoEdit.setSelection(memoEdit.getText().length());
                memoEdit.setHint("");
                setViewSelected(memoLayout);
                int p1 = getViewScreenY(contentScrollView);
                int p2 = getViewScreenY(memoEdit);
                lastMemoLineNumber = getMemoLineNumber(memoEdit);
                int disY = p2 - p1 + lastMemoLineNumber * memoEdit.getLineHeight();
                smoothScrollMemo(0, disY);
            }
        } else if (memoEdit != null) {
            // On blur the content scrolls back to the top and the row loses its highlight. The
            // colon hint returns only when the memo is blank after trimming.
            contentScrollView.smoothScrollTo(0, 0);
            setViewUnselected(memoLayout);
            String text = memoEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                memoEdit.setHint(getString(R.string.symbol_colon));
            }
        }
    }

    public final void requestVoiceInput() {
        // Without a network a toast is shown and no permission is requested.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_311));
            return;
        }

        // The permission screen shows this drawable, converted to a bitmap at its intrinsic size,
        // with the audio title and tips.
        Drawable drawable = ContextCompat.getDrawable(requireContext(), com.zenlanix.lib.base.R.drawable.ic_permission_common);
        PermissionHelper.requestPermissions(
            new PermissionRequest2.Builder2()
                .setContext(hostActivity)
                .addPermissionWithTips(Manifest.permission.RECORD_AUDIO, new PermissionScreenTips(
                    DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null),
                    BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_title),
                    BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_tips))
                , false)
                .setCallback(new StringArrayCallback() {
                    @Override
                    public void onSucceed(@NonNull String[] permissions) {
                        // Once audio permission is granted the recognizer opens with request 3,
                        // and onActivityResult inserts its text into the memo.
                        Intent intent = new Intent(hostActivity, RecognizerActivity.class);
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onFailed(@NonNull String[] permissions) {
                        ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
                    }
                }).build());
    }

    public final void updateVoiceIcon() {
        // Hides the voice icon unless the gate reports true, overriding the visibility set by
        // refreshAccountDisplay.
        if (!PackageGate.isRestrictedForAdFeature()) {
            voiceInputIcon.setVisibility(View.GONE);
        }
    }

    public final int getViewScreenY(View view) {
        // Index 1 of the on-screen location is the y coordinate.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public void smoothScrollMemo(int x, int y) {
        // The scroll is skipped while the scroll view has not been found.
        if (contentScrollView != null) {
            contentScrollView.smoothScrollBy(x, y);
        }
    }

    /**
     * An inner class that uses the fragment's updater, callback, flags and views. doInBackground
     * does the write and onPostExecute reports the result.
     */
    public class UpdateAccountTask extends AsyncBackgroundTask<AccountVo, Void, Boolean> {
        public String errorMessage;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(AccountVo... params) {
            // The result stays false unless the update succeeds. An AclPermissionException message
            // is kept for the failure toast.
            boolean result = false;
            try {
                AccountVo accountVo = params[0];
                result = accountUpdater.updateAccountInfo(accountVo, DeviceInfo.getAppName(), getMemoText());
            } catch (AclPermissionException e) {
                errorMessage = e.getMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The host's save button is re-enabled whether the write succeeded or not.
            if (panelCallback != null) {
                panelCallback.setSaveEnabled(true);
                panelCallback.setSaveFinished(true);
            }
            if (result) {
                // A success with the add-transaction reminder enabled also sets the remind-cycle
                // flag.
                if (AppPreferences.isAddTransRemindEnabled()) {
                    AppKv.INSTANCE.setKeepingAtRemindCycle(true);
                }
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
                // Exit takes precedence over new entry. saveTrans never sets both, since it takes
                // them from separate arguments.
                if (saveAndFinish) {
                    hostActivity.setResult(Activity.RESULT_OK);
                    hostActivity.finish();
                } else if (saveAndNew) {
                    resetAfterSave();
                }
            } else {
                // Without an exception message the generic failure text is shown.
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.AddTransBalanceFragment_res_id_7));
                } else {
                    ToastUtils.show(errorMessage);
                }
            }
        }

        /**
         * Returns an empty string when there is no memo field.
         */
        public final String getMemoText() {
            if (memoEdit == null) {
                return "";
            }
            return memoEdit.getText().toString();
        }

        /**
         * Closes the open panel, zeroes the amount and scrolls to the top. The cost button click
         * then reopens the cost panel and keypad through onClick.
         */
        public final void resetAfterSave() {
            closePanelFor(lastPanelId);
            clearCost();
            contentScrollView.smoothScrollTo(0, 0);
            costButton.performClick();
            // Clears any suppression of cost refreshes so the next account change shows its amount
            // again.
            ignoreMemoChange = false;
        }
    }

    /**
     * With the flag set, changing the account on the second wheel does not overwrite the cost
     * text.
     */
    public void applyIgnoreMemoChange(boolean flag) {
        ignoreMemoChange = flag;
    }

    public final void setViewUnselected(View view) {
        if (view != null) {
            view.setSelected(false);
            // Selection on the memo row also shows or hides the memo cursor.
            if (view.getId() == R.id.memo_ly) {
                memoEdit.setCursorVisible(false);
            }
        }
    }

    public final void setViewSelected(View view) {
        if (view != null) {
            view.setSelected(true);
            if (view.getId() == R.id.memo_ly) {
                memoEdit.setCursorVisible(true);
            }
        }
    }
}
