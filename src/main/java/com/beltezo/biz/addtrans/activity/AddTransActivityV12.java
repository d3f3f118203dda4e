/*
 * Runs the add-transaction screen: a ViewPager holds one fragment per entry type listed in a
 * comma-separated tab preference (payout, income, transfer, balance, debt-like types, template and
 * several baby-record types), chosen through a tab strip or a drop-down type panel. loadTypeConfig
 * picks the starting page from intent extras, and createFragment builds each page once per type
 * code and caches it. Pages call back through PanelListener and several listener fields to claim
 * the shared digit keypad, show or hide the save area and re-enable save buttons. amountView and
 * amountHintView always point at the active page's amount views, so keypad results land on the
 * visible page. Saves pass a permission check and an 800 ms debounce before the current page's own
 * save method runs, and a one-time guide overlay can highlight the category area.
 */
package com.beltezo.biz.addtrans.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12;
import com.beltezo.biz.addtrans.fragment.AddPayoutOrIncomeFragmentV12;
import com.beltezo.biz.addtrans.fragment.AddTransBalanceFragmentV12;
import com.beltezo.biz.addtrans.fragment.AddTransTemplateFragmentV12;
import com.beltezo.biz.addtrans.fragment.AidFeedTransFragment;
import com.beltezo.biz.addtrans.fragment.BaseAddTransObserverFragmentV12;
import com.beltezo.biz.addtrans.fragment.BreastFeedTransFragment;
import com.beltezo.biz.addtrans.fragment.DebtTransFragmentV12;
import com.beltezo.biz.addtrans.fragment.ExcrementTransFragment;
import com.beltezo.biz.addtrans.fragment.GrowTransFragment;
import com.beltezo.biz.addtrans.fragment.HeightAndWeightFragment;
import com.beltezo.biz.addtrans.fragment.SleepTransFragment;
import com.beltezo.biz.addtrans.fragment.TransferFragmentV12;
import com.beltezo.biz.addtrans.viewmodel.AddTransViewModel;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.data.kv.AppKv;
import com.beltezo.helper.MyCreditUpdateHelperKt;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.EditTransTypePanelV12;
import com.beltezo.widget.InterceptViewPager;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookPreferences;
import unnamed.LogHelper;
import unnamed.FragmentCallbacks;
import unnamed.ContextDimensionsKt;
import unnamed.JsonObjectWrapper;
import unnamed.AclPermissionService;
import unnamed.EventBus;
import unnamed.CollectionUtilsKt;
import unnamed.StatusBarKt;
import unnamed.TransactionTypeConfig;
import unnamed.AccountBookUtils;
import unnamed.AccountPermissionChecker;
import unnamed.BookServiceHolder;
import unnamed.TextContentDialog;
import unnamed.AppWidgetTracker;
import unnamed.DebugConfig;
import unnamed.ServiceRegistry;
import unnamed.AnimationEndListener;
import unnamed.TransTypeAdapter;
import unnamed.ToastUtils;
import unnamed.EventTracker6;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.ViewThemeHelper;

/**
 * Implements the type panel's item-click and reorder listeners and the PanelListener that
 * BaseAddTransObserverFragmentV12 pages use; other page kinds get the listener fields declared
 * near the end of the class, which createFragment attaches.
 */
