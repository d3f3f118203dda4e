/*
 * Screen for adding or editing a lending contact: it pairs a name with a creditor account from
 * group 15 and a liabilities account from group 12. onCreate reads the launch mode and starts two
 * background loads. Those loads fill a per-group account cache and an index from account id to
 * group. Each account row opens a two-level wheel panel built from those caches, and wheel
 * scrolls, search results and newly added accounts all write back into the same selected-account
 * fields. Saving validates the form and builds a CorporationVo, which is then saved directly in
 * add mode; in edit mode a pre-check task runs first and may ask for confirmation before an edit
 * task transfers the contact and moves its transactions.
 */
package com.beltezo.lend.biz.v12;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.biz.addtrans.adapter.AccountGroupWheelViewAdapter;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.LengthLimitEditText;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookRepository;
import unnamed.AccountDao;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.CorporationDao;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.TextContentDialog;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.SecondLevelAccountWheelViewAdapter;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransactionDao;
import unnamed.ViewAnimations2;
import unnamed.ViewThemeHelper;

public class AddOrEditCreditorActivityV12 extends BaseToolBarActivity {

    /**
     * Layout params reused each time a cached wheel panel is attached, so the panel fills its
     * container.
     */
    private LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Result that EditCreditorTask returns when both edit steps succeed; it is shown as a toast.
     */
    private static final String successResult = BaseApplication.application.getString(R.string.AddOrEditCreditorActivity_res_id_0);
    /**
     * Result that EditCreditorTask keeps when an edit step returns false without an exception;
     * onPostExecute compares against it to skip the toast.
     */
    private static final String noneResult = BaseApplication.application.getString(R.string.AddOrEditCreditorActivity_res_id_1);

    private TextView nameLabel;
    private LengthLimitEditText nameEditText;
    private LinearLayout liabilitiesAccountLayout;
    private LinearLayout creditorAccountLayout;
    private TextView creditorAccountText;
    private TextView liabilitiesAccountText;
    private View nameRow;
    private ImageView nameClearIcon;
    private Button saveButton;

    private ProgressDialog2 loadingDialog;
    // 编辑的联系人id与页面模式（1为新增，2为编辑）
    private long creditorId;
    /**
     * Read from the "keyMode" extra; only 1 and 2 keep the page open. initViews, validateInput,
     * validateAndSubmit and findDefaultAccountIndex all branch on it.
     */
    private int mode;

    /**
     * Currently chosen account for each side. isEmptyAccount treats null or an id of 0 as unset,
     * and buildCorporation copies the ids of these accounts into the debt record.
     */
    private AccountVo liabilitiesAccount;
    private AccountVo creditorAccount;
    /**
     * Name passed in the launch intent. When it is non-empty it pre-fills the name field, and a
     * successful add then returns the new id to the caller.
     */
    private String intentCreditorName;

    /**
     * Second-level wheel position. Every wheel change updates it, and setupWheelPanel resets it to
     * 0 when the selected account is not in the list.
     */
    private int selectedWheelIndex;

    // 缓存两种账户面板的视图
    private SparseArray<View> panelViewCache = new SparseArray<>(2);

    // 为true时保存成功需返回新建联系人的id
    private boolean fromCreditorWheel;

    private ImageView searchIcon;

    // 不同类型账户分组，债权类以及负债类
    private List<AccountGroupVo> creditorGroups;
    private List<AccountGroupVo> liabilitiesGroups;
    /**
     * Maps an account id to the group (creditor or liabilities) whose cached list contains it.
     * applyDefaultSelection uses it to find which list to show for the current account.
     */
    private Map<Long, AccountGroupVo> accountGroupIndex;
    private AccountGroupVo creditorGroup;
    private AccountGroupVo liabilitiesGroup;
    private ImageView editIcon;

    /**
     * Contact loaded in edit mode. findDefaultAccountIndex reads its debt record to preselect
     * accounts, and validateAndSubmit later replaces it with the object built from the form.
     */
    private CorporationVo editingCorporation;
    /**
     * Maps a group id (15 or 12) to that group's account list and holds the lists of both groups.
     * The two load tasks fill it, and cacheAccountForGroup extends it.
     */
    private Map<Long, List<AccountVo>> creditorAccountsCache;

    // 新增时默认选中的账户名称及其类型
    private String defaultAccountName;
    /**
     * Group id (15 or 12) that defaultAccountName applies to; it is -1 when the extra is absent,
     * which matches neither group.
     */
    private int defaultAccountType;
    /**
     * Currency code appended in brackets to the placeholder label; it is filled lazily by the load
     * tasks.
     */
    private String defaultNameSuffix;
    /**
     * Name loaded in edit mode. An unchanged name skips the duplicate check, and this value fills
     * the confirmation dialog text.
     */
    private String originalName;
    /**
     * Trimmed field text set in validateInput and read by buildCorporation.
     */
    private String name;

    private LayoutInflater inflater;
    private LinearLayout creditorPanel;
    private View panelView;
    private LinearLayout addSecondLevelPanel;
    private TextView addSecondLevelText;
    private Button tabOkButton;
    /**
     * Wheels of whichever cached panel setupWheelPanel bound last. They stay null until a panel is
     * first opened, which is why applyDefaultSelection checks them before use.
     */
    private WheelViewV12 firstLevelWheel;
    private WheelViewV12 secondLevelWheel;
    private AccountGroupWheelViewAdapter firstLevelAdapter;
    private SecondLevelAccountWheelViewAdapter secondLevelAdapter;

    private InputMethodManager inputMethodManager;

    private Animation animation;

    /**
     * True while the wheel panel is visible, so collapseWheelPanel hides it only once.
     */
    private boolean isPanelShowing;

    private TransactionDao debtService;
    private AccountDao accountService;

    private WheelChangeListener wheelListener;

    /**
     * True while the creditor panel (flag 15) is active and false for liabilities. It is set only
     * in setupWheelPanel; the selection, wheel and refresh code read it to decide which side to
     * update.
     */
    private boolean creditorPWflag;