public class AddTransActivityV12 extends BaseObserverTitleBarTransActivityV12 implements EditTransTypePanelV12.OnCommonTypeItemClickListener,
        TransTypeAdapter.OnOrderChangedListener, BaseAddTransObserverFragmentV12.PanelListener {

    /**
     * Bundle key for typeToTag; onSaveInstanceState writes it and onCreate reads it back, so
     * createFragment can find fragments the FragmentManager restored.
     */
    private static final String TYPE_TO_TAG = "typeToTag";
    /** The custom action bar view (onCustomLayoutInflated); the newbie guide anchors to it. */
    private View actionBarCustomView;
    /**
     * Bundle key for currentTypeIndex; initViews reads it back before the pager is built.
     */
    private static final String CURRENT_FRAGMENT_INDEX = "current_fragment_index";
    /**
     * Milliseconds during which checkSaveDebounceState rejects further save taps.
     */
    private static final long SAVE_DEBOUNCE_DELAY = 800;
    /**
     * Same value as KeyEvent.KEYCODE_BACK; onKeyDown gives the current page the first chance at
     * this key.
     */
    private static final int KEYCODE_BACK = 4;

    private InterceptViewPager viewPager;
    private SuiTabLayout tabLayout;
    private ImageView dropDownArrow;

    private EditTransTypePanelV12 typePanel;
    private LinearLayout wheelViewContainer;
    private View tabLeftView;
    private View tabRightView;

    private FrameLayout digitPanelContainer;
    private NewDigitInputPanelV12 digitPanel;

    private View saveLayout;
    private TextView saveButton;
    private TextView saveTemplateButton;
    private TextView saveAndNewButton;
    private TextView saveTextView;
    private ImageView saveImageView;

    private Animation slideUpAnimation;

    /**
     * Pages in tab order, rebuilt from the type panel's list by rebuildFragments, so an index here
     * matches the same index in typePanel.getTypeList().
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Fragments keyed by type code, so a rebuild after reordering reuses the existing instances
     * instead of creating new ones.
     */
    private SparseArray<Fragment> fragmentCache;

    private AddTransViewModel viewModel;

    /**
     * Amount text view and hint view of the page that currently owns the keypad; applyAmountViews
     * repoints them, and keypad results are written into amountView.
     */
    private TextView amountView, amountHintView;
    /**
     * Amount captured when leaving for a page with other amount views; while isAmountCommitted is
     * false, fillAmountIntoFragment writes this text instead of the current one into the next
     * payout-like page.
     */
    private String savedAmountText = "0.00";
    private boolean isAmountCommitted = true; //switch fragment need set amountview and amounthintview
    /**
     * Set once a fragment on the default tab has claimed the keypad at startup. After that,
     * handleCostAction, openAccountDialog, onFragmentSelected and the view-model fragment observer
     * ignore further claims.
     */
    private boolean isFragmentLocked = false;

    /**
     * True while the keypad container is visible; showDigitKeypad and hideDigitPanel keep it in
     * step, and updateFragmentCollapse passes it to the current page.
     */
    private boolean isDigitPanelShown;
    /**
     * True from showNewbieGuide until the guide is removed; dismissGuide only acts while it is
     * set.
     */
    private boolean isGuideShown = false;
    /**
     * Index of the shown page within the type list; it comes from the default, the saved state or
     * onPageSelected, and it feeds event params and save-area visibility.
     */
    private int currentTypeIndex;
    /**
     * Index the pager starts on, chosen by loadTypeConfig; the startup claims in handleCostAction
     * and the listeners accept only the fragment at this index (unless restored).
     */
    private int defaultTypeIndex = 0;
    /**
     * Type code at defaultTypeIndex; createFragment gives only this type a copy of the launch
     * intent.
     */
    private int initialTypeValue = 0;
    /**
     * The launch intent's from extra; when it is non-empty, event params carry it plus the store
     * id as dfrom.
     */
    private String fromSource;
    /**
     * Last memo text reported by a page through onMemoChanged, setMemoText or showMessage; once
     * hasPendingAmount is set, notifyFragmentState pushes it into each page that becomes current.
     */
    private String pendingAmount;

    /**
     * Comma-separated type codes from the tab-config preference; containsType checks on it decide
     * the keypad tabs and the save-as-template button.
     */
    private String transTypeOrder;
    /**
     * Set by onOrderChanged; togglePanel rebuilds the pages only when the panel closes with this
     * flag set.
     */
    private boolean needsReload = false;

    /**
     * Handle of the shown guide, which dismissGuide uses to remove it.
     */
    private Controller guideController;
    /**
     * Last value from onKeyboardVisibilityChanged; notifyFragmentState reapplies it to each page
     * that becomes current.
     */
    private boolean isKeypadLocked;
    private boolean hasPendingAmount;

    /**
     * Type code to FragmentManager tag; filled in onSaveInstanceState and replaced by the restored
     * map in onCreate.
     */
    private HashMap<Integer, String> typeToTag = new HashMap<>();
    /**
     * True after a state restore; handleCostAction then accepts the visible page and does not
     * select a tab.
     */
    private boolean isRestored = false;
    /**
     * Makes the first onPageSelected skip trackTypeHint, so only later page changes are tracked.
     */
    private boolean skipTypeSync = true;
    /**
     * Makes the first onTabChanged from the keypad skip dismissGuide; later tab changes close the
     * guide.
     */
    private boolean skipKeypadSwitch = true;
    /**
     * Debounce flag for the save buttons, set and cleared only by checkSaveDebounceState.
     */
    private boolean isSaveBusy = false;

    @Override
    public int getContentLayoutResId() {
        return R.layout.add_trans_action_bar;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setFitsSystemWindows(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes at once when there is no current book, when AccountPermissionChecker refuses,
        // or when AccountBookUtils.isCurrentBookFlag is true. Later code depends on this gate, for
        // example buildEventParams reads the current book's name and ids without a null check.
        if (AccountBookManager.getInstance().getCurrentBook() == null || !AccountPermissionChecker.isAllowed() || AccountBookUtils.isCurrentBookFlag()) {
            finish();
            return;
        }

        fromSource = getIntent().getStringExtra("from");
        AppWidgetTracker.INSTANCE.trackLaunch(getIntent());
        int keyboardType = AccountBookPreferences.getDefault().getAddTransactionKeyboardType();
        // Keyboard type 1 hands the whole launch to AddTransMagicKeyboardActivity. setClass
        // rewrites the launch intent in place, so all its extras go along, from is put back
        // explicitly, and this activity finishes before any view is built.
        if (keyboardType == 1) {
            Intent intent = getIntent().setClass(this, AddTransMagicKeyboardActivity.class);
            intent.putExtra("from", fromSource);
            startActivity(intent);
            finish();
            return;
        }

        // The extras written here end up in fragment arguments, because createFragment copies
        // getIntent().getExtras() later in initViews. loadTypeConfig also reads fragmentType.
        handleTemplateIntent();

        loadTypeConfig();
        setContentView(R.layout.add_trans_activity_v12);
        getWindow().setStatusBarColor(ContextCompat.getColor(activity, com.beltezo.widget.R.color.color_surface));
        if (savedInstanceState != null) {
            // The restored map replaces the empty default. isRestored makes handleCostAction pick
            // the visible fragment instead of the default tab.
            typeToTag = (HashMap) savedInstanceState.get(TYPE_TO_TAG);
            isRestored = true;
        }

        // Order matters here: bindViews must run before the listeners are attached and before
        // initViews builds pages from typePanel's list, and observeViewModel must come after
        // initViews because viewModel is created there.
        bindViews();
        bindClickListeners();
        initViews(savedInstanceState);

        observeViewModel();

        trackBrowse();

        // State 1 means the guide has not been handled yet; showNewbieIfNeeded sets it to 2
        // whichever branch it takes.
        if (AppKv.instance.getAddTransGuideState() == 1) {
            EventTracker6.logView("账本管理_新手引导页_记一笔页");
            showNewbieIfNeeded(); //显示首次添加流水新手引导蒙层
        }
    }

    /**
     * 处理模板跳转逻辑
     */
    private void handleTemplateIntent() {
        // Only a template name that the template service resolves changes anything; the extras
        // added here steer loadTypeConfig and reach page arguments through createFragment.
        String templateName = getIntent().getStringExtra("templateName");
        if (TextUtils.isEmpty(templateName)) {
            return;
        }

        TransactionTemplateVo templateVo = ServiceRegistry.getDefault().getTransactionTemplateService().getTemplateByName(templateName);
        if (templateVo == null) {
            return;
        }

        // Template type 3 opens the transfer page (fragmentType 2), type 0 the payout page, and
        // any other template type the income page; all three branches also add the template id and
        // the quick-add debug flag.
        if (templateVo.getType() == 3) {
            getIntent().putExtra("fragmentType", 2); //转账
            getIntent().putExtra("templateId", templateVo.getId());
            getIntent().putExtra("isQuickAddTrans", DebugConfig.isQuickAddTrans());
            EventTracker6.logClickEvent("记一笔_模板_转账");
        } else if (templateVo.getType() == 0) {
            getIntent().putExtra("fragmentType", 0); //支出
            getIntent().putExtra("templateId", templateVo.getId());
            getIntent().putExtra("isQuickAddTrans", DebugConfig.isQuickAddTrans());
            EventTracker6.logClickEvent("记一笔_模板_支出");
        } else {
            getIntent().putExtra("fragmentType", 1); //收入
            getIntent().putExtra("templateId", templateVo.getId());
            getIntent().putExtra("isQuickAddTrans", DebugConfig.isQuickAddTrans());
            EventTracker6.logClickEvent("记一笔_模板_收入");
        }
    }

    /**
     * 绑定UI控件实例，通过findViewById
     */
    private void bindViews() {
        viewPager = (InterceptViewPager) findViewById(R.id.trans_pager);
        tabLayout = (SuiTabLayout) findViewById(R.id.trans_type_tsv);
        dropDownArrow = (ImageView) findViewById(R.id.drop_down_arrow_iv); //记一笔下拉箭头
        typePanel = (EditTransTypePanelV12) findViewById(R.id.trans_type_panel);
        wheelViewContainer = (LinearLayout) findViewById(R.id.panel_wheel_view_container_ly);
        tabLeftView = findViewById(R.id.add_trans_tab_left_view);
        tabRightView = findViewById(R.id.add_trans_tab_right_view);
        saveLayout = findViewById(R.id.save_ly);
        saveButton = (Button) findViewById(R.id.save_btn);
        //存为模板按钮
        saveTemplateButton = (Button) findViewById(R.id.save_template_btn);
        saveAndNewButton = (Button) findViewById(R.id.save_and_new_btn);
        // The toolbar action menu view may be absent, hence the null check; when present it gets
        // the same surface color as the status bar.
        View actionMenuView = findViewById(com.ixterio.ui.R.id.sui_toolbar_action_menu_view);
        if (actionMenuView != null) {
            actionMenuView.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface));
        }
    }

    /**
     * 绑定UI控件点击事件
     */
    private void bindClickListeners() {
        dropDownArrow.setOnClickListener(this);
        typePanel.setOnCommonTypeItemClickListener(this);
        typePanel.setOnCommonTransTypeChangeListener(this);
        saveButton.setOnClickListener(this);
        saveTemplateButton.setOnClickListener(this);
        saveAndNewButton.setOnClickListener(this);

        toolbar.setOnClickListener(view -> onToolbarClick(view));
    }

    private void loadTypeConfig() {
        // Reads the saved tab order, falls back to a built-in order of all sixteen codes when the
        // saved one parses to an empty list, and then derives the starting page from the intent.
        transTypeOrder = AccountBookPreferences.getDefault().getAddTransactionTabConfig();
        List<Integer> typeOrder = TransactionTypeConfig.parseTypes(transTypeOrder, false);
        // An empty parse also rewrites the preference, so later launches read the built-in order
        // directly.
        if (typeOrder.isEmpty()) {
            AccountBookPreferences.getDefault().setAddTransactionTabConfig("8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15");
            transTypeOrder = "8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15";
            typeOrder = TransactionTypeConfig.parseTypes("8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15", false);
        }

        // Example: without type extras resolveTypeFromIntent returns -1, indexOf gives -1, and the
        // start index becomes 1, which in the built-in order is type 0 (payout); a list with a
        // single type starts at 0.
        int requestedType = resolveTypeFromIntent();
        int index = typeOrder.indexOf(requestedType);
        if (index >= 0) {
            defaultTypeIndex = index;
        } else {
            defaultTypeIndex = typeOrder.size() == 1 ? 0 : 1;
        }

        // initialTypeValue and currentTypeIndex both follow the chosen index; initViews may still
        // replace currentTypeIndex with the saved one.
        initialTypeValue = typeOrder.get(defaultTypeIndex);
        currentTypeIndex = defaultTypeIndex;

        // A requested type that is supported but missing from the tab list triggers an offer to
        // add it, while the page still opens on the fallback index.
        if (index < 0 && TransactionTypeConfig.isTypeSupported(requestedType, false)) {
            showEnableTypeDialog(requestedType);
        }
    }

    /**
     * 请求的类型未在标签配置中时，提示开启该类型，开启后重新打开页面
     */
    private void showEnableTypeDialog(final int type) {
        new TextContentDialog.Builder(activity).setTitle(com.zenlanix.lib.base.R.string.tips)
                .setMessage(String.format(getResources().getString(com.beltezo.book.R.string.trans_common_res_tab_type_tip),
                        TransactionTypeConfig.getTypeName(type)))
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Appends the type at the end of the saved order and restarts with the
                        // same intent, so loadTypeConfig then finds the type and opens on it.
                        transTypeOrder = transTypeOrder + "," + type;
                        AccountBookPreferences.getDefault().setAddTransactionTabConfig(transTypeOrder);
                        finish();
                        startActivity(getIntent());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 解析大改版intent中参数：transType or fragmentType
     */
    public int resolveTypeFromIntent() {
        Intent intent = getIntent();
        // fragmentType takes priority when present. Otherwise the legacy transType is mapped: 0
        // and 1 stay, 2 and 3 both become transfer (2), 1000 becomes refund (7) and 1001 becomes
        // balance (3). Any other value leaves -1, which loadTypeConfig treats as not found.
        int transType = intent.getIntExtra("fragmentType", -1);
        if (transType == -1) {
            int oldTransType = intent.getIntExtra("transType", -1);
            switch (oldTransType) {
                case 0:
                    transType = 0; //支出
                    break;
                case 1:
                    transType = 1; //收入
                    break;
                case 2:
                case 3:
                    transType = 2; //转账
                    break;
                case 1000://退款
                    transType = 7;
                    break;
                case 1001:
                    transType = 3;
                default:
                    break;
            }
        }

        return transType;
    }

    private void initViews(Bundle savedInstanceState) {
        // A restored index replaces the default chosen by loadTypeConfig.
        if (savedInstanceState != null) {
            currentTypeIndex = savedInstanceState.getInt(CURRENT_FRAGMENT_INDEX);
        }

        dropDownArrow.setContentDescription(getString(R.string.action_pull_down));
        slideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        // Runs digitPanel.onPanelHidden when the slide-up ends; the animation is only started by
        // showDigitKeypad after setupDigitPanel has created digitPanel.
        slideUpAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                digitPanel.onPanelHidden();
            }
        });

        // Both collections must exist before rebuildFragments fills them.
        fragmentCache = new SparseArray<>();
        fragmentList = new ArrayList<>();

        rebuildFragments(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Moving to a balance page with different amount views stores the current amount
                // in savedAmountText and marks it uncommitted, so the next payout-like page can
                // receive that amount instead of the balance page's own.
                Fragment nextFragment = findCurrentFragment();
                if (nextFragment instanceof AddTransBalanceFragmentV12) {
                    View costButtonView = ((AddTransBalanceFragmentV12) nextFragment).getCostButtonView();
                    if (amountView != costButtonView) {
                        savedAmountText = amountView != null ? amountView.getText().toString() : "0.00";
                        isAmountCommitted = false;
                    }
                }
                // The growth, height/weight, feeding, excrement and sleep pages take no amount, so
                // the keypad is hidden when one of them becomes current.
                if (nextFragment instanceof GrowTransFragment
                        || nextFragment instanceof HeightAndWeightFragment
                        || nextFragment instanceof BreastFeedTransFragment
                        || nextFragment instanceof AidFeedTransFragment
                        || nextFragment instanceof ExcrementTransFragment
                        || nextFragment instanceof SleepTransFragment) {
                    hideDigitPanel();
                }
                // Brings the type panel, the amount, the memo and the keypad tab in line with the
                // new page, in that order, before the save area is recomputed.
                currentTypeIndex = index;//当前类型下标切换
                typePanel.setSelectedItem(index);//typePanel选中对应Fragment
                fillAmountIntoFragment(index); //填充金额
                notifyFragmentState(index); //填充备注
                // The bounds check protects the tracking lookup; the first selection is skipped
                // through skipTypeSync.
                if (index < typePanel.getTypeList().size()) {
                    if (skipTypeSync) {
                        skipTypeSync = false;
                    } else {
                        trackTypeHint(typePanel.getTypeList().get(index)); //埋记一笔类型顶部专项导航
                    }
                }

                updateKeypadTypeState(index);//更新键盘类型状态

                // Sets the view model's status to 0, which observeViewModel turns into showing the
                // save area unless the template page is current.
                viewModel.getLastStatus().setValue(0);//viewPager切换时，先收起面板
                updateSaveButtonVisibility(); //切换底部保存区域视图显示
                // The template page never shows the bottom save area, even after
                // updateSaveButtonVisibility made it visible.
                if (nextFragment instanceof AddTransTemplateFragmentV12) {
                    saveLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every scroll-state change tells the current page whether the keypad is open.
                updateFragmentCollapse();
            }
        });
        // Initial save-area state for the starting page; it needs saveImageView and saveTextView,
        // which onCustomLayoutInflated sets.
        updateSaveButtonVisibility(); //切换底部保存区域视图显示
        typePanel.setInterpolator(new AccelerateInterpolator());
        // viewModel is created after the page listener is registered; the listener only runs on
        // later page changes, and observeViewModel is called after initViews returns.
        viewModel = new ViewModelProvider(this).get(AddTransViewModel.class);
    }

    @Override
    public boolean shouldCount() {
        return true;
    }

    /**
     * 切换页面后把金额填入目标Fragment
     */
    private void fillAmountIntoFragment(int position) {
        // Writes the carried amount into the amount button of the page at position and repoints
        // amountView to it. Example: 12.50 typed on payout, swipe to a balance page
        // (savedAmountText 12.50, uncommitted), swipe to income: the income button shows 12.50,
        // not the balance page's text, and the state becomes committed again.
        Fragment nextFragment = fragmentList.get(position);
        if (nextFragment == null) {
            return;
        }

        String nameValue = "0.00";
        if (amountView != null) {
            nameValue = amountView.getText().toString();
        }

        // Debt-like pages that want focus on the cost use their transfer-in button as the amount
        // view; the reset sent to restoreInput is true only when the text came from
        // savedAmountText.
        if (nextFragment instanceof DebtTransFragmentV12 && ((DebtTransFragmentV12) nextFragment).shouldFocusInCost()) {
            DebtTransFragmentV12 debtFragment = (DebtTransFragmentV12) nextFragment;
            TextView transferInButton = debtFragment.getTransferInButton();
            transferInButton.setText(isAmountCommitted ? nameValue : savedAmountText);
            applyAmountViews(transferInButton, debtFragment.getTransferInCostDetail(), !isAmountCommitted);
            isAmountCommitted = true;
            return;
        }

        if (nextFragment instanceof BaseAddTransObserverFragmentV12) {
            BaseAddTransObserverFragmentV12 baseFragment = (BaseAddTransObserverFragmentV12) nextFragment;
            TextView costButton = baseFragment.getCostButton();
            if (costButton == null) {
                return;
            }
            // The reset argument below is read before the flag is set back to true, so it reflects
            // the state on arrival.
            costButton.setText(isAmountCommitted ? nameValue : savedAmountText);
            applyAmountViews(costButton, baseFragment.getCostDetailText(), !isAmountCommitted);
            isAmountCommitted = true;
        } else if (nextFragment instanceof AddTransBalanceFragmentV12) {
            AddTransBalanceFragmentV12 balancePanel = (AddTransBalanceFragmentV12) nextFragment;
            applyAmountViews(balancePanel.getCostButtonView(), balancePanel.getCostDetailView(), true);
        }
    }

    /**
     * 把暂存的备注和备注焦点状态同步给目标Fragment
     */
    private void notifyFragmentState(int position) {
        // Pushes the last reported memo text, once any has been reported, and the current keyboard
        // state into the page being shown; only payout-like, balance and growth pages receive it.
        Fragment fragment = fragmentList.get(position);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof BaseAddTransObserverFragmentV12) {
            if (hasPendingAmount) {
                ((BaseAddTransObserverFragmentV12) fragment).setMemoText(pendingAmount);
            }
            ((BaseAddTransObserverFragmentV12) fragment).onMemoFocusChanged(isKeypadLocked);
        } else if (fragment instanceof AddTransBalanceFragmentV12) {
            if (hasPendingAmount) {
                ((AddTransBalanceFragmentV12) fragment).setMemoContent(pendingAmount);
            }
            ((AddTransBalanceFragmentV12) fragment).updateMemoFocus(isKeypadLocked);
        } else if (fragment instanceof GrowTransFragment) {
            if (hasPendingAmount) {
                ((GrowTransFragment) fragment).setMemoText(pendingAmount);
            }
            ((GrowTransFragment) fragment).setEditMode(isKeypadLocked);
        }
    }

    // 首次使用时创建数字输入面板，之后同步当前金额
    @SuppressLint("InflateParams")
    public void setupDigitPanel(boolean isTypingMode) {
        // The keypad is inflated and added to wheelViewContainer on the first call only; later
        // calls just resync the input and the keypad tab.
        if (digitPanelContainer == null) {
            // 创建新的数字输入面板
            digitPanelContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.trans_digit_panel_v12, null);
            digitPanel = digitPanelContainer.findViewById(R.id.cost_digit_keypad);
            // The keypad's payout/income/transfer tabs stay only when the tab config contains all
            // three of types 0, 1 and 2.
            if (!TransactionTypeConfig.containsType(transTypeOrder, 0) ||
                    !TransactionTypeConfig.containsType(transTypeOrder, 1) ||
                    !TransactionTypeConfig.containsType(transTypeOrder, 2)) {
                digitPanel.hideTabLayout();
            }
            digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
                @Override
                public void onResultChanged(String result) {
                    // Each keypad result replaces the current amount view's text; a balance page
                    // is also told to ignore the memo change this causes.
                    if (amountView != null) {
                        amountView.setText(result);
                        Fragment currentFragment = findCurrentFragment();
                        if (currentFragment instanceof AddTransBalanceFragmentV12) {
                            ((AddTransBalanceFragmentV12) currentFragment).applyIgnoreMemoChange(true);
                        }
                    }
                }

                @Override
                public void showMessage(CharSequence message) {
                    if (amountHintView != null) {
                        amountHintView.setVisibility(View.VISIBLE);
                        amountHintView.setText(message);
                    }
                }

                @Override
                public void onCalculatingChanged(boolean isCalculating) {
                    // While an expression is being calculated the hint view stays visible and a
                    // payout/income page's panel is disabled; both revert when calculation ends.
                    if (amountHintView != null) {
                        amountHintView.setVisibility(isCalculating ? View.VISIBLE : View.GONE);
                    }

                    if (findCurrentFragment() instanceof AddPayoutOrIncomeFragmentV12) {
                        AddPayoutOrIncomeFragmentV12 fragment = (AddPayoutOrIncomeFragmentV12) findCurrentFragment();
                        if (fragment != null) {
                            fragment.setPanelEnabled(!isCalculating);
                        }
                    }
                }

                @Override
                public void onTabChanged(RadioGroup radioGroup, int checkedId, int position) {
                    if (skipKeypadSwitch) {
                        skipKeypadSwitch = false;
                    } else {
                        dismissGuide(); //dismiss guide, if step is on
                    }

                    // Keypad tab positions 0, 1 and 2 select the pages of types 0, 1 and 2; a type
                    // missing from the list gives indexOf -1, which selectType turns into index 0.
                    switch (position) {
                        case 0:
                            EventTracker6.logClickEvent("记一笔_标准键盘_点击支出");
                            selectType(typePanel.getTypeList().indexOf(0));
                            break;
                        case 1:
                            EventTracker6.logClickEvent("记一笔_标准键盘_点击收入");
                            selectType(typePanel.getTypeList().indexOf(1));
                            break;
                        case 2:
                            EventTracker6.logClickEvent("记一笔_标准键盘_点击转账");
                            selectType(typePanel.getTypeList().indexOf(2));
                            break;
                    }
                }

                @Override
                public void onOperatorClicked(int id, String name) {
                    dismissGuide(); //dismiss guide, if step is on
                    // Operator id 16 only dismisses the guide and is not logged.
                    if (id == 16) {
                        return;
                    }
                    EventTracker6.logClickWithExtra("记一笔_标准键盘", buildButtonParams(name));
                }

                @Override
                public void onKeyClicked(int keyCode, String key) {
                    dismissGuide(); //dismiss guide, if step is on
                    EventTracker6.logClickWithExtra("记一笔_标准键盘", buildButtonParams(key));
                }

                @Override
                public void onInputStarted() {
                    dismissGuide(); //dismiss guide, if step is on
                }

                @Override
                public void onFinish(String result) {
                    // Finishing input clicks the current amount view, so that view's own click
                    // handling decides what follows.
                    amountView.performClick();
                }
            });
            digitPanelContainer.findViewById(R.id.tab_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGuide();
                    amountView.performClick();
                }
            });
            //设置LayoutParams
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wheelViewContainer.addView(digitPanelContainer, layoutParams);
        }
        // Copies the current amount into the keypad with the given typing mode, then sets the
        // keypad tab from the current type.
        if (amountView != null) { //切换键盘模式填充先前内容
            digitPanel.restoreInput(amountView.getText().toString(), true, isTypingMode);
        }
        updateKeypadTypeState(currentTypeIndex);
    }

    /**
     * 事件上报参数的JSON字符串
     */
    public String buildEventParamsString(boolean addType) {
        return buildEventParams(addType).toJsonString();
    }

    /**
     * Adds a Button field with the pressed key or operator name to the common params.
     */
    public String buildButtonParams(String key) {
        JsonObjectWrapper eventParams = buildEventParams(true);
        eventParams.addField("Button", key);
        return eventParams.toJsonString();
    }

    /**
     * Relies on the current book that onCreate checked. name and bookid are always present, type
     * only when asked for, and dfrom (from plus store id) only when from is non-empty.
     */
    private JsonObjectWrapper buildEventParams(boolean addType) {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        JsonObjectWrapper item = new JsonObjectWrapper()
                .addField("name", accountBookVo.getAccountBookName())
                .addField("bookid", accountBookVo.getSyncAccountBookID());
        if (addType) {
            item.addField("type", getTypeName(currentTypeIndex));
        }
        if (!TextUtils.isEmpty(fromSource)) {
            item.addField("dfrom", fromSource + accountBookVo.getStoreID());
        }
        return item;
    }

    public String buildFromParams() {
        // Returns an empty string without a from source; otherwise a JSON object holding only
        // dfrom. A JSONException is logged and the object is serialised as it stands.
        String json = "";
        if (!TextUtils.isEmpty(fromSource)) {
            AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
            JSONObject object = new JSONObject();
            try {
                object.put("dfrom", fromSource + accountBookVo.getStoreID());
            } catch (JSONException e) {
                LogHelper.logCaught("流水", "trans", "AddTransActivityV12", e);
            }
            json = object.toString();
        }
        return json;
    }

    private void onToolbarClick(View view) {
        dismissGuide();
    }

    private void dismissGuide() {
        if (isGuideShown) {
            // View.setForeground needs API 23, hence the version check; an empty ColorDrawable
            // removes the dark layer that showNewbieGuide put on the toolbar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                toolbar.setForeground(new ColorDrawable());
            }
            if (guideController != null) {
                guideController.remove();
            }
            EventTracker6.logClickEvent("账本管理_新手引导页_记一笔页_取消引导");
            isGuideShown = false;
        }
    }

    private void selectType(final int typeIndex) {
        // Negative indices, such as -1 from a failed indexOf, and indices above the list size fall
        // back to 0. Nothing happens when the panel already has that index selected.
        if (CollectionUtilsKt.isNotEmptyCollection(fragmentList)) {
            int index = typeIndex;
            if (index < 0 || index > fragmentList.size()) {
                index = 0;
            }

            if (typePanel.getSelectedItem() != index) {
                typePanel.setSelectedItem(index);
                // Indices below 5 select the tab at once; higher ones are posted to the handler,
                // so the tab is selected after the current message has finished.
                if (index < 5) {
                    tabLayout.selectTab(index);
                } else {
                    final int targetIndex = index;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.selectTab(targetIndex);
                        }
                    });
                }
            }
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{
                "addTransaction"
        };
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        // Only the addTransaction key is subscribed; it runs the new_bill credit action when an
        // account name is present.
        if ("addTransaction".equals(action) && !TextUtils.isEmpty(AccountManager.getAccountName())) {
            MyCreditUpdateHelperKt.runAction("new_bill");
        }
    }

    private Fragment createFragment(int type) {
        // Returns the cached fragment for a type code or builds one. Each new fragment gets a copy
        // of the launch extras as arguments; only the starting type gets a copy of the launch
        // intent as its trans intent, others an empty intent with just their type extras. A
        // restored fragment found by tag keeps its own arguments, but listeners are attached
        // either way.
        Fragment fragment = fragmentCache.get(type);
        Bundle getBundle = getIntent().getExtras();
        Bundle newBundle = new Bundle();
        if (getBundle != null) {
            newBundle.putAll(getBundle);
        }
        if (fragment == null) {
            Intent intent;
            if (initialTypeValue == type) {
                intent = new Intent(getIntent());
            } else {
                intent = new Intent();
            }

            // A fragment the FragmentManager restored is found through the tag saved for this
            // type, so no second instance of the same page is made.
            String typeTag = typeToTag.get(type); // 根据type是否存在tag进行查找
            if (typeTag != null && getSupportFragmentManager().findFragmentByTag(typeTag) != null) {
                fragment = getSupportFragmentManager().findFragmentByTag(typeTag);
            } else {
                // Types 4, 5 and 6 share DebtTransFragmentV12 with different debtFragmentType
                // values, and 5 and 6 also carry scene 2; types 0, 1 and 7 share
                // AddPayoutOrIncomeFragmentV12 with transactionType 0, 1 and 1000. An unknown code
                // becomes a payout page.
                if (8 == type) { //模板
                    fragment = new AddTransTemplateFragmentV12();
                } else if (type == 0) { //支出
                    fragment = new AddPayoutOrIncomeFragmentV12();
                    intent.putExtra("transactionType", 0);
                } else if (1 == type) {//收入
                    fragment = new AddPayoutOrIncomeFragmentV12();
                    intent.putExtra("transactionType", 1);
                } else if (2 == type) {//转账
                    fragment = new TransferFragmentV12();
                } else if (3 == type) {//余额
                    fragment = new AddTransBalanceFragmentV12();
                } else if (4 == type) {//借贷
                    fragment = new DebtTransFragmentV12();
                    intent.putExtra("debtFragmentType", 4);
                } else if (6 == type) {//报销
                    fragment = new DebtTransFragmentV12();
                    intent.putExtra("debtFragmentType", 6);
                    intent.putExtra("scene", 2);
                } else if (5 == type) {//代付
                    fragment = new DebtTransFragmentV12();
                    intent.putExtra("debtFragmentType", 5);
                    intent.putExtra("scene", 2);
                } else if (7 == type) {//退款
                    fragment = new AddPayoutOrIncomeFragmentV12();
                    intent.putExtra("transactionType", 1000);
                } else if (9 == type) {//成长
                    fragment = new GrowTransFragment();
                } else if (10 == type) {//身高
                    fragment = new HeightAndWeightFragment();
                    // Height and weight put their type into the arguments bundle rather than the
                    // intent.
                    newBundle.putInt("transactionType", 10);
                } else if (11 == type) {//体重
                    fragment = new HeightAndWeightFragment();
                    newBundle.putInt("transactionType", 11);
                } else if (12 == type) {//哺乳
                    fragment = new BreastFeedTransFragment();
                } else if (13 == type) {//辅食
                    fragment = new AidFeedTransFragment();
                } else if (14 == type) {//便便
                    fragment = new ExcrementTransFragment();
                } else if (15 == type) {//睡眠
                    fragment = new SleepTransFragment();
                } else {//支出
                    fragment = new AddPayoutOrIncomeFragmentV12();
                    intent.putExtra("transactionType", 0);
                }

                fragment.setArguments(newBundle);
            }

            // Each page kind gets its own listener; only BaseAddTransObserverFragmentV12 pages get
            // this activity as PanelListener, and only they and balance pages get a trans intent.
            if (fragment instanceof BaseAddTransObserverFragmentV12) {
                ((BaseAddTransObserverFragmentV12) fragment).setTransIntent(intent);
                ((BaseAddTransObserverFragmentV12) fragment).setPanelListener(this);
            } else if (fragment instanceof AddTransBalanceFragmentV12) {
                ((AddTransBalanceFragmentV12) fragment).setTransIntent(intent);
                ((AddTransBalanceFragmentV12) fragment).setPanelCallback(balanceListener);
            } else if (fragment instanceof AddTransTemplateFragmentV12) {
                ((AddTransTemplateFragmentV12) fragment).setListener(templateListener);
            } else if (fragment instanceof GrowTransFragment) {
                ((GrowTransFragment) fragment).setListener(growListener);
            } else if (fragment instanceof BreastFeedTransFragment) {
                ((BreastFeedTransFragment) fragment).setCallback(breastFeedListener);
            } else if (fragment instanceof AidFeedTransFragment) {
                ((AidFeedTransFragment) fragment).setListener(aidFeedListener);
            } else if (fragment instanceof ExcrementTransFragment) {
                ((ExcrementTransFragment) fragment).setListener(excrementListener);
            } else if (fragment instanceof SleepTransFragment) {
                ((SleepTransFragment) fragment).setListener(sleepListener);
            }
            fragmentCache.put(type, fragment);
        }

        return fragment;
    }

    private Fragment findCurrentFragment() {
        // Returns null when the pager's item lies outside fragmentList, e.g. before the list has
        // been filled.
        int currentItem = viewPager.getCurrentItem();
        if (fragmentList != null && currentItem >= 0 && currentItem < fragmentList.size()) {
            return fragmentList.get(currentItem);
        }

        return null;
    }

    private void applyAmountViews(TextView costButton, TextView costDetailView, boolean reset) {
        // The reset flag goes to the keypad's restoreInput along with the new amount text; nothing
        // is synced before the keypad exists.
        amountView = costButton;
        amountHintView = costDetailView;
        if (digitPanel != null && amountView != null) {
            digitPanel.restoreInput(amountView.getText().toString(), reset, true);
        }
    }

    @Override
    public boolean handleCostAction(BaseAddTransObserverFragmentV12 fragment, CostButton button, TextView hintView) {
        // Startup claim from a payout-like page. Without a restore only the page at
        // defaultTypeIndex wins and its tab gets selected; after a restore the page the user sees
        // wins and the restored tab stays. The first success locks the claim, and every later call
        // returns false.
        if (!isFragmentLocked) {
            int index = fragmentList.indexOf(fragment);
            boolean restored = isRestored;
            if (!restored && index >= 0 && index == defaultTypeIndex || restored && fragment.getUserVisibleHint()) {
                applyAmountViews(button, hintView, false);
                if (!isRestored) {
                    selectType(index);
                }
                isFragmentLocked = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCostPanelAction(BaseAddTransObserverFragmentV12 fragment, CostButton button, TextView hintView, boolean reset) {
        // Switches over only when both amount views change; the old hint is hidden first. With
        // reset the old text is kept in savedAmountText and marked uncommitted; otherwise the old
        // text is copied into the new view when the state was committed.
        if (amountView != null && amountHintView != null && amountView != button && amountHintView != hintView) {
            amountHintView.setVisibility(View.GONE);
            String currentText = amountView.getText().toString();
            applyAmountViews(button, hintView, true);
            if (reset) {
                isAmountCommitted = false;
                savedAmountText = currentText;
            } else {
                if (isAmountCommitted) {
                    amountView.setText(currentText);
                }
                isAmountCommitted = true;
            }
        }
    }

    @Override
    public void onCostKeypadHidden() {
        if (digitPanel != null) {
            digitPanel.getFinalOperationNum();
        }
    }

    @Override
    public void onLockClick() {
        clearDigitInput();
    }

    @Override
    public void onPanelToggled(boolean isTypingMode) {
        showDigitKeypad(isTypingMode);
    }

    /**
     * 根据当前类型切换底部保存区域和右上角保存按钮的显示
     */
    private void updateSaveButtonVisibility() {
        // Needs currentTypeIndex to be valid in the type list and the top-right views from
        // onCustomLayoutInflated. Payout, income and transfer show all three bottom buttons; the
        // template page hides the bottom area and the top-right save; every other type hides only
        // save-as-template.
        int currentType = typePanel.getTypeList().get(currentTypeIndex);
        saveLayout.setVisibility(View.VISIBLE);

        if (currentType == 1 || currentType == 0 || currentType == 2) {//收入、支出、转账
            saveButton.setVisibility(View.VISIBLE);
            saveAndNewButton.setVisibility(View.VISIBLE);
            saveTemplateButton.setVisibility(View.VISIBLE);
            saveImageView.setVisibility(View.VISIBLE);
            saveTextView.setVisibility(View.VISIBLE);
        } else if (currentType == 8) {//模板
            saveLayout.setVisibility(View.GONE);
            saveImageView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            saveAndNewButton.setVisibility(View.VISIBLE);
            saveTemplateButton.setVisibility(View.GONE);
            saveImageView.setVisibility(View.VISIBLE);
            saveTextView.setVisibility(View.VISIBLE);
        }

        //保存为模板逻辑
        if (!TransactionTypeConfig.containsType(transTypeOrder, 8)) {
            saveTemplateButton.setVisibility(View.GONE);
        }
    }

    /**
     * 根据面板状态更新右上角保存按钮并切换类型面板
     */
    private void updateTabVisibility() {
        // isContentVisible is read before typePanel.togglePanel flips it, so the visible branch
        // means the panel is about to close: top-right save returns except on the template page.
        // When the panel is about to open, the save icon and text are hidden.
        int currentType = typePanel.getType(currentTypeIndex);
        //根据面板状态切换样式
        if (typePanel.isContentVisible()) {
            if (currentType == 8) {   //模板
                saveImageView.setVisibility(View.GONE);
                saveTextView.setVisibility(View.GONE);
            } else {
                saveImageView.setVisibility(View.VISIBLE);
                saveTextView.setVisibility(View.VISIBLE);
            }
        } else {
            saveImageView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);
        }
        setCenterTitleRes(R.string.trans_common_res_id_4);
        typePanel.togglePanel();
    }

    private void animateDropDownArrow(boolean isExpanded) {
        dropDownArrow.clearAnimation();

        // Rotates the arrow from 0 to -180 degrees when the panel opens and back when it closes,
        // over 300 ms; clearAnimation first stops any view animation on it.
        if (isExpanded) {
            ObjectAnimator flipObjectAnimator = ObjectAnimator.ofFloat(dropDownArrow,
                    "rotation", 0, -180);
            flipObjectAnimator.setDuration(300);
            flipObjectAnimator.start();
        } else {
            ObjectAnimator flipObjectAnimator = ObjectAnimator.ofFloat(dropDownArrow,
                    "rotation", -180, 0);
            flipObjectAnimator.setDuration(300);
            flipObjectAnimator.start();
        }
    }

    private void showDigitKeypad(boolean isTypingMode) {
        // Does nothing when the keypad is already open; otherwise builds or syncs it and slides it
        // in.
        if (!isDigitPanelShown) { //判断是否展开
            setupDigitPanel(isTypingMode);
            digitPanelContainer.setVisibility(View.VISIBLE);
            digitPanelContainer.startAnimation(slideUpAnimation);
            isDigitPanelShown = true;
        }
    }

    private void hideDigitPanel() {
        if (isDigitPanelShown && digitPanelContainer != null) {
            // A visible hint view is hidden too, so a calculation hint never stays on screen
            // without its keypad.
            if (amountHintView != null && amountHintView.getVisibility() == View.VISIBLE) {
                amountHintView.setVisibility(View.GONE);
            }
            digitPanelContainer.setVisibility(View.GONE);
            isDigitPanelShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open type panel; only with the panel closed does the activity go
        // back and log the back event.
        if (isGuideShown) {
            dismissGuide();
        }
        if (typePanel.isContentVisible()) {
            typePanel.cancelDrag();
            togglePanel();
        } else {
            super.onBackPressed();
            EventTracker6.logClickWithExtra("首页_记一笔_返回", buildFromParams());
        }
    }

    private boolean checkTransPermission() {
        // grantPermission reports refusal by throwing AclPermissionException; its message is shown
        // as a toast and false is returned.
        AclPermissionService aclService = BookServiceHolder.getDefault().getAclService();
        boolean hasPermission = false;
        try {
            aclService.grantPermission(AclPermission.TRANSACTION);
            hasPermission = true;
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return hasPermission;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.drop_down_arrow_iv) { //箭头
            togglePanel();

        } else if (vId == R.id.save_btn) { //左下角"保存"按钮
            if (checkSaveDebounceState()) {
                return;
            }
            // The tapped button stays unclickable until a page callback such as onPanelLocked or
            // setSaveEnabled enables it again.
            v.setClickable(false);
            // Save and close the page; types 10 to 15 add their own events after the common ones.
            saveTrans(true, false);
            EventTracker6.logClickOperationWithExtra("首页_记一笔_左下角保存按钮", buildFromParams());
            trackAddTrans();
            if(typePanel.getTypeList().get(currentTypeIndex) == 10) {
                EventTracker6.logClickEvent("记一笔_身高_左下保存");
            }else if(typePanel.getTypeList().get(currentTypeIndex) == 11) {
                EventTracker6.logClickEvent("记一笔_体重_左下保存");
            }else if(typePanel.getTypeList().get(currentTypeIndex) == 12 ||
                    typePanel.getTypeList().get(currentTypeIndex) == 13 ||
                    typePanel.getTypeList().get(currentTypeIndex) == 14 ||
                    typePanel.getTypeList().get(currentTypeIndex) == 15) {
                EventTracker6.logClickWithExtra("首页_记一笔_左下角保存按钮", buildEventParamsString(true));
            }
        } else if (vId == R.id.save_and_new_btn) {//左下角"再记一笔"按钮
            if (checkSaveDebounceState()) {
                return;
            }
            v.setClickable(false);
            // Save and keep the page open for another entry.
            saveTrans(false, true);
            EventTracker6.logClickOperationWithExtra("首页_记一笔_再记一笔按钮", buildFromParams());
            trackAddTrans();
            if(typePanel.getTypeList().get(currentTypeIndex) == 10) {
                EventTracker6.logClickEvent("记一笔_身高_再记一笔");
            }else if(typePanel.getTypeList().get(currentTypeIndex) == 11) {
                EventTracker6.logClickEvent("记一笔_体重_再记一笔");
            }else if(typePanel.getTypeList().get(currentTypeIndex) == 12 ||
                    typePanel.getTypeList().get(currentTypeIndex) == 13 ||
                    typePanel.getTypeList().get(currentTypeIndex) == 14 ||
                    typePanel.getTypeList().get(currentTypeIndex) == 15) {
                EventTracker6.logClickWithExtra("首页_记一笔_再记一笔按钮", buildEventParamsString(true));
            }

        } else if (vId == R.id.save_template_btn) {//"存为模板"按钮
            // Save as template reaches only payout-like pages and only after the permission check;
            // the top-right event and trackAddTrans run either way.
            if (checkTransPermission()) {
                Fragment currentFragment = findCurrentFragment();
                if (currentFragment instanceof BaseAddTransObserverFragmentV12) {
                    BaseAddTransObserverFragmentV12 fragment = (BaseAddTransObserverFragmentV12) currentFragment;
                    fragment.refreshData();
                    EventTracker6.logClickWithExtra("记一笔_存为模板", buildEventParamsString(true));
                }
            }
            EventTracker6.logClickOperationWithExtra("首页_记一笔_右上角保存按钮", buildFromParams());
            trackAddTrans();
        }
    }

    /**
     * Returns true while a save tapped in the last 800 ms is pending. Example: taps at 0 ms and
     * 500 ms, so the second returns true; a tap at 900 ms passes and opens a new window.
     */
    private boolean checkSaveDebounceState() {
        if (isSaveBusy) {
            return true;
        }

        isSaveBusy = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSaveBusy = false;
            }
        }, SAVE_DEBOUNCE_DELAY);
        return false;
    }

    private void togglePanel() {
        // With the panel open this closes it: a pending reorder first rebuilds all pages and hides
        // the keypad, then the tabs return and the pager moves to the panel's selection. With the
        // panel closed the tabs become INVISIBLE, keeping their space, while it opens.
        if (typePanel.isContentVisible()) {
            if (needsReload) {
                rebuildFragments(false);
                hideDigitPanel();
                needsReload = false;
            }

            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(typePanel.getSelectedItem());// 面板收起时切换记一笔类型
            typePanel.cancelDrag();

            dropDownArrow.setContentDescription(getString(R.string.action_pull_down));
            animateDropDownArrow(false);
        } else {
            tabLayout.setVisibility(View.INVISIBLE);

            dropDownArrow.setContentDescription(getString(R.string.action_pull_up));
            animateDropDownArrow(true);
        }
        // updateTabVisibility performs the actual panel toggle after the arrow and tabs are set.
        updateTabVisibility();
    }

    private void saveTrans(boolean closePage, boolean addNew) {
        //新建权限控制
        if (checkTransPermission()) {
            // Pages without a save method of their own here, such as the template page, go through
            // the view model and get both bottom buttons back.
            Fragment currentFragment = findCurrentFragment();
            if (currentFragment != null) {
                if (currentFragment instanceof BaseAddTransObserverFragmentV12) {
                    ((BaseAddTransObserverFragmentV12) currentFragment).switchPanelMode(closePage, addNew);
                } else if (currentFragment instanceof AddTransBalanceFragmentV12) {
                    ((AddTransBalanceFragmentV12) currentFragment).saveTrans(closePage, addNew);
                } else if (currentFragment instanceof GrowTransFragment) {
                    ((GrowTransFragment) currentFragment).saveMoment(closePage, addNew);
                } else if (currentFragment instanceof BreastFeedTransFragment) {
                    ((BreastFeedTransFragment) currentFragment).saveTrans(closePage, addNew);
                } else if (currentFragment instanceof AidFeedTransFragment) {
                    ((AidFeedTransFragment) currentFragment).saveFeed(closePage, addNew);
                } else if (currentFragment instanceof ExcrementTransFragment) {
                    ((ExcrementTransFragment) currentFragment).saveTrans(closePage, addNew);
                } else if (currentFragment instanceof SleepTransFragment) {
                    ((SleepTransFragment) currentFragment).saveTrans(closePage, addNew);
                } else {
                    viewModel.setVisible(addNew);
                    onPanelLocked(true);
                    onCostKeypadShown(true);
                }
            }
        } else {
            // Permission refused: both bottom buttons become clickable again at once, since
            // onClick disabled the tapped one.
            onPanelLocked(true);
            onCostKeypadShown(true);
        }
    }

    @Override
    public void onCostKeypadShown(boolean value) {
        saveAndNewButton.setClickable(value);
    }

    //隐藏保存区域
    @Override
    public void onPanelClosed() {
        if (saveLayout.getVisibility() == View.VISIBLE) {
            saveLayout.setVisibility(View.GONE);
        }
    }

    //显示保存区域
    @Override
    public void onPanelRefresh() {
        if (saveLayout.getVisibility() == View.GONE) {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPanelHidden() {
        hideDigitPanel();
    }

    @Override
    public void onPanelExpanded(boolean value) {
        Fragment currentFragment = findCurrentFragment();
        // Forwards the panel's expansion state to the current page's memo focus handler; only
        // payout-like and balance pages react.
        if (currentFragment instanceof BaseAddTransObserverFragmentV12) {
            ((BaseAddTransObserverFragmentV12) currentFragment).onMemoFocusChanged(value);
        } else if(currentFragment instanceof AddTransBalanceFragmentV12){
            ((AddTransBalanceFragmentV12) currentFragment).updateMemoFocus(value);
        }
    }

    @Override
    public void onPanelVisible(boolean value) {
        setMenuVisible(value);
    }

    @Override
    public void onPanelLocked(boolean value) {
        saveButton.setClickable(value);
    }

    //自定义布局
    @Override
    public void onCustomLayoutInflated(View actionLayout) {
        // Keeps the custom view for the guide's offset, tints the back icon and wires the
        // top-right save. The local saveLayout below is the top-right container, not the bottom
        // save area field.
        actionBarCustomView = actionLayout;
        ImageView backIcon = (ImageView) actionLayout.findViewById(R.id.iv_add_tran_back);
        backIcon.setImageDrawable(ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, com.ixterio.ui.R.drawable.icon_action_bar_back_v12),
                ContextCompat.getColor(this, com.beltezo.widget.R.color.color_a)));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveTextView = (TextView) actionLayout.findViewById(R.id.tv_add_tran_save);
        saveTextView.setTextColor(ViewThemeHelper.getTintColorStateList(ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.color_h)));
        saveImageView = (ImageView) actionLayout.findViewById(R.id.iv_add_tran_save);
        saveImageView.setImageDrawable(ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, R.drawable.icon_add_trans_save),
                ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.color_h)));
        View saveLayout = findViewById(R.id.ll_add_tran_save);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Top-right save shares the debounce with the bottom buttons but does not disable
                // itself; it saves and closes the page.
                if (checkSaveDebounceState()) {
                    return;
                }
                saveTrans(true, false);
                EventTracker6.logClickOperationWithExtra("首页_记一笔_右上角保存按钮", buildFromParams());
                if(typePanel.getTypeList().get(currentTypeIndex) == 10) {
                    EventTracker6.logClickEvent("记一笔_身高_右上保存");
                }else if(typePanel.getTypeList().get(currentTypeIndex) == 11) {
                    EventTracker6.logClickEvent("记一笔_体重_右上保存");
                }else if(typePanel.getTypeList().get(currentTypeIndex) == 12 ||
                        typePanel.getTypeList().get(currentTypeIndex) == 13 ||
                        typePanel.getTypeList().get(currentTypeIndex) == 14 ||
                        typePanel.getTypeList().get(currentTypeIndex) == 15) {
                    EventTracker6.logClickWithExtra("首页_记一笔_右上角保存按钮", buildEventParamsString(true));
                }
                trackAddTrans();
            }
        });
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // Turns a string type extra into the matching fragmentType code on the given intent; empty
        // or unknown values leave the intent unchanged.
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "transfer":
                intent.putExtra("fragmentType", 2);
                break;
            case "payout":
                intent.putExtra("fragmentType", 0);
                break;
            case "income":
                intent.putExtra("fragmentType", 1);
                break;
            case "refund":
                intent.putExtra("fragmentType", 7);
                break;
            case "balance":
                intent.putExtra("fragmentType", 3);
                break;
            case "reimburse":
                intent.putExtra("fragmentType", 6);
                break;
            case "agent":
                intent.putExtra("fragmentType", 5);
                break;
            case "loan":
                intent.putExtra("fragmentType", 4);
                break;
            case "grow":
                intent.putExtra("fragmentType", 9);
                break;
            case "height":
                intent.putExtra("fragmentType", 10);
                break;
            case "weight":
                intent.putExtra("fragmentType", 11);
                break;
            case "breast":
                intent.putExtra("fragmentType", 12);
                break;
            case "aid":
                intent.putExtra("fragmentType", 13);
                break;
            case "excrement":
                intent.putExtra("fragmentType", 14);
                break;
            case "sleep":
                intent.putExtra("fragmentType", 15);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // An intent with isStartFromReceiver restarts the activity with that intent, so onCreate
        // handles it from the beginning.
        if (intent.getBooleanExtra("isStartFromReceiver", false)) { //模板通知来源
            finish();
            startActivity(intent);
        }
        // typePanel is null when onCreate finished early, so no page switch is attempted then.
        if (typePanel == null) {
            return;
        }
        // Here a legacy transType takes priority over fragmentType, the reverse of
        // resolveTypeFromIntent. Only payout, income, transfer, balance and template switch pages,
        // and a type missing from the tab list lands on index 0 through selectType.
        int transType = intent.getIntExtra("transType", -1);
        //如果为新大改版intent，走新方式
        if (transType == -1) {
            int fragmentType = intent.getIntExtra("fragmentType", -1);
            switch (fragmentType) {
                case 0://支出
                    selectType(typePanel.getTypeList().indexOf(0));
                    break;
                case 1://收入
                    selectType(typePanel.getTypeList().indexOf(1));
                    break;
                case 2://转账
                    selectType(typePanel.getTypeList().indexOf(2));
                    break;
                case 3://余额
                    selectType(typePanel.getTypeList().indexOf(3));
                    break;
                case 8:
                    selectType(typePanel.getTypeList().indexOf(8));
                    break;
                default:
                    break;
            }
        }
        //走老方式
        else {
            switch (transType) {
                case 0://支出
                    selectType(typePanel.getTypeList().indexOf(0));
                    break;
                case 1://收入
                    selectType(typePanel.getTypeList().indexOf(1));
                    break;
                case 2://转账
                case 3:
                    selectType(typePanel.getTypeList().indexOf(2));
                    break;
                case 1001://余额
                    selectType(typePanel.getTypeList().indexOf(3));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 记录各类型Fragment的tag，重建时据此找回已有Fragment
        for (int i = 0; i < fragmentCache.size(); i++) {
            int key = fragmentCache.keyAt(i);
            if (!typeToTag.containsKey(key)) {
                Fragment fragment = fragmentCache.valueAt(i);
                String tag = fragment.getTag();
                if (tag != null) {
                    typeToTag.put(key, tag);
                }
            }
        }
        outState.putSerializable(TYPE_TO_TAG, typeToTag);
        outState.putInt(CURRENT_FRAGMENT_INDEX, currentTypeIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page gets the back key first; when it returns true the key is consumed,
        // otherwise the default key handling runs.
        switch (keyCode) {
            case KEYCODE_BACK:
                // 停止显示新手引导
                if (isGuideShown) {
                    dismissGuide();
                }
                // 分发后退事件到当前Fragment进行处理
                Fragment currentFragment = findCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment instanceof BaseAddTransObserverFragmentV12) {
                        if (((BaseAddTransObserverFragmentV12) currentFragment).handleKeyCode(keyCode)) {
                            return true;
                        }
                    } else if (currentFragment instanceof AddTransBalanceFragmentV12) {
                        if (((AddTransBalanceFragmentV12) currentFragment).handleKeyCode(keyCode)) {
                            return true;
                        }
                    } else if (currentFragment instanceof AddTransTemplateFragmentV12) {
                        if (((AddTransTemplateFragmentV12) currentFragment).handleKeyCode(keyCode)) {
                            return true;
                        }
                    }
                }
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMemoChanged(String content) {
        // The memo text is only stored here; notifyFragmentState applies it on the next page
        // change.
        pendingAmount = content;
        hasPendingAmount = true;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean locked) {
        // Stored for later page changes and forwarded now to the current page, whose method name
        // differs by page kind.
        isKeypadLocked = locked;
        Fragment fragment = findCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof BaseAddTransObserverFragmentV12) {
                ((BaseAddTransObserverFragmentV12) fragment).onMemoFocusChanged(locked);
            } else if (fragment instanceof AddTransBalanceFragmentV12) {
                ((AddTransBalanceFragmentV12) fragment).updateMemoFocus(locked);
            } else if (fragment instanceof GrowTransFragment) {
                ((GrowTransFragment) fragment).setEditMode(locked);
            } else if (fragment instanceof BreastFeedTransFragment) {
                ((BreastFeedTransFragment) fragment).onMemoFocusChanged(locked);
            } else if (fragment instanceof AidFeedTransFragment) {
                ((AidFeedTransFragment) fragment).updateMemoFocus(locked);
            } else if (fragment instanceof ExcrementTransFragment) {
                ((ExcrementTransFragment) fragment).updateMemoFocus(locked);
            } else if (fragment instanceof SleepTransFragment) {
                ((SleepTransFragment) fragment).onMemoFocusChanged(locked);
            }
        }
    }

    private void trackAddTrans() {
        EventBus.post("addTransAtAddTransActivity");
    }

    /**
     * Serves fragmentList in order, with each tab titled by its type name.
     */
    public class TransPagerAdapter extends FragmentPagerAdapter {

        public TransPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTypeName(position);
        }

        /**
         * The type code is the item id; FragmentPagerAdapter builds each fragment's tag from it,
         * so a page keeps its tag when tabs are reordered and typeToTag can find it again.
         */
        @Override
        public long getItemId(int i) {
            return typePanel.getTypeList().get(i);
        }
    }

    private String getTypeName(int i) {
        // Maps a position in the type panel's list to a display name.
        return TransactionTypeConfig.getTypeName(typePanel.getType(i));
    }

    private void updateFragmentCollapse() {
        Fragment fragment = findCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof BaseAddTransObserverFragmentV12) {
                ((BaseAddTransObserverFragmentV12) fragment).toggleCostPanel(isDigitPanelShown);
            } else if (fragment instanceof AddTransBalanceFragmentV12) {
                ((AddTransBalanceFragmentV12) fragment).onPanelStateChanged(isDigitPanelShown);
            } else if (fragment instanceof BreastFeedTransFragment) {
                ((BreastFeedTransFragment) fragment).onPanelRequested(isDigitPanelShown);
            } else if (fragment instanceof AidFeedTransFragment) {
                ((AidFeedTransFragment) fragment).refreshPanel(isDigitPanelShown);
            } else if (fragment instanceof ExcrementTransFragment) {
                ((ExcrementTransFragment) fragment).refreshPanel(isDigitPanelShown);
            } else if (fragment instanceof SleepTransFragment) {
                ((SleepTransFragment) fragment).refreshPanel(isDigitPanelShown);
            }
        }
    }

    @Override
    public void onCommonTypeSelected(int itemPosition) {
        // Baby-record types 12 to 15 log a navigation event; every selection then closes the
        // panel, which moves the pager to it.
        if (typePanel.getType(itemPosition) == 12) { //哺乳
            EventTracker6.logClickEvent("记一笔_顶部导航_哺乳");
        } else if (typePanel.getType(itemPosition) == 13) { //辅食
            EventTracker6.logClickEvent("记一笔_顶部导航_辅食");
        } else if (typePanel.getType(itemPosition) == 14) { //便便
            EventTracker6.logClickEvent("记一笔_顶部导航_便便");
        } else if (typePanel.getType(itemPosition) == 15) { //睡眠
            EventTracker6.logClickEvent("记一笔_顶部导航_睡眠");
        }
        togglePanel();
    }

    private final AddTransTemplateFragmentV12.OnFragmentReadyListener templateListener = new AddTransTemplateFragmentV12.OnFragmentReadyListener() {
        @Override
        public void onFragmentReady(Fragment fragment) {
            // The template page switches the pager to itself only when it is the starting page; it
            // does not set isFragmentLocked.
            int index = fragmentList.indexOf(fragment);
            if (index >= 0 && index == defaultTypeIndex) {
                selectType(index);
            }
        }
    };

    private final AddTransBalanceFragmentV12.PanelCallback balanceListener = new AddTransBalanceFragmentV12.PanelCallback() {
        @Override
        public boolean openAccountDialog(Fragment fragment, CostButton costButtonView, TextView costDetailView) {
            // Same startup claim as handleCostAction for a balance page at defaultTypeIndex, but
            // it also marks the amount uncommitted.
            if (!isFragmentLocked) {
                int index = fragmentList.indexOf(fragment);
                if (index >= 0 && index == defaultTypeIndex) {
                    applyAmountViews(costButtonView, costDetailView, false);
                    selectType(index);
                    isAmountCommitted = false;
                    isFragmentLocked = true;
                    return true;
                }
            }

            return false;
        }

        @Override
        public void resetPanel() {
            clearDigitInput();
        }

        @Override
        public void setPanelVisible(boolean value) {
            Fragment fragment = findCurrentFragment();
            if (fragment instanceof BaseAddTransObserverFragmentV12) {
                ((BaseAddTransObserverFragmentV12) fragment).onMemoFocusChanged(value);
            } else if (fragment instanceof AddTransBalanceFragmentV12) {
                ((AddTransBalanceFragmentV12) fragment).updateMemoFocus(value);
            }
        }

        @Override
        public void hidePanel() {
            if (saveLayout.getVisibility() == View.VISIBLE) {
                saveLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void clearPanel() {
            if (saveLayout.getVisibility() == View.GONE) {
                saveLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPanelHidden() {
            hideDigitPanel();
        }

        @Override
        public void setCostPanelActive(boolean isWheelEditing) {
            showDigitKeypad(isWheelEditing);
        }

        @Override
        public void setSaveEnabled(boolean enabled) {
            saveButton.setClickable(enabled);
        }

        @Override
        public void setSaveFinished(boolean finish) {
            saveAndNewButton.setClickable(finish);
        }

        @Override
        public void openKeypad(CostButton costButtonView, TextView costDetailView) {
            // Only a different amount view triggers the switch; the old hint is hidden and the
            // state marked uncommitted, so the next payout-like page gets savedAmountText.
            if (amountView != costButtonView) {
                if (amountHintView != null) {
                    amountHintView.setVisibility(View.GONE);
                }
                applyAmountViews(costButtonView, costDetailView, true);
                isAmountCommitted = false;
            }
        }

        @Override
        public void setMemoText(String content) {
            pendingAmount = content;
            hasPendingAmount = true;
        }
    };

    private void updateKeypadTypeState(int index) {
        // Nothing happens before the keypad exists. Payout, income and transfer check their keypad
        // tab, the template page hides the keypad, and every other type passes -1.
        if (digitPanel == null) {
            return;
        }

        int type = typePanel.getType(index);
        if (type == 1) {//收入
            digitPanel.setTransTypeCheckedState(1);
        } else if (type == 0) {//支出
            digitPanel.setTransTypeCheckedState(0);
        } else if (type == 2) {//转账
            digitPanel.setTransTypeCheckedState(2);
        } else if (type == 8) {//模板
            hideDigitPanel();
        } else {
            digitPanel.setTransTypeCheckedState(-1);
        }
    }

    private void clearDigitInput() {
        if (digitPanel != null) {
            digitPanel.setClearDigitInput(true);
        }
    }

    private void saveTypeOrder(List<Integer> typeOrder) {
        // Joins the type codes with commas and drops the trailing one, so [8, 0, 1] is saved as
        // 8,0,1.
        StringBuilder orderBuilder = new StringBuilder();
        for (Integer type : typeOrder) {
            orderBuilder.append(type).append(",");
        }
        orderBuilder.setLength(orderBuilder.length() - 1);
        AccountBookPreferences.getDefault().setAddTransactionTabConfig(orderBuilder.toString());
    }

    @Override
    public void onOrderChanged() {
        // The rebuild waits until the panel closes; see togglePanel.
        needsReload = true;
    }

    private void observeViewModel() {
        // Status 0 shows the bottom save area unless the template page is current; any other
        // status hides it.
        viewModel.getLastStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status == 0 && !(findCurrentFragment() instanceof AddTransTemplateFragmentV12)) {
                    onPanelRefresh(); //显示保存区域
                } else {
                    onPanelClosed(); //隐藏保存区域
                }
            }
        });

        viewModel.getFragment().observe(this, new Observer<Fragment>() {
            @Override
            public void onChanged(Fragment fragment) {
                // A fragment posted to the view model claims the start page like
                // onFragmentSelected, except that the amount state is left unchanged.
                int index = fragmentList.indexOf(fragment);
                if (index >= 0 && index == defaultTypeIndex) {
                    if (!isFragmentLocked) { //已经锁定的情况，不处理
                        isFragmentLocked = true;
                        selectType(index);
                    }
                }
            }
        });
    }

    /**
     * 上报浏览事件
     */
    private void trackBrowse() {
        //模板通知点击事件
        if (getIntent().getBooleanExtra("isStartFromReceiver", false)) {
            EventTracker6.logClickEvent("记账模板提醒_弹窗点击");
        }
        // Browse event without the type field.
        EventTracker6.logViewWithExtra("首页_记一笔_浏览", buildEventParamsString(false));
    }

    private void rebuildFragments(boolean isInitialBuild) {
        // Rebuilds pages in the panel's current order, reusing cached fragments, saves that order
        // and installs a new adapter.
        fragmentList.clear();
        List<Integer> typeOrder = typePanel.getTypeList();
        for (int type : typeOrder) {
            fragmentList.add(createFragment(type));
        }

        boolean isSolo = fragmentList.size() == 1;
        // With a single page there is nothing to switch to, so the arrow, the tabs and their side
        // views are hidden.
        if (isSolo) {
            dropDownArrow.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            tabLeftView.setVisibility(View.GONE);
            tabRightView.setVisibility(View.GONE);
        }

        saveTypeOrder(typeOrder);
        viewPager.setAdapter(new TransPagerAdapter(getSupportFragmentManager()));

        int preloadLimit;
        // Initial offscreen limit is 1 for a start index below 2, the start index itself for 2 or
        // 3, and every other page from 4 up; e.g. start 3 gives 3, start 5 with 16 pages gives 15.
        // After a reorder all pages are kept.
        if (isInitialBuild) {
            preloadLimit = (defaultTypeIndex < 2) ? 1 :
                    ((defaultTypeIndex >= 4) ? (fragmentList.size() - 1) : defaultTypeIndex);
        } else {
            preloadLimit = fragmentList.size() - 1;
        }

        viewPager.setOffscreenPageLimit(preloadLimit);
        // The tabs are rebuilt from the new adapter, then the panel's selection is selected again.
        tabLayout.setupWithViewPager(viewPager); //TabLayout及Title
        int selectedTabIndex = typePanel.getSelectedItem();
        tabLayout.selectTab(selectedTabIndex);
    }

    private void showNewbieIfNeeded() {
        // The guide needs a book that is not shared, payout as the current type, the standard
        // keyboard and no user account; otherwise the state is set to 2 so it is never offered
        // again.
        if (!AccountBookManager.getInstance().getCurrentBook().isShareBook()
                && typePanel.getType(currentTypeIndex) == 0
                && AccountBookPreferences.getDefault().getAddTransactionKeyboardType() == 0
                && !AccountManager.hasUserAccount()) {
            AppKv appKv = AppKv.instance;
            if (appKv.getAddTransGuideState() == 1) {
                EventTracker6.logView("新手引导7_记一笔页");
                // Marked as shown before the guide appears, so later launches do not reach this
                // again.
                appKv.setAddTransGuideState(2);
                new Handler(Looper.getMainLooper()).postDelayed(() -> showNewbieGuide(), 200L);
            }
        } else {
            AppKv.instance.setAddTransGuideState(2);
        }
    }

    /**
     * 显示记一笔页新手引导蒙层，高亮分类区域
     */
    private void showNewbieGuide() {
        // Darkens the toolbar with the same translucent color as the guide background;
        // dismissGuide and onRemoved clear it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setForeground(new ColorDrawable(Color.parseColor("#66000000")));
        }
        final int anchorX;
        final int anchorY;
        // Window position of the custom action bar view, used as padding for the guide layout; 0,0
        // when the view was never inflated.
        if (actionBarCustomView != null) {
            int[] location = new int[2];
            actionBarCustomView.getLocationInWindow(location);
            anchorX = location[0];
            anchorY = location[1];
        } else {
            anchorX = 0;
            anchorY = 0;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int statusBarHeight = StatusBarKt.getStatusBarHeight(getBaseContext());
        int toolbarHeight = toolbar.getHeight();
        View fragmentView = findCurrentFragment().getView();
        View categoryItem;
        int categoryBottom;
        // The highlight's bottom is the category row's screen bottom minus the toolbar height;
        // when the view or row is missing, 194 dp plus the status bar height is used.
        if (fragmentView != null && (categoryItem = fragmentView.findViewById(R.id.category_item_ly)) != null) {
            int[] location = new int[2];
            categoryItem.getLocationOnScreen(location);
            categoryBottom = location[1] + categoryItem.getHeight() - toolbarHeight;
        } else {
            categoryBottom = 0;
        }
        // Example for a 1080 px wide screen at 3 px per dp: left 36, top 114, right 1044, and
        // without a category row the bottom is 582 plus the status bar height.
        int left = ContextDimensionsKt.dipToPx(this, 12.0F);
        int top = ContextDimensionsKt.dipToPx(this, 38.0F);
        int right = screenWidth - ContextDimensionsKt.dipToPx(this, 12.0F);
        int bottom = categoryBottom == 0 ? ContextDimensionsKt.dipToPx(this, 194.0F) + statusBarHeight : categoryBottom;
        final RectF highlightRect = new RectF(left, top, right, bottom);
        // 12 is passed as raw pixels both to the highlight shape and to the drawn outline.
        final int cornerRadius = 12;
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        // Draws a 1 dp white outline around the highlight rectangle.
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(ContextDimensionsKt.dipToPx(AddTransActivityV12.this, 1.0F));
                        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
                    }
                }).build();
        // The guide can be cancelled by a tap anywhere; onRemoved then clears the toolbar layer
        // and isGuideShown.
        guideController = NewbieGuide.with(this).setLabel("anchor").anchor(findViewById(R.id.guide_layout_container))
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(highlightRect, HighLight.Shape.ROUND_RECTANGLE, cornerRadius, options)
                        .setLayoutRes(R.layout.add_trans_guide_layout)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // 引导内容按标题栏自定义视图的位置偏移
                                view.setPadding(anchorX, anchorY - statusBarHeight, 0, 0);
                            }
                        })
                        .setBackgroundColor(Color.parseColor("#66000000")).setEverywhereCancelable(true))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            toolbar.setForeground(new ColorDrawable());
                        }
                        isGuideShown = false;
                    }
                }).show();
        // Set right after show, so dismissGuide, back handling and the keypad callbacks know a
        // guide is up.
        isGuideShown = true;
    }

    /**
     * Callbacks for the growth page: the startup claim like onFragmentSelected, clickability of
     * the two bottom buttons, and memo text stored as in onMemoChanged.
     */
    private final FragmentCallbacks growListener = new FragmentCallbacks() {
        @Override
        public void setCurrentFragment(Fragment fragment) {
            if (!isFragmentLocked) { //已经锁定的情况，不处理
                int index = fragmentList.indexOf(fragment);
                if (index >= 0 && index == defaultTypeIndex) {
                    selectType(index);
                    isAmountCommitted = false;
                    isFragmentLocked = true;
                }
            }
        }

        @Override
        public void setLoading(boolean b) {
            saveButton.setClickable(b);
        }

        @Override
        public void showMessage(String str) {
            pendingAmount = str;
            hasPendingAmount = true;
        }

        @Override
        public void setRefreshing(boolean b) {
            saveAndNewButton.setClickable(b);
        }
    };

    /**
     * Callbacks for the breastfeeding page: bottom button clickability, hiding and showing the
     * save area, and the startup claim through onFragmentSelected; memo and keyboard callbacks do
     * nothing.
     */
    private final BreastFeedTransFragment.PanelListener breastFeedListener = new BreastFeedTransFragment.PanelListener() {

        @Override
        public void onMemoChanged(String key) {

        }

        @Override
        public void setNavigationEnabled(boolean finish) {
            saveAndNewButton.setClickable(finish);
        }

        @Override
        public void setSaveEnabled(boolean enable) {
            saveButton.setClickable(enable);
        }

        @Override
        public void notifyKeyboardVisibility(boolean isMethodCall) {
        }

        @Override
        public void notifyPanelHidden() {
            if (saveLayout.getVisibility() == View.VISIBLE) {
                saveLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void notifyAllHidden() {
            if (saveLayout.getVisibility() == View.GONE) {
                saveLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void notifyListenerReady(Fragment fragment) {
            AddTransActivityV12.this.onFragmentSelected(fragment);
        }
    };

    /**
     * Callbacks for the aid-feed page, with the same effects as the breastfeeding listener under
     * other method names.
     */
    private final AidFeedTransFragment.AidFeedTransListener aidFeedListener = new AidFeedTransFragment.AidFeedTransListener() {

        @Override
        public void onMemoChanged(String key) {

        }

        @Override
        public void setInputEnabled(boolean finish) {
            saveAndNewButton.setClickable(finish);
        }

        @Override
        public void setSaveEnabled(boolean enable) {
            saveButton.setClickable(enable);
        }

        @Override
        public void setPanelVisible(boolean isMethodCall) {

        }

        @Override
        public void onContentUpdated() {
            if (saveLayout.getVisibility() == View.VISIBLE) {
                saveLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPanelReset() {
            if (saveLayout.getVisibility() == View.GONE) {
                saveLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFragmentReady(Fragment fragment) {
            AddTransActivityV12.this.onFragmentSelected(fragment);
        }
    };

    /**
     * Callbacks for the excrement page, with the same effects as the breastfeeding listener under
     * other method names.
     */
    private final ExcrementTransFragment.ExcrementTransListener excrementListener = new ExcrementTransFragment.ExcrementTransListener() {

        @Override
        public void onMemoChanged(String key) {

        }

        @Override
        public void setLoading(boolean finish) {
            saveAndNewButton.setClickable(finish);
        }

        @Override
        public void setSaving(boolean enable) {
            saveButton.setClickable(enable);
        }

        @Override
        public void setPanelVisible(boolean isMethodCall) {

        }

        @Override
        public void onPanelShown() {
            if (saveLayout.getVisibility() == View.VISIBLE) {
                saveLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPanelReset() {
            if (saveLayout.getVisibility() == View.GONE) {
                saveLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFragmentAttached(Fragment fragment) {
            AddTransActivityV12.this.onFragmentSelected(fragment);
        }
    };

    /**
     * Callbacks for the sleep page, with the same effects as the breastfeeding listener under
     * other method names.
     */
    private final SleepTransFragment.SleepTransListener sleepListener = new SleepTransFragment.SleepTransListener() {

        @Override
        public void onMemoChanged(String key) {

        }

        @Override
        public void setTabsEnabled(boolean finish) {
            saveAndNewButton.setClickable(finish);
        }

        @Override
        public void setSaveEnabled(boolean enable) {
            saveButton.setClickable(enable);
        }

        @Override
        public void setKeyboardVisible(boolean isMethodCall) {

        }

        @Override
        public void onPanelShown() {
            if (saveLayout.getVisibility() == View.VISIBLE) {
                saveLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPanelHiding() {
            if (saveLayout.getVisibility() == View.GONE) {
                saveLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFragmentAttached(Fragment fragment) {
            AddTransActivityV12.this.onFragmentSelected(fragment);
        }
    };

    private void onFragmentSelected(Fragment fragment) {
        // Shared startup claim for the record pages: only the page at defaultTypeIndex, and only
        // before any claim, selects itself, marks the amount uncommitted and locks further claims.
        if (!isFragmentLocked) { //已经锁定的情况，不处理
            int index = fragmentList.indexOf(fragment);
            if (index >= 0 && index == defaultTypeIndex) {
                selectType(index);
                isAmountCommitted = false;
                isFragmentLocked = true;
            }
        }
    }

    private void trackTypeHint(int type) {
        // Per-type top-navigation tracking; height and weight log a view event, and types 12 to 15
        // log the browse event including the type.
        if (8 == type) { //模板
            EventTracker6.logClickEvent("记一笔_顶部导航_模板");
        } else if (type == 0) { //支出
            EventTracker6.logClickEvent("记一笔_顶部导航_支出");
        } else if (1 == type) { //收入
            EventTracker6.logClickEvent("记一笔_顶部导航_收入");
        } else if (2 == type) { //转账
            EventTracker6.logClickEvent("记一笔_顶部导航_转账");
        } else if (3 == type) { //余额
            EventTracker6.logClickEvent("记一笔_顶部导航_余额");
        } else if (4 == type) { //借贷
            EventTracker6.logClickEvent("记一笔_顶部导航_借贷");
        } else if (5 == type) { //代付
            EventTracker6.logClickEvent("记一笔_顶部导航_代付");
        } else if (6 == type) { //报销
            EventTracker6.logClickEvent("记一笔_顶部导航_报销");
        } else if (7 == type) { //退款
            EventTracker6.logClickEvent("记一笔_顶部导航_退款");
        } else if (9 == type) { //成长
            EventTracker6.logClickEvent("记一笔_顶部导航_成长");
        } else if (10 == type) { //身高
            // 浏览
            EventTracker6.logView("记一笔_身高");

        } else if (11 == type) { //体重
            // 浏览
            EventTracker6.logView("记一笔_体重");

        } else if (12 == type || 13 == type || 14 == type || 15 == type) { //哺乳辅食便便睡眠
            EventTracker6.logViewWithExtra("首页_记一笔_浏览", buildEventParamsString(true));
        }
    }

    /** What GuideLayoutInflatedListener / GuideTargetClickListener (the guide's tip layout pieces) reach of this screen. */
    static Fragment getCurrentFragment(AddTransActivityV12 activity) {
        return activity.findCurrentFragment();
    }

    /**
     * Gives the guide's tip layout pieces the container of the lazily created keypad, which is
     * null until setupDigitPanel runs.
     */
    static FrameLayout getDigitPanelContainer(AddTransActivityV12 activity) {
        return activity.digitPanelContainer;
    }

    /**
     * Lets those pieces close the guide the same way the toolbar and keypad callbacks do.
     */
    static void dismissGuideFromPanel(AddTransActivityV12 activity) {
        activity.dismissGuide();
    }
}