    // view 复用，先创建出含有view的LinearLayout
    private LinearLayout currentPanel;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_or_edit_creditor_activity_v12);
        // readIntentExtras must run before initViews, because initViews branches on mode to set
        // the title and prefill the name.
        readIntentExtras();
        initAdapters();
        initViews();

        // The inflater and services are assigned after initViews but before reloadAccounts,
        // because the load tasks call accountService and setupWheelPanel inflates panels later on
        // click.
        inflater = LayoutInflater.from(activity);
        debtService = BookServiceHolder.getDefault().getLoanService();
        accountService = ServiceRegistry.getDefault().getAccountService();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // initData creates the caches and the two group objects that the load tasks write into, so
        // it has to precede reloadAccounts. Passing true makes this first load pick accounts by
        // default name instead of keeping current ones.
        initData();
        reloadAccounts(true);

        if (mode == 1) {
            // In add mode the name field is focused and the keyboard requested 100 ms later,
            // through the view's message queue.
            nameEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nameEditText.requestFocus();
                    inputMethodManager.showSoftInput(nameEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
            // 新增的时候才有下面的代码
            saveButton.setText(getString(R.string.account_add_save));
            nameEditText.setHint(BaseApplication.application.getString(R.string.add_or_edit_creditor_activity_res_id_1));
        } else {
            nameEditText.setHint("");
            nameClearIcon.setVisibility(View.VISIBLE);
            saveButton.setText(getString(R.string.save));
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });

        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the name field hides its clear icon, closes the wheel panel and
                // drops the account-row highlighting. On losing focus it shows the icon and clears
                // the hint when text is present; otherwise it restores the hint.
                if (v.getId() == R.id.name_et) {
                    if (hasFocus) {
                        nameClearIcon.setVisibility(View.GONE);
                        collapseWheelPanel();
                        clearAccountFocus();
                    } else {
                        if (TextUtils.isEmpty(nameEditText.getText())) {
                            nameClearIcon.setVisibility(View.GONE);
                            nameEditText.setHint(BaseApplication.application.getString(R.string.add_or_edit_creditor_activity_res_id_1));
                        } else {
                            nameClearIcon.setVisibility(View.VISIBLE);
                            nameEditText.setHint("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the two wheel adapters shared by both panels, the single change listener and the
     * slide-up animation that showWheelPanel plays.
     */
    private void initAdapters() {
        firstLevelAdapter = new AccountGroupWheelViewAdapter(activity,
                R.layout.add_trans_wheelview_simple_item_gravity_center);
        secondLevelAdapter = new SecondLevelAccountWheelViewAdapter(activity,
                R.layout.add_trans_wheelview_second_level_account_item);
        wheelListener = new WheelChangeListener();
        animation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
    }

    private void initViews() {
        nameRow = findViewById(R.id.name_rl);
        nameLabel = (TextView) findViewById(R.id.name_label);
        nameEditText = (LengthLimitEditText) findViewById(R.id.name_et);
        nameEditText.setMaxLength(20);
        nameClearIcon = (ImageView) findViewById(R.id.name_iv);
        nameLabel.setText(BaseApplication.application.getString(R.string.add_or_edit_creditor_activity_res_id_0));
        creditorAccountLayout = (LinearLayout) findViewById(R.id.creditor_account_ll);
        creditorAccountText = (TextView) findViewById(R.id.creditor_account_tv);
        liabilitiesAccountLayout = (LinearLayout) findViewById(R.id.liabilities_account_ll);
        liabilitiesAccountText = (TextView) findViewById(R.id.liabilities_account_tv);

        // panel view相关
        panelView = findViewById(R.id.panel_ly);
        // panelView is the whole slide-up panel that show and collapse toggle. creditorPanel
        // inside it is the container that setupWheelPanel clears and refills with one cached
        // panel.
        creditorPanel = (LinearLayout) panelView.findViewById(R.id.panel_wheel_view_container_ly);
        editIcon = (ImageView) findViewById(R.id.iv_add_trans_panel_edit);
        searchIcon = (ImageView) findViewById(R.id.iv_add_trans_panel_search);
        tabOkButton = (Button) panelView.findViewById(R.id.tab_ok_btn);
        saveButton = (Button) findViewById(R.id.save_tv);

        // These clicks go to this activity's onClick, which dispatches by view id.
        creditorAccountLayout.setOnClickListener(this);
        liabilitiesAccountLayout.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        tabOkButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        nameEditText.setOnClickListener(this);

        // Tapping anywhere on the name row focuses the field and shows the keyboard after 50 ms.
        nameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nameEditText.requestFocus();
                        inputMethodManager.showSoftInput(nameEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 50);
            }
        });

        // Edit mode loads the stored contact here, so its name and originalName are set before the
        // user can save.
        if (mode == 1) {
            setBackTitle2(getString(R.string.lend_common_res_id_9));
            fillNameFromIntent();
        } else if (mode == 2) {
            setBackTitle2(getString(R.string.AddOrEditCreditorActivity_res_id_3));
            loadCorporationForEdit();
        }
        setMenuTitle(getString(R.string.save));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
        editIcon.setImageDrawable(ViewThemeHelper.tintDrawable(activity,
                ContextCompat.getDrawable(activity, R.drawable.icon_add_trans_panel_edit_v12),
                ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.color_c)));
        searchIcon.setImageDrawable(ViewThemeHelper.tintDrawable(activity,
                ContextCompat.getDrawable(activity, R.drawable.icon_add_trans_panel_search_v12),
                ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.color_c)));
    }

    private void validateAndSubmit() {
        // Validation reads the field and both selected accounts. Only when it passes is the
        // contact built, replacing editingCorporation, and routed either to the add task or to the
        // edit pre-check.
        if (!validateInput()) {
            return;
        }

        editingCorporation = buildCorporation();
        if (mode == 1) {
            addCreditor();
        } else {
            runPreEdit();
        }
    }

    /**
     * 验证联系人名称是否为空、是否重名，以及是否至少选择了一个账户
     */
    private boolean validateInput() {
        // Duplicate names are checked through existsByCode. In edit mode a name equal to
        // originalName skips the check, so keeping the name unchanged does not clash with the
        // contact itself.
        CorporationDao projectService = ServiceRegistry.getDefault().getCorporationService();
        name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.AddOrEditCreditorActivity_res_id_15));
            return false;
        }

        if ((mode == 2 && !name.equals(originalName) && projectService.existsByCode(name)) ||
                (mode == 1 && projectService.existsByCode(name))) {
            ToastUtils.show(getString(R.string.AddOrEditCreditorActivity_res_id_16));
            return false;
        }

        // 验证两个账户同时为空的情况
        if (isEmptyAccount(creditorAccount) && isEmptyAccount(liabilitiesAccount)) {
            ToastUtils.show(getString(R.string.AddOrEditCreditorActivity_res_id_17));
            return false;
        }
        return true;
    }

    private boolean isEmptyAccount(AccountVo account) {
        // Null and an id of 0 both count as no account chosen.
        return account == null || account.getId() == 0;
    }

    // 根据输入构建联系人对象
    private CorporationVo buildCorporation() {
        // Only non-null accounts have their id copied. The seller field gets the creditor account
        // and the buyer field the liabilities account, and EditCreditorTask and
        // findAccountFromDebt read them back in the same pairing.
        CorporationVo corporation = new CorporationVo();
        TradingEntityDebtVo entityDebtVo = new TradingEntityDebtVo();

        corporation.setName(name);

        if (creditorAccount != null) {
            entityDebtVo.setSellerAccountId(creditorAccount.getId());
        }

        if (liabilitiesAccount != null) {
            entityDebtVo.setBuyerAccountId(liabilitiesAccount.getId());
        }

        corporation.setTradingEntityDebtVo(entityDebtVo);
        return corporation;
    }

    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.creditor_account_ll) {
            // Opening either account row hides the keyboard and closes any open panel. It then
            // rebuilds the panel for that group (15 creditor, 12 liabilities), highlights the row
            // and slides the panel in.
            inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            collapseWheelPanel();
            setupWheelPanel(15);
            setAccountSelected(true);
            showWheelPanel();
        } else if (id == R.id.liabilities_account_ll) {
            inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            collapseWheelPanel();
            setupWheelPanel(12);
            setAccountSelected(true);
            showWheelPanel();
        } else if (id == R.id.iv_add_trans_panel_edit) {
            openAccountEditPage();
        } else if (id == R.id.ll_panel_add_second_level) {
            openAddAccountPage();
        } else if (id == R.id.iv_add_trans_panel_search) {
            openCommonDataSearch();
        } else if (id == R.id.tab_ok_btn || id == R.id.name_et) {
            // The panel's OK button and a tap on the name field both close the panel and clear the
            // row highlight.
            collapseWheelPanel();
            setAccountSelected(false);
        }
        //作用:点击面板或者账户时 让联系人失去焦点
        nameEditText.clearFocus();
    }

    // 处理创建的面板点击后的效果
    private void setAccountSelected(boolean selected) {
        // Only the row of the active panel can be highlighted; the other row is always cleared.
        if (creditorPWflag) {
            creditorAccountLayout.setSelected(selected);
            liabilitiesAccountLayout.setSelected(false);
        } else {
            liabilitiesAccountLayout.setSelected(selected);
            creditorAccountLayout.setSelected(false);
        }
    }

    private void clearAccountFocus() {
        // Resets focusable, pressed and selected on both rows when the name field takes focus.
        liabilitiesAccountLayout.setFocusable(false);
        liabilitiesAccountLayout.setPressed(false);
        liabilitiesAccountLayout.setSelected(false);

        creditorAccountLayout.setFocusable(false);
        creditorAccountLayout.setPressed(false);
        creditorAccountLayout.setSelected(false);
    }

    private void collapseWheelPanel() {
        if (isPanelShowing) {
            panelView.setVisibility(View.GONE);
            isPanelShowing = false;
        }
    }

    public void showWheelPanel() {
        panelView.setVisibility(View.VISIBLE);
        // The animation restarts on every show, even if the panel is already visible.
        panelView.startAnimation(animation);
        isPanelShowing = true;
    }

    // 避免重复创建，使用缓存
    // 参数说明：flag为15表示债权账户面板，否则表示负债账户面板
    public View setupWheelPanel(int flag) {
        // The panel for each group is inflated once and kept in panelViewCache under key 3
        // (creditor) or 4 (liabilities), so its views persist between openings.
        creditorPWflag = flag == 15 ? true : false;
        if (creditorPWflag) {
            currentPanel = (LinearLayout) panelViewCache.get(3);
        } else {
            currentPanel = (LinearLayout) panelViewCache.get(4);
        }

        if (currentPanel == null) {
            currentPanel = (LinearLayout) inflater.inflate(R.layout.add_trans_two_level_newwheelview_v12, null);
            if (creditorPWflag) {
                panelViewCache.put(3, currentPanel);
            } else {
                panelViewCache.put(4, currentPanel);
            }
        }

        // These fields are rebound to the current panel's views on each call, so
        // WheelChangeListener and applyDefaultSelection act on whichever panel was opened last.
        firstLevelWheel = (WheelViewV12) currentPanel.findViewById(R.id.first_level_wv);
        secondLevelWheel = (WheelViewV12) currentPanel.findViewById(R.id.second_level_wv);
        addSecondLevelPanel = (LinearLayout) currentPanel.findViewById(R.id.ll_panel_add_second_level);
        addSecondLevelText = (TextView) currentPanel.findViewById(R.id.tv_panel_add_second_level);
        addSecondLevelText.setText(getString(R.string.trans_common_res_id_756));
        addSecondLevelPanel.setOnClickListener(this);

        firstLevelWheel.setVisibleItems(1);
        secondLevelWheel.setVisibleItems(5); // 可视item数量固定是5

        // Removing the listener before adding it keeps exactly one registration on a cached wheel
        // that has been set up before.
        secondLevelWheel.removeChangingListener(wheelListener);
        secondLevelWheel.addChangingListener(wheelListener);

        firstLevelWheel.setViewAdapter(firstLevelAdapter);
        secondLevelWheel.setViewAdapter(secondLevelAdapter);
        // The container holds one panel at a time; the previous one is detached before this one is
        // added.
        creditorPanel.removeAllViews();
        creditorPanel.addView(currentPanel, panelLayoutParams);

        AccountGroupVo currentAccountGroup = null;
        if (creditorPWflag) {
            // Each first-level wheel holds a single group, so it is always at index 0.
            firstLevelAdapter.setData(creditorGroups);
            currentAccountGroup = creditorGroup;
        } else {
            firstLevelAdapter.setData(liabilitiesGroups);
            currentAccountGroup = liabilitiesGroup;
        }
        firstLevelWheel.setCurrentItem(0);

        // 存储二级账户信息
        List<AccountVo> secondLevels = getAccountsForGroup(currentAccountGroup);
        // getAccountsForGroup falls back to a one-item placeholder list, so the second wheel
        // always gets data. indexOf returns -1 when the selected account is not in the list, for
        // example when it is null, and that is mapped to 0 below.
        if (CollectionUtilsKt.isNotEmptyCollection(secondLevels)) {
            secondLevelAdapter.setData(secondLevels);
            if (creditorPWflag) {
                selectedWheelIndex = secondLevels.indexOf(creditorAccount);
            } else {
                selectedWheelIndex = secondLevels.indexOf(liabilitiesAccount);
            }
        }

        if (selectedWheelIndex == -1) {
            selectedWheelIndex = 0;
        }
        // false moves the wheel without animation.
        secondLevelWheel.setCurrentItem(selectedWheelIndex, false);
        return currentPanel;
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // The toolbar menu item runs the same save path as the save button.
        validateAndSubmit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 comes from openAddAccountPage and request 6 from openCommonDataSearch. Each
        // returns the picked account id under a different extra, which defaults to 0 when missing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                onAccountPicked(data.getLongExtra("addAccountId", 0L));
            } else if (requestCode == 6) {
                onAccountPicked(data.getLongExtra("common_data_return_id", 0L));
            }
        }
    }


    private void onAccountPicked(long accountId) {
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        // A top-level account (parent id -1) that has sub-accounts is replaced by its first
        // sub-account, so picking a parent still selects a concrete account.
        AccountVo account = accountService.getAccountByIdOptional(accountId, false);
        if (account != null && account.getParentId() == -1
                && account.getSubAccountList().size() > 0) {
            account = accountService.getAccount(
                    ((AccountVo) account.getSubAccountList().get(0)).getId(),
                    false);
        }
        if (account == null) {
            return;
        }
        AccountGroupVo avGrp = account.getAccountGroupVo();
        if (avGrp == null) {
            return;
        }

        // Accounts with no group, or in group 14, are ignored. The rest must have parent group 15
        // (creditor side) or 12 (liabilities side) to be used.
        if (avGrp.getId() == 14L) {
            return;
        }
        long parentAccountGroupId = avGrp.getParentAccountGroupId();
        if (parentAccountGroupId != 15L
                && parentAccountGroupId != 12L) {
            return;
        }
        boolean isLoanAccount = parentAccountGroupId == 15L;
        // 判断是否有改变
        boolean pick = false;
        // The comparison is by reference, so an account loaded fresh from the service counts as a
        // change even when its id matches the current one.
        if (isLoanAccount) {
            if (creditorAccount != account) {
                pick = true;
            }
        } else {
            if (liabilitiesAccount != account) {
                pick = true;
            }
        }
        if (!pick)
            return;

        if (isLoanAccount) {
            // An account not yet in the index, such as one just created, is appended to the
            // group's cached list and indexed so the wheel can show and locate it.
            if (accountGroupIndex.get(account.getId()) == null) {
                cacheAccountForGroup(creditorGroup.getId(), account);
                // 更新索引
                accountGroupIndex.put(account.getId(), creditorGroup);
            }
            creditorAccount = account;
            creditorAccountText.setText(account.getNameAndCurrencyType());
            // 当前为债权账户面板时刷新面板
            if (creditorPWflag) {
                // The open panel is rebuilt only when it shows the same side;
                // applyDefaultSelection then moves the wheel to the new account.
                setupWheelPanel(15);
                applyDefaultSelection();
            }
        } else {
            if (accountGroupIndex.get(account.getId()) == null) {
                cacheAccountForGroup(liabilitiesGroup.getId(), account);
                //更新索引
                accountGroupIndex.put(account.getId(), liabilitiesGroup);
            }
            liabilitiesAccount = account;
            liabilitiesAccountText.setText(account.getNameAndCurrencyType());
            // 当前为负债账户面板时刷新面板
            if (!creditorPWflag) {
                setupWheelPanel(12);
                applyDefaultSelection();
            }
        }
    }

    /**
     * Appends the account to the group's list when contains says it is absent, or starts a new
     * one-item list when the group has none. The list may be the same object the load task stored.
     */
    private void cacheAccountForGroup(long groupId, AccountVo accountVo) {
        if (creditorAccountsCache.containsKey(groupId)) {
            List<AccountVo> cacheAccounts = creditorAccountsCache.get(groupId);
            if (cacheAccounts != null && !cacheAccounts.contains(accountVo)) {
                cacheAccounts.add(accountVo);
            }
        } else {
            List<AccountVo> newAccounts = new ArrayList<>();
            newAccounts.add(accountVo);
            creditorAccountsCache.put(groupId, newAccounts);
        }
    }

    /**
     * 刷新账户缓存
     */
    private void reloadAccounts(boolean selectDefault) {
        // The two loads run as separate tasks, so their onPostExecute calls can finish in either
        // order; each fills only its own group's entries.
        runLoadCreditors(selectDefault);
        runLoadLiabilities(selectDefault);
    }

    /**
     * 刷新两个账户的显示，并同步面板中的选中项
     */
    private void applyDefaultSelection() {
        // For each side, a selected account that isAccountLinked still reports is reloaded from
        // the service. Otherwise the first entry of that group's list is taken, which may be the
        // placeholder. The locals shadow the fields, hence the this. prefixes.
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        AccountVo creditorAccount = null;
        AccountVo liabilitiesAccount = null;

        if (this.creditorAccount != null && accountService.isAccountLinked(this.creditorAccount.getId())) {
            creditorAccount = accountService.getAccountByIdOptional(this.creditorAccount.getId(), false);
        } else {
            List<AccountVo> accounts = getAccountsForGroup(creditorGroup);
            if (CollectionUtilsKt.isNotEmptyCollection(accounts)) {
                creditorAccount = accounts.get(0);
            }
        }
        if (this.liabilitiesAccount != null && accountService.isAccountLinked(this.liabilitiesAccount.getId())) {
            liabilitiesAccount = accountService.getAccountByIdOptional(this.liabilitiesAccount.getId(), false);
        } else {
            List<AccountVo> accounts = getAccountsForGroup(liabilitiesGroup);
            if (CollectionUtilsKt.isNotEmptyCollection(accounts)) {
                liabilitiesAccount = accounts.get(0);
            }
        }

        AccountVo currentAccount;
        List<AccountGroupVo> groups;
        // Fields and row texts change only when a replacement was found; a side with nothing keeps
        // its previous value.
        if (creditorAccount != null) {
            this.creditorAccount = creditorAccount;
            creditorAccountText.setText(creditorAccount.getNameAndCurrencyType());
        }
        if (liabilitiesAccount != null) {
            this.liabilitiesAccount = liabilitiesAccount;
            liabilitiesAccountText.setText(liabilitiesAccount.getNameAndCurrencyType());
        }
        // The wheel sync targets only the active panel, chosen by creditorPWflag. It is skipped
        // when no panel has been opened yet, because firstLevelWheel is still null.
        if (creditorPWflag) {
            currentAccount = creditorAccount;
            groups = creditorGroups;
            firstLevelAdapter.setData(groups);
        } else {
            currentAccount = liabilitiesAccount;
            groups = liabilitiesGroups;
            firstLevelAdapter.setData(groups);
        }
        if (firstLevelWheel != null && currentAccount != null && groups != null) {
            // The account's group is found through the index, and the wheel selects the matching
            // id in that group's list. For example, with list ids [7, 9, 12] and current id 9 the
            // wheel goes to position 1; with no match it stays at 0.
            AccountGroupVo currentAccountGroupVo = accountGroupIndex.get(currentAccount.getId());
            firstLevelWheel.setCurrentItem(0, true);
            List<AccountVo> secondLevelAccountVos = getAccountsForGroup(currentAccountGroupVo);
            if (secondLevelAccountVos != null) {
                secondLevelAdapter.setData(secondLevelAccountVos);
                int selectedPosition = 0;
                for (int i = 0; i < secondLevelAccountVos.size(); i++) {
                    AccountVo accountVo = secondLevelAccountVos.get(i);
                    if (accountVo != null && accountVo.getId() == currentAccount.getId()) {
                        selectedPosition = i;
                        break;
                    }
                }
                if (secondLevelWheel != null) {
                    secondLevelWheel.setCurrentItem(selectedPosition, false);
                }
            }
        }
    }

    @Override
    public void onReceive2(String eventName, Bundle args) {
        // A cache update event reloads both groups with selectDefault false, so existing choices
        // are kept through applyDefaultSelection instead of being re-matched by name.
        if ("accountCacheUpdate".equals(eventName)) {
            reloadAccounts(false);
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"accountCacheUpdate"};
    }

    private void openAddAccountPage() {
        // The result of this request arrives in onActivityResult as request code 5.
        TransActivityNavHelper.startAccountGroupSelect(this,
                "", 5);
    }

    private void openAccountEditPage() {
        // Opened with startActivity, so no result comes back to onActivityResult.
        startActivity(TransActivityNavHelper.createAccountIntent(activity));
    }

    private void openCommonDataSearch() {
        Intent intent = new Intent(activity, CommonDataSearchActivityV12.class);
        intent.putExtra("common_data_type", 2);
        // The chosen id comes back under "common_data_return_id" with request code 6.
        startActivityForResult(intent, 6);
    }

    /**
     * 读取启动参数，模式无效或编辑时缺少id则关闭页面
     */
    private void readIntentExtras() {
        // A name in the intent and the wheel flag each make a successful add return the new id.
        // Mode must be 1 or 2, and edit mode also needs a non-zero "keyId"; otherwise the activity
        // finishes.
        intentCreditorName = getIntent().getStringExtra("keyCreditorName");
        fromCreditorWheel = getIntent().getBooleanExtra("keyFromCreditorWheel", false);

        mode = getIntent().getIntExtra("keyMode", -1);
        if (mode != 1 && mode != 2) {
            finish();
            return;
        }
        if (mode == 2) {
            creditorId = getIntent().getLongExtra("keyId", 0L);
            if (creditorId == 0) {
                finish();
                return;
            }
        }
        // The default name and its group type take effect only in add mode, inside
        // findDefaultAccountIndex.
        defaultAccountName = getIntent().getStringExtra("keyDefaultAccountName");
        defaultAccountType = getIntent().getIntExtra("keyLoanTypeOfDefaultAccountName", -1);
    }

    /**
     * 初始化data
     */
    private void initData() {
        // Each group list holds exactly one group. The two group objects are shared by the index,
        // the wheels and the load tasks, and their ids 15 and 12 are the keys of
        // creditorAccountsCache.
        creditorAccountsCache = new HashMap<>();
        accountGroupIndex = new HashMap<>();
        creditorGroup = new AccountGroupVo(15L,
                getString(R.string.AddOrEditCreditorActivity_res_id_4));
        creditorGroups = new ArrayList<>();
        creditorGroups.add(creditorGroup);
        liabilitiesGroup = new AccountGroupVo(12L,
                getString(R.string.AddOrEditCreditorActivity_res_id_5));
        liabilitiesGroups = new ArrayList<>();
        liabilitiesGroups.add(liabilitiesGroup);
    }

    /**
     * 编辑状态加载数据
     */
    private void loadCorporationForEdit() {
        CorporationDao projectService = ServiceRegistry.getDefault().getCorporationService();
        editingCorporation = projectService.findById(creditorId);
        // A missing contact yields an empty name rather than null, so setSelection with the length
        // stays valid; the cursor goes to the end of the text.
        name = editingCorporation != null ? editingCorporation.getName() : "";
        originalName = name;
        nameEditText.setText(name);
        nameEditText.setSelection(name.length());
    }

    private void fillNameFromIntent() {
        // The field is prefilled only when a non-empty name was passed; otherwise it stays empty
        // with its hint.
        if (!TextUtils.isEmpty(intentCreditorName)) {
            name = intentCreditorName;
            nameEditText.setText(name);
            nameEditText.setSelection(name.length());
        }
    }

    private void fillDefaultNameSuffix() {
        if (TextUtils.isEmpty(defaultNameSuffix)) {
            // The code is fetched once; later calls see a non-empty suffix and skip the lookup.
            defaultNameSuffix = AccountBookRepository.getInstance().getDefaultCurrencyCode();
        }
    }

    private String buildCreditorDisplayName() {
        // Builds the placeholder label as the default account name followed by the currency code
        // in brackets, giving "name(code)". With no code the label is the name alone.
        StringBuilder builder = new StringBuilder();
        builder.append(AccountVo.DEFAULT_NAME);
        if (!TextUtils.isEmpty(defaultNameSuffix)) {
            builder.append("(")
                    .append(defaultNameSuffix)
                    .append(")");
        }
        return builder.toString();
    }

    /**
     * 获取当前账户分组下的数据
     */
    private List<AccountVo> getAccountsForGroup(AccountGroupVo group) {
        // Never returns null or an empty list. A missing map, a null group or an empty list yields
        // a fresh one-item list holding AccountVo.createDefault(), which is not stored in the
        // cache.
        List<AccountVo> accounts = null;
        if (CollectionUtilsKt.isNotEmptyMap(creditorAccountsCache) && group != null) {
            accounts = creditorAccountsCache.get(group.getId());
        }
        if (CollectionUtilsKt.isEmptyCollection(accounts)) {
            accounts = createDefaultAccountList();
        }
        return accounts;
    }

    /**
     * 新增状态添加联系人
     */
    private void addCreditor() {
        // The contact built in validateAndSubmit is passed in, so the task saves exactly what was
        // validated.
        AddCreditorTask task = new AddCreditorTask(editingCorporation);
        task.execute();
    }

    /**
     * 编辑状态下，先检查后再修改联系人
     */
    private void runPreEdit() {
        // PreEditCreditorTask decides whether a confirmation dialog comes before EditCreditorTask.
        new PreEditCreditorTask().execute(new Void[]{});
    }

    /**
     * 新增联系人task
     */
    public class AddCreditorTask extends SimpleAsyncTask {
        /**
         * success stays true unless the save throws an AclPermissionException; that exception's
         * message is kept for the toast.
         */
        boolean success = true;
        long id;
        String errMessage;
        final CorporationVo corporation;

        AddCreditorTask(CorporationVo corporation) {
            this.corporation = corporation;
        }

        @Override
        public void doWork() {
            try {
                id = BookManager.getDefault().getProjectService().saveCreditor(corporation);
            } catch (AclPermissionException e) {
                success = false;
                errMessage = e.getMessage();
            }
        }

        @Override
        public void onFinished() {
            if (success) {
                // An id of 0 leaves the screen open with no message.
                if (id != 0) {
                    Intent resultIntent = new Intent();
                    // The new id is returned to the caller only when it launched this screen with
                    // a name or from the creditor wheel; otherwise no result is set.
                    if (!TextUtils.isEmpty(intentCreditorName) || fromCreditorWheel) {
                        resultIntent.putExtra("keyCreditorReturnId", id);
                        setResult(RESULT_OK, resultIntent);
                    }
                    ToastUtils.show(getString(R.string.lend_common_res_id_93));
                    finish();
                }
            } else {
                // A permission failure with an empty message shows nothing and keeps the page
                // open.
                if (!TextUtils.isEmpty(errMessage)) {
                    ToastUtils.show(errMessage);
                }
            }
        }
    }

    /**
     * Listener shared by both panels. It works out the side from creditorPWflag, so the panel that
     * fired must be the one set up last.
     */
    public class WheelChangeListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            selectedWheelIndex = newValue;
            AccountGroupVo accountGroup;
            if (creditorPWflag) {
                accountGroup = creditorGroup;
            } else {
                accountGroup = liabilitiesGroup;
            }
            // Reads the cache directly rather than through getAccountsForGroup. A missing list or
            // an out-of-range position therefore shows the placeholder label without changing the
            // selected account.
            List<AccountVo> currentAccounts = creditorAccountsCache.get(accountGroup.getId());
            if (currentAccounts == null || newValue > currentAccounts.size() - 1 || newValue < 0) {
                if (creditorPWflag) {
                    creditorAccountText.setText(buildCreditorDisplayName());
                } else {
                    liabilitiesAccountText.setText(buildCreditorDisplayName());
                }
            } else {
                if (creditorPWflag) {
                    creditorAccount = currentAccounts.get(newValue);
                    creditorAccountText.setText(creditorAccount.getNameAndCurrencyType());
                } else {
                    liabilitiesAccount = currentAccounts.get(newValue);
                    liabilitiesAccountText.setText(liabilitiesAccount.getNameAndCurrencyType());
                }
            }
            String groupName = accountGroup.getName();
            // Groups whose name contains the literal below never show the add entry. For other
            // groups it fades in when the position is one of the last two; for example, positions
            // 3 and 4 of a five-item list, and position 0 of a one-item list.
            if (groupName.contains("最近")) {
                addSecondLevelPanel.setVisibility(View.GONE);
            } else {
                // 滚动到列表末尾附近时显示添加入口
                if (currentAccounts != null && newValue >= currentAccounts.size() - 2) {
                    ViewAnimations2.fadeIn(addSecondLevelPanel);
                } else {
                    addSecondLevelPanel.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * One-element list holding a default account. It is used wherever a group has no real
     * accounts, so the wheels never see an empty list.
     */
    private List<AccountVo> createDefaultAccountList() {
        List<AccountVo> accounts = new ArrayList<>();
        accounts.add(AccountVo.createDefault());
        return accounts;
    }

    /**
     * 加载债权账户
     */
    public class LoadCreditorTask extends AsyncBackgroundTask<Void, Void, List<AccountVo>> {

        /**
         * True on the first load, which picks an account by name through findDefaultAccountIndex.
         * False keeps the current choices through applyDefaultSelection.
         */
        boolean selectDefault;

        LoadCreditorTask(boolean selectDefault) {
            this.selectDefault = selectDefault;
        }

        @Override
        public List<AccountVo> doInBackground(Void... params) {
            List<AccountVo> creditorAccounts = accountService.listAccountsByVisibility(false);
            // The suffix is filled here, before onPostExecute may build a placeholder label.
            fillDefaultNameSuffix();
            return creditorAccounts;
        }

        @Override
        public void onPostExecute(List<AccountVo> creditorAccounts) {
            super.onPostExecute(creditorAccounts);
            // Real accounts are cached and indexed under the creditor group. An empty result
            // caches the placeholder list instead, so the wheel still has one item.
            if (!creditorAccounts.isEmpty()) {
                creditorAccountsCache.put(creditorGroup.getId(), creditorAccounts);
                // 更新索引
                for (AccountVo accountVo : creditorAccounts) {
                    accountGroupIndex.put(accountVo.getId(), creditorGroup);
                }
            } else {
                creditorAccountsCache.put(creditorGroup.getId(), createDefaultAccountList());
            }
            if (selectDefault) {
                // findDefaultAccountIndex returns -1 only in edit mode when no stored creditor
                // account can be loaded, which clears the selection. In add mode it returns the
                // matching index or 0, so the first account is chosen when no name matches.
                if (CollectionUtilsKt.isNotEmptyCollection(creditorAccounts)) {
                    int index = findDefaultAccountIndex(creditorAccounts, 15);
                    if (index != -1) {
                        AccountVo account = creditorAccounts.get(index);
                        creditorAccountText.setText(account.getNameAndCurrencyType());
                        creditorAccount = account;
                    } else {
                        creditorAccountText.setText(buildCreditorDisplayName());
                        creditorAccount = null;
                    }
                } else {
                    creditorAccountText.setText(buildCreditorDisplayName());
                }
            } else {
                applyDefaultSelection();
            }
        }
    }

    /**
     * 负债账户获取task
     */
    public class LoadLiabilitiesTask extends AsyncBackgroundTask<Void, Void, List<AccountVo>> {

        boolean selectDefault;

        LoadLiabilitiesTask(boolean selectDefault) {
            this.selectDefault = selectDefault;
        }

        @Override
        public List<AccountVo> doInBackground(Void... params) {
            // Same flow as LoadCreditorTask but for the liabilities group, using the list from
            // listAccountsWithFlag.
            List<AccountVo> liabilitiesAccounts = accountService.listAccountsWithFlag(false);
            fillDefaultNameSuffix();
            return liabilitiesAccounts;
        }

        @Override
        public void onPostExecute(List<AccountVo> liabilitiesAccounts) {
            super.onPostExecute(liabilitiesAccounts);
            if (!liabilitiesAccounts.isEmpty()) {
                creditorAccountsCache.put(liabilitiesGroup.getId(), liabilitiesAccounts);
                // 更新索引
                for (AccountVo accountVo : liabilitiesAccounts) {
                    accountGroupIndex.put(accountVo.getId(), liabilitiesGroup);
                }
            } else {
                creditorAccountsCache.put(liabilitiesGroup.getId(), createDefaultAccountList());
            }
            if (selectDefault) {
                if (CollectionUtilsKt.isNotEmptyCollection(liabilitiesAccounts)) {
                    // Group 12 makes findDefaultAccountIndex use the liabilities default name and
                    // the buyer account id.
                    int index = findDefaultAccountIndex(liabilitiesAccounts, 12);
                    if (index != -1) {
                        AccountVo account = liabilitiesAccounts.get(index);
                        liabilitiesAccountText.setText(account.getNameAndCurrencyType());
                        liabilitiesAccount = account;
                    } else {
                        liabilitiesAccountText.setText(buildCreditorDisplayName());
                        liabilitiesAccount = null;
                    }
                } else {
                    liabilitiesAccountText.setText(buildCreditorDisplayName());
                }
            } else {
                applyDefaultSelection();
            }
        }
    }


    /**
     * 加载债权账户
     */
    private void runLoadCreditors(boolean selectDefault) {
        (new LoadCreditorTask(selectDefault)).execute(new Void[0]);
    }

    /**
     * Starts a new LoadLiabilitiesTask on each call.
     */
    private void runLoadLiabilities(boolean selectDefault) {
        (new LoadLiabilitiesTask(selectDefault)).execute(new Void[0]);
    }

    /**
     * 执行修改联系人的操作
     */
    private void runEditCreditor(boolean showLoading) {
        (new EditCreditorTask(showLoading)).execute(new Void[0]);
    }

    /**
     * 修改联系人预处理task
     * 两类债务记录任一不存在时先弹出确认提示，否则直接修改
     */
    public class PreEditCreditorTask extends AsyncBackgroundTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            // Looks up two cache keys for the contact, kinds 1 and 2, and returns true if either
            // is null.
            return debtService.getCacheKey(1, creditorId) == null
                    || debtService.getCacheKey(2, creditorId) == null;
        }

        @Override
        public void onPostExecute(Boolean hasMany) {
            // Nothing happens if the activity is already closing.
            if (!isFinishing()) {
                if (hasMany) {
                    // The loading dialog from onPreExecute is hidden before the confirmation
                    // appears. Confirming starts an edit that shows its own dialog; cancelling
                    // only closes the confirmation.
                    hideLoadingDialog();
                    new TextContentDialog.TextContentDialogBuilder(activity)
                            .setTitle(getString(com.zenlanix.lib.base.R.string.tips))
                            .setContent(getString(R.string.AddOrEditCreditorActivity_has_many_account_text,
                                    originalName))
                            .setPositiveButton(getString(R.string.AddOrEditCreditorActivity_res_id_11),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        runEditCreditor(true);
                                    }
                                    // 取消按钮 不做处理
                                }).setNegativeButton(
                                    getString(com.zenlanix.lib.base.R.string.action_cancel),
                                    null).create().show();
                } else {
                    // Without confirmation the edit runs with showLoading false, so the dialog
                    // created in onPreExecute stays up until EditCreditorTask hides it in
                    // onPostExecute.
                    runEditCreditor(false);
                }

            }

        }

        @Override
        public void onPreExecute() {
            // Shows the loading dialog while the check runs.
            createLoadingDialog();
        }
    }

    /**
     * 修改联系人task
     */
    public class EditCreditorTask extends AsyncBackgroundTask<Void, Void, String> {

        /**
         * Whether this task creates its own loading dialog; it is false when the pre-check's
         * dialog is still showing.
         */
        boolean showLoading;

        EditCreditorTask(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public String doInBackground(Void... params) {
            // Starts at noneResult. The contact is transferred first, and its transactions are
            // moved only if that succeeds. Both steps returning true gives successResult, a false
            // at either step keeps noneResult, and a permission exception gives its message.
            String message = noneResult;
            try {
                TradingEntityDebtVo debtVo = editingCorporation.getTradingEntityDebtVo();
                boolean success = BookManager.getDefault().getProjectService().transferCorporation(creditorId,
                        editingCorporation.getName(), debtVo.getSellerAccountId(), debtVo.getBuyerAccountId());
                if (success) {
                    success = BookManager.getDefault().getTransactionService().moveTransaction(creditorId,
                            debtVo.getSellerAccountId(), debtVo.getBuyerAccountId());
                    if (success) {
                        message = successResult;
                    }
                }
            } catch (AclPermissionException e) {
                message = e.getMessage();
            }
            return message;
        }

        @Override
        public void onPostExecute(String message) {
            // The activity finishes after every outcome; only the toast is skipped for noneResult.
            hideLoadingDialog();
            if (!message.equals(noneResult)) {
                ToastUtils.show(message);
            }
            finish();

        }

        @Override
        public void onPreExecute() {
            if (showLoading) {
                createLoadingDialog();
            }
        }

    }


    private void createLoadingDialog() {
        // Any dialog still referenced is dismissed first, so only one is tracked at a time.
        hideLoadingDialog();
        loadingDialog = ProgressDialog2.createWithMessage(activity,
                getString(R.string.AddOrEditCreditorActivity_res_id_13));
    }

    private void hideLoadingDialog() {
        // The reference is cleared only when the dialog was showing and the activity is not
        // finishing; otherwise it is kept.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Group 15 reads the seller account id and any other value reads the buyer id, matching
     * buildCorporation. A null contact, a missing debt record or an id of 0 gives null.
     */
    private AccountVo findAccountFromDebt(CorporationVo corporation, int groupId) {
        if (corporation != null) {
            TradingEntityDebtVo debtVo = corporation.getTradingEntityDebtVo();
            if (debtVo == null) {
                return null;
            }
            long accountId = groupId == 15 ? debtVo.getSellerAccountId()
                    : debtVo.getBuyerAccountId();
            if (accountId != 0) {
                return ServiceRegistry.getDefault().getAccountService().getAccount(accountId, false);
            }
        }
        return null;
    }

    /**
     * Picks a target name and returns the first index whose account name equals it, or 0 when none
     * does. Add mode uses a per-group resource string, while edit mode uses the stored account's
     * name and returns -1 if there is none. For example, names [A, B, C] with target B give 1, and
     * target D gives 0.
     */
    private int findDefaultAccountIndex(List<AccountVo> accounts, int creditorPWflag) {
        int accountIndex = 0;
        String defaultName;

        if (mode == 1) {
            defaultName = getString(creditorPWflag == 15 ?
                    R.string.AddOrEditCreditorActivity_res_id_6 : R.string.AddOrEditCreditorActivity_res_id_7);
            // The intent's name replaces the resource name only for its own group; for example,
            // defaultAccountType 12 with flag 15 keeps the resource name.
            if (!TextUtils.isEmpty(defaultAccountName) && creditorPWflag == defaultAccountType) {
                defaultName = defaultAccountName;
            }
        } else {
            AccountVo defaultAccount = findAccountFromDebt(editingCorporation, creditorPWflag);
            if (defaultAccount == null) {
                return -1;
            }
            defaultName = defaultAccount.getName();
        }
        int size = accounts.size();
        for (int p = 0; p < size; p++) {
            AccountVo account = accounts.get(p);
            if (account != null && !TextUtils.isEmpty(account.getName()) &&
                    account.getName().equals(defaultName)) {
                accountIndex = p;
                break;
            }
        }
        return accountIndex;
    }
}
