/*
 * Drives a screen that creates or edits a transaction template of type 0 (expense), 1 (income) or
 * 3 (transfer), with bottom wheel panels for category, account, transfer accounts, member,
 * merchant, project, date and a reminder repeat and time. onActivityCreated reads the arguments,
 * finds the views and binds listeners, then initData loads the stored template or the defaults
 * into the selected* fields, binds them to the rows and starts DataTask to fill the wheel lists
 * off the main thread. onClick routes taps: it closes the previously edited item's panel through
 * onEditItemSelected and opens the tapped one through onEditItemPanelShow, with panels inflated
 * lazily and kept in cachedPanels. trySaveTemplate validates and copies the selections into
 * editingTemplate, then SaveTemplateTask writes it, schedules an alarm and adds or removes a
 * calendar event. Actions handled in onReceive2, and results of launched add, edit and search
 * screens, reload the cached lists and re-sync the wheels.
 */
package com.beltezo.biz.addtrans.fragment;

import com.beltezo.biz.addtrans.adapter.AccountGroupWheelViewAdapterV12;
import com.beltezo.biz.addtrans.adapter.CategoryWheelViewAdapterV12;
import com.beltezo.biz.addtrans.adapter.ProjectWheelViewAdapter;
import com.beltezo.biz.addtrans.adapter.RemindRepeatTypeAdapter;
import com.beltezo.biz.addtrans.adapter.CorpProjectSelectWayWheelViewAdapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.biz.addtrans.activity.CorpDataSearchActivityV12;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.data.kv.AppKv;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.CorpProjectSelectWayVo;
import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.wheelview.WheelDatePickerV12;
import com.beltezo.widget.wheelview.WheelTransTemplatePickerV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;
import com.ixterio.permissionx.PermissionScreenTips;
import com.ixterio.ui.tablayout.SuiTabLayout;
import com.ixterio.voicesdk.ui.RecognizerActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountDao;
import unnamed.AccountWheelAdapter;
import unnamed.AclPermissionService;
import unnamed.AmountInputFilter;
import unnamed.AppContextHolder;
import unnamed.BookServiceHolder;
import unnamed.CalendarEventHelper;
import unnamed.PermissionGuideHelper;
import unnamed.CategoryDao;
import unnamed.CollectionUtils;
import unnamed.CorporationDao;
import unnamed.CorporationWheelAdapter;
import unnamed.AmountTextSizeWatcher;
import unnamed.DatePartsUtils;
import unnamed.ContextDimensionsKt;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker;
import unnamed.AddTransHelper;
import com.zenlanix.tlog.TLog;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils;
import unnamed.NullSafeEquals;
import unnamed.PendingIntentFactory;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.ProjectDao;
import unnamed.TransTemplateUtil;
import unnamed.TransactionRecord2;
import unnamed.AccountGroupHolder;
import unnamed.AccountManager;
import unnamed.CommonUtil;
import unnamed.DateUtil;
import unnamed.GuideEntranceCache;
import unnamed.WidgetManager;
import unnamed.ServiceRegistry;
import unnamed.StringUtils;
import com.ixterio.ui.dialog.SuiAlertDialog;
import unnamed.AppPreferences;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import unnamed.AccountBookConfig;
import com.beltezo.book.db.service.TransactionTemplateService;
import unnamed.ViewAnimations2;
import unnamed.ViewThemeHelper;
import unnamed.PackageGate;

/**
 * 流水快选模板界面
 */
public class NewEditTransTemplateFragmentV12 extends BaseObserverFragment implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * Format string taking a single argument; bindViews and the reminder listeners fill it with
     * the next reminder time from TransTemplateUtil.advanceToFuture, formatted to the minute. It
     * is read once from the application context when the class is loaded.
     */
    private static final String REMIND_FORMAT = AppContextHolder.application.getString(R.string.trans_common_res_id_761);// 时间提醒格式

    private Activity hostActivity;
    private LayoutInflater inflater;
    private InputMethodManager inputManager;
    /**
     * Height wraps its content. Only the transfer account panel is added to wheelContainerLy with
     * these params; every other panel uses fullLayoutParams, which initData builds to fill both
     * dimensions.
     */
    private LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams fullLayoutParams;
    private Animation slideUpAnim;
    /**
     * Passed to every hideSoftInputFromWindow call in hideKeyboard. bindListeners builds it as an
     * InputResultReceiver, which clicks tabOkBtn when the input method reports RESULT_SHOWN.
     */
    private ResultReceiver inputResultReceiver;
    // 已创建的滚轮面板，按面板编号缓存
    private SparseArray<View> cachedPanels = new SparseArray<>(11);

    private RelativeLayout costBtnRl;
    private View costLineView;
    private CostButton costBtn;
    private AddTransItemV12 categoryItem;
    private View templateNameLy;
    private EditText templateNameEt;
    private TextView templateNameTv;
    private LinearLayout accountItemLy;
    private TextView accountItemTv;
    private TextView transferOutTitleTv;
    private TextView transferInTitleTv;
    private TextView transferOutAccountTv;
    private TextView transferInAccountTv;
    private View transferLineView;
    private AddTransItemV12 accountRowItem;
    private FrameLayout memberItemFl;
    private AddTransItemV12 memberItem;
    private View closeMemberItem;
    private FrameLayout corpItemLy;
    private AddTransItemV12 corpItemView;
    private View closeCorpItem;
    private FrameLayout projectItemLy;
    private AddTransItemV12 projectItem;
    private View closeProjectItem;
    private LinearLayout timeItemLy;
    private View timeItemView;
    private View closeTimeItem;
    private AddTransItemV12 timeItem;
    private LinearLayout addMemberLl;
    private TextView addMemberTv;
    private LinearLayout addCorpLl;
    private TextView addCorpTv;
    private LinearLayout addProjectLl;
    private TextView addProjectTv;
    private LinearLayout adTradeTimeLl;
    private TextView dateTv;
    private LinearLayout remindTimeLl;
    private TextView remindTypeTv;
    private TextView remindTimeTv;
    private View remindTimeLine;
    private LinearLayout memoLy;
    private TextView memoTitleTv;
    private EditText memoEt;
    private ImageView voiceInputIv;
    private FrameLayout panelLy;
    private RelativeLayout panelControlRl;
    private LinearLayout addOrEditTabLy;
    private ImageView ivAddTransPanelEdit;
    private SuiTabLayout remindTypeTab;
    private Button tabOkBtn;
    private FrameLayout hookLayout;
    private View hookRedDot;
    private ImageView ivAddTransPanelSearch;
    private ImageView panelEditSearchDivider;
    private LinearLayout wheelContainerLy;
    private SuiTabLayout dateTab;

    private LinearLayout categoryPanelLayout;
    private LinearLayout transferPanelLayout;
    private LinearLayout accountPanelLayout;
    private LinearLayout repeatPanelLayout;
    private LinearLayout memberPanelLayout;
    private LinearLayout corpPanelLayout;
    private LinearLayout projectPanelLayout;

    private WheelViewV12 categoryFirstWheel;// 分类大类滚轮
    private WheelViewV12 categorySecondWheel;// 分类子类滚轮
    private LinearLayout categoryAddLl;
    private TextView categoryAddTv;
    private WheelViewV12 outAccountWheel;// 转出账户滚轮
    private WheelViewV12 inAccountWheel;// 转入账户滚轮
    private LinearLayout outAccountAddLl;
    private TextView outAccountAddTv;
    private LinearLayout inAccountAddLl;
    private TextView inAccountAddTv;
    private WheelViewV12 accountGroupWheel;// 账户组滚轮
    private WheelViewV12 accountWheel;// 账户滚轮
    private LinearLayout accountAddLl;
    private TextView accountAddTv;
    private WheelViewV12 repeatWheel;// 重复滚轮
    private WheelTransTemplatePickerV12 remindPicker;
    private WheelViewV12 memberWheel;// 成员滚轮
    private WheelViewV12 memberSecondWheel;// 成员第二级滚轮
    private LinearLayout memberAddLl;
    private TextView memberAddTv;
    private WheelViewV12 corpWheel;// 商家一级滚轮
    private WheelViewV12 corpSecondWheel;// 商家二级滚轮
    private LinearLayout corpAddLl;
    private TextView corpAddTv;
    private WheelViewV12 projectFirstWheel;// 项目滚轮
    private WheelViewV12 projectSecondWheel;// 项目第二级滚轮
    private LinearLayout projectAddLl;
    private TextView projectAddTv;
    private WheelDatePickerV12 datePicker;

    private CategoryWheelViewAdapterV12 categoryFirstAdapter;
    private CategoryWheelViewAdapterV12 categorySecondAdapter;
    private AccountWheelAdapter outAccountAdapter;// 转出账户
    private AccountWheelAdapter inAccountAdapter;// 转入账户
    private AccountGroupWheelViewAdapterV12 groupAdapter;// 账户组
    private AccountWheelAdapter accountAdapter;// 账户
    private RemindRepeatTypeAdapter repeatAdapter;// 重复类型
    private ProjectWheelViewAdapter memberAdapter;
    private CorporationWheelAdapter corpAdapter;
    private ProjectWheelViewAdapter projectAdapter;
    private CorpProjectSelectWayWheelViewAdapter selectWayAdapter;
    private CorpProjectSelectWayWheelViewAdapter corpSelectWayAdapter;

    private AccountBookConfig transDataProvider;
    private TransactionTemplateService templateManager;
    private CategoryDao categoryRepo;
    private AccountDao accountRepo;

    /**
     * Filled in loadTemplateNames from every stored template, and null until DataTask or
     * RefreshDataTask runs. isNameTaken treats null or empty as no name taken, so uniqueName
     * returns its input unchanged before loading finishes.
     */
    private Set<String> templateNameSet;// 已经存在的模板名称集合
    private List<CategoryVo> categoryFirstList;
    private List<AccountVo> outAccounts = new ArrayList<>();
    private List<AccountVo> inAccounts = new ArrayList<>();
    private List<AccountGroupVo> accountGroups;
    /**
     * Maps each account group to the accounts listed under it, and accountGroupMap below maps each
     * account back to its group. For expense and income templates both come from the account cache
     * in loadAccountData, and ensureAccountGroups or applyAccountFromSearch may add entries. The
     * group wheel, the account wheel and the account row all read these same three structures.
     */
    private Map<AccountGroupVo, List<AccountVo>> groupAccounts;
    private Map<AccountVo, AccountGroupVo> accountGroupMap;
    private List<ProjectVo> memberList;
    private List<ProjectVo> recentMemberList;
    /**
     * Points at either recentMemberList (memberLevelState 0) or memberList (state 1). The member
     * second wheel reads its rows from this list by index, so the list must be swapped together
     * with memberAdapter's data, as refreshMemberWheelPanel does. The merchant and project display
     * lists follow the same two-list scheme with corpSelectState and projectFirstIndex.
     */
    private List<ProjectVo> memberDisplayList;
    private List<CorpProjectSelectWayVo> selectWays;
    private List<CorpProjectSelectWayVo> corpSelectWays;
    private List<CorporationVo> corpList;
    private List<CorporationVo> nearbyCorpList;
    private List<CorporationVo> corpDisplayList;
    private List<ProjectVo> projectList;
    private List<ProjectVo> projectNearbyList;
    private List<ProjectVo> projectDisplayList;

    private CategoryVo defaultIncomeCategory;
    private CategoryVo defaultExpenseCategory;
    private TransactionTemplateVo editingTemplate = new TransactionTemplateVo();// 保存时写入数据库的模板
    private TransactionTemplateVo originalTemplate = new TransactionTemplateVo();// 编辑前的模板，用于日志对比
    private String templateName;// 模板名称
    private String originalTemplateName;// 原始模板名称
    /**
     * validateTemplate parses it from costBtn's text and writes it to both the out and in money of
     * the template; loadFromTemplate rounds the stored out money with MoneyFormatUtil.round.
     */
    private double cost;// 总费用
    private CategoryVo selectedCategory;// 所选的分类
    private ProjectVo selectedProject;// 项目
    private ProjectVo selectedMember;// 成员
    private AccountVo selectedAccount;// 交易账户
    private AccountVo selectedOutAccount;// 转账的转出账户
    private AccountVo selectedInAccount;// 转账的转入账户
    private CorporationVo selectedCorp;// 商家
    private String memo;// 备注
    /**
     * Integer.MIN_VALUE means no reminder; loaded templates then have firstRemindTime 0 and the
     * reminder row shows the "none" string. Other values come from TransactionRecord2.getTypeCode
     * for the repeat wheel row. Type 0 shows the time alone, while types 1 to 8 get a prefix from
     * formatRemindText and a calendar recurrence rule when saved.
     */
    private int firstRepeatType = Integer.MIN_VALUE;// 重复类型
    private long firstRemindTime = 0L;// 首次提醒时间, 毫秒数

    private int categoryFirstIndex;// 一级分类选中项索引
    private int categorySecondIndex;// 二级分类选中项索引
    private int outAccountIndex;
    private int inAccountIndex;
    private int accountGroupIndex;// 账户组选中项索引
    private int accountIndexInGroup;// 账户组内账户选项索引
    private int memberSecondIndex;
    /**
     * Index of the member first wheel: 0 shows recentMemberList and 1 shows memberList.
     * updateMemberSelection and applyMemberFromSearch set it to 1 when the chosen member is only
     * in the full list, and createMemberPanel can move it from 0 to 1 before showing.
     */
    private int memberLevelState;
    /**
     * Index of the merchant first wheel: 0 shows nearbyCorpList and 1 shows corpList. loadCorpData
     * picks corpDisplayList from it, and onSearchItemClick passes an extra to the search screen
     * only when it is 1.
     */
    private int corpSelectState;
    private int corpSecondIndex;
    private int nearbyCorpIndex;
    /**
     * Index of the project first wheel: 0 shows projectNearbyList and 1 shows projectList.
     * loadProjectData and refreshProjectWheelPanel read it to choose projectDisplayList.
     */
    private int projectFirstIndex;
    private int projectSecondIndex;

    // 当前编辑项的视图id，决定滚轮面板显示的内容
    private int editingItemId;
    // 最近一次编辑项的视图id，在 onActivityResult 中使用
    private int lastEditItemId;
    /**
     * -1 until initData sets it to 1, just before bindViews. createCorpPanel and the merchant
     * second wheel listener only update selectedCorp and run the state logic when it is 1;
     * otherwise they record the row in nearbyCorpIndex.
     */
    private int initState = -1;// 初始化数据的状态
    /**
     * True while a wheel panel or the cost input is shown. showPanelContainer and expandCostInput
     * set it, and hidePanels and collapseCostInput clear it. onClick uses it so that tapping the
     * already edited row again closes its panel instead of reopening it.
     */
    public boolean panelOpen = false;
    /**
     * Set true right before each setText on templateNameEt made by the code. The name watcher
     * reads it to tell that change apart from typing and resets it to false after every change, so
     * it covers exactly one edit.
     */
    private boolean nameUserEdited = false;// 名称正由代码设置
    /**
     * Once the watcher sets it, nothing in this class clears it. While true, the automatic naming
     * from the category, the transfer accounts and DataTask is skipped, so a name the user typed
     * is not overwritten.
     */
    private boolean nameEdited = false;// 名称已被用户修改
    private boolean reservedFlag = false;
    private OnPanelListener panelListener;
    /**
     * Starts true and is recomputed by ensureAccountGroups. While true, tapping the account row
     * opens the account group selector with request code 2 instead of a wheel that would hold only
     * the placeholder account.
     */
    private boolean accountGroupsPlaceholder = true;// 账户是否为占位数据
    private long templateId;// 模板ID
    /**
     * readArguments reads "state" but then sets this field from the id alone: id 0 gives 1 (new,
     * isStateNew) and any other id gives 2 (edit, isStateEdit).
     */
    private int templateState = 2;// 模板状态-新建还是编辑
    private int templateType;// 模板类型-支出/收入/转账
    private String categoryName;// 传入的分类名称
    /**
     * Holds R.id.memo_et or R.id.template_name_et, whichever input was tapped last. onClick uses
     * it to deselect the other input's row when focus moves between the two.
     */
    private int lastFocusedId = 0;// 最后获得焦点的输入框
    private OnEditListener editListener;
    private boolean memoFocused;
    private boolean memoJustFocused;
    /**
     * True until the first bindViews finishes. While true, showing the member, merchant or project
     * row does not auto-click it, and bindViews selects the cost input only on this first pass.
     */
    private boolean initialSetup = true;
    /**
     * initData sets it to DateUtil.now(). The date picker merges changed parts into it, and
     * validateTemplate stores it as the created time of a new template or the last update time of
     * an edited one.
     */
    private long transDate;// 交易时间
    /**
     * Set from trySaveTemplate's argument. When true, saving first needs calendar permission, and
     * SaveTemplateTask adds a calendar event for templates that have a repeat type.
     */
    private boolean pendingSave;// 是否同步到日历

    /** A placeholder category carrying only a name (id 0). */
    private static CategoryVo namedCategory(String name) {
        CategoryVo vo = CategoryVo.createDefault();
        vo.setName(name);
        return vo;
    }

    /**
     * Builds the reminder summary from the repeat type and an already formatted time. Type 0
     * returns the time unchanged, and types 1 to 8 prepend a localized string resource and a
     * space. Any other value uses an empty prefix, so type 9 with time "09:00" yields " 09:00"
     * with a leading space.
     */
    private static String formatRemindText(int repeatType, String time) {
        String prefix;
        switch (repeatType) {
            case 0:
                return time;
            case 1:
                prefix = AppContextHolder.application.getString(R.string.trans_common_res_id_356);
                break;
            case 2:
                prefix = AppContextHolder.application.getString(R.string.trans_common_res_every_week);
                break;
            case 3:
                prefix = AppContextHolder.application.getString(R.string.trans_common_res_id_358);
                break;
            case 4:
                prefix = AppContextHolder.application.getString(R.string.trans_common_res_id_359);
                break;
            case 5:
                prefix = AppContextHolder.application.getString(R.string.trans_common_res_id_360);
                break;
            case 6:
                prefix = AppContextHolder.application.getString(R.string.trans_common_res_id_361);
                break;
            case 7:
                prefix = AppContextHolder.application.getString(R.string.trans_common_res_id_362);
                break;
            case 8:
                prefix = AppContextHolder.application.getString(R.string.QuickAddTransFragment_res_id_30);
                break;
            default:
                prefix = "";
                break;
        }
        return prefix + " " + time;
    }

    /**
     * Logs a click event whose content records whether the red dot was showing. The first click
     * with the dot visible stores the shown flag in AppKv, which initViews and setUserVisibleHint
     * read to keep the dot hidden afterwards. The finance market page opens only while
     * hostActivity is set.
     */
    private void onHookClick(View view) {
        if (hookRedDot.getVisibility() == View.VISIBLE) {
            EventTracker.clickWithContent("\u8bb0\u4e00\u7b14\u5f39\u7a97\u9875_\u66f4\u591a\u6837\u5f0f",
                    "{\"content\": \"\u6709\u7ea2\u70b9\"}");
            AppKv.INSTANCE.setShowedAddTransWheelPanelUpgradeBookHookRedDot(true);
            hookRedDot.setVisibility(View.GONE);
        } else {
            EventTracker.clickWithContent("\u8bb0\u4e00\u7b14\u5f39\u7a97\u9875_\u66f4\u591a\u6837\u5f0f",
                    "{\"content\": \"\u65e0\u7ea2\u70b9\"}");
        }
        if (hostActivity != null) {
            WidgetManager.getFinanceApi().startFinanceMarketActivity(hostActivity,
                    "https://m.app.example/book-detail/index.html?isCloud=true&env=prod&id=784432120096432129&type=0");
        }
    }

    /**
     * Clears the selected state of the name and memo rows through deselectView, which also hides
     * their text cursors. It runs before a panel opens, so only one row looks active.
     */
    private void clearInputSelection() {
        if (templateNameLy.isSelected()) {
            templateNameLy.setSelected(false);
            deselectView(templateNameLy);
        }
        if (memoLy.isSelected()) {
            memoLy.setSelected(false);
            deselectView(memoLy);
        }
    }

    /**
     * Forwards to the host's OnEditListener when one is attached; the only caller reports costBtn
     * with focused false when the cost input opens.
     */
    private void notifyTextFocusChanged(TextView view, boolean focused) {
        if (editListener != null) {
            editListener.onTextFocusChanged(this, view, focused);
        }
    }

    /**
     * Public save entry. validateTemplate runs before the permission check and again after it;
     * each run re-reads the name and memo fields, shows a toast on the first failed rule and
     * rewrites editingTemplate. grantPermission reports a refusal by throwing
     * AclPermissionException, whose message is shown as a toast. When calendar sync is requested
     * without calendar permission, requestCalendarPermission takes over and its grant callback
     * starts the save; otherwise the save task starts at once.
     */
    public void trySaveTemplate(boolean pendingSave) {
        this.pendingSave = pendingSave;
        setResultIfDirty();
        AclPermissionService aclService = BookServiceHolder.getInstance().getAclService();
        if (!validateTemplate()) {
            return;
        }
        boolean permitted;
        try {
            aclService.grantPermission(AclPermission.TRANSACTION);
            permitted = true;
        } catch (AclPermissionException e) {
            ToastUtil.show(e.getMessage());
            permitted = false;
        }
        if (permitted) {
            if (!validateTemplate()) {
                return;
            }
            if (this.pendingSave && !PermissionGuideHelper.hasCalendarPermission()) {// 检查是否有日历权限
                requestCalendarPermission();
                return;
            }
            saveTemplateTask();
        }
    }

    /**
     * memoJustFocused becomes true only on a false-to-true change, so two memo taps in a row give
     * true and then false. updateMemoHint acts only when focus is false.
     */
    private void updateMemoFocus(boolean focus) {
        memoJustFocused = focus && !memoFocused;
        memoFocused = focus;
        updateMemoHint(focus);
    }

    private void loadData() {
        new DataTask().execute();
    }

    /**
     * Runs after bindViews in initData, so when PackageGate.isRestrictedForAdFeature returns false
     * the voice button is hidden, whatever visibility the memo mode in bindViews gave it.
     */
    private void checkVoiceSupport() {
        if (!PackageGate.isRestrictedForAdFeature()) {
            voiceInputIv.setVisibility(View.GONE);
        }
    }

    private void saveTemplateTask() {
        new SaveTemplateTask().execute();
    }

    /**
     * Like every hide panel method, this calls hidePanels first to close the shared container and
     * notify the listener. It then hides only this item's panel layout and clears its row's
     * selected state.
     */
    private void hideProjectPanel() {
        hidePanels();
        projectPanelLayout.setVisibility(View.GONE);
        deselectView(projectItemLy);
    }

    // 转账模板未命名时，用转出、转入账户名生成模板名称
    private void updateTransferName() {
        // Runs only when both transfer accounts are set, the user has not typed a name and
        // originalTemplateName is empty, which holds for new templates opened without a category
        // name. The name joins the out and in account names with a string resource between them
        // and passes through uniqueName, so a transfer from "Cash" to "Bank" gets that joined
        // text, or the same text plus "1" if it is taken. nameUserEdited is raised so the watcher
        // does not count this setText as a user edit.
        if (selectedOutAccount != null && selectedInAccount != null && !nameEdited
                && TextUtils.isEmpty(originalTemplateName)) {
            String name = uniqueName(selectedOutAccount.getName()
                    + AppContextHolder.application.getString(R.string.trans_common_res_id_303)
                    + selectedInAccount.getName());
            nameUserEdited = true;
            templateNameEt.setText(name);
            templateNameEt.setSelection(templateNameEt.getText().length());
        }
    }

    /**
     * Same order as the other show panel methods: make the item's layout visible, mark its row
     * selected, then show the shared container, which also calls OnPanelListener.onPanelOpen.
     */
    private void showProjectPanel() {
        projectPanelLayout.setVisibility(View.VISIBLE);
        selectView(projectItemLy);
        showPanelContainer();
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        // getArguments must be non-null, since the id, state, templateType and categoryName keys
        // are read without a check. Missing numeric keys fall back to 0, 1 and 0.
        Bundle arguments = getArguments();
        templateId = arguments.getLong("id", 0L);
        templateState = arguments.getInt("state", 1);
        templateType = arguments.getInt("templateType", 0);
        categoryName = arguments.getString("categoryName");
        // 目前使用两种状态，新建模板/编辑模板
        if (templateId == 0L) {
            templateState = 1;
        } else {
            templateState = 2;
        }
    }

    public TextView getCostButton() {
        return costBtn;
    }

    /**
     * Re-syncs the account wheels with reloaded lists. For expense and income, the selected
     * account is reloaded from the repository when accountRepo.isAccountDefault accepts its id;
     * otherwise it is replaced by the first account of the first group. selectedAccount must be
     * non-null here. The group wheel moves to the account's group (or row 0) and the account wheel
     * to the account inside it, and the method returns early when that group has no account list.
     * For transfers it keeps earlier selections that are still listed.
     */
    private void refreshAccountWheels() {
        if (isExpenseType() || isIncomeType()) {
            if (accountGroupWheel != null) {
                accountGroupWheel.invalidateWheel(true);
            }
            groupAdapter.setData(accountGroups);
            if (accountRepo.isAccountDefault(selectedAccount.getId())) {
                selectedAccount = accountRepo.getAccount(selectedAccount.getId(), false);
            } else if (CollectionUtils.isNotEmpty(accountGroups)) {
                AccountGroupVo defaultGroup = accountGroups.get(0);
                selectedAccount = groupAccounts.get(defaultGroup).get(0);
            }
            accountRowItem.setContent(selectedAccount.getNameAndCurrencyType());
            if (accountGroupWheel != null) {
                AccountGroupVo selectedGroup = accountGroupMap.get(selectedAccount);
                int groupIndex = accountGroups.indexOf(selectedGroup);
                if (groupIndex < 0) {
                    groupIndex = 0;
                }
                accountGroupWheel.setCurrentItem(groupIndex);
                if (accountWheel != null) {
                    accountWheel.invalidateWheel(true);
                }
                List<AccountVo> groupChildren = groupAccounts.get(selectedGroup);
                if (groupChildren == null) {
                    return;
                }
                accountAdapter.setData(groupChildren);
                int childIndex = groupChildren.indexOf(selectedAccount);
                if (childIndex < 0) {
                    childIndex = 0;
                }
                if (accountWheel != null) {
                    accountWheel.setCurrentItem(childIndex);
                }
            }
        } else if (isTransferType()) {
            // After loadAccountData has run in transfer mode, inAccounts is the same list object
            // as outAccounts, so the placeholder added here also fills inAccounts and the second
            // emptiness check finds it already present.
            if (outAccounts.isEmpty()) {
                outAccounts.add(new AccountVo(
                        AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_165), "CNY"));
            }
            if (selectedOutAccount != null) {
                // The list entry equal to the old selection replaces it, so the wheel index
                // lookups below find the same instance. A selection that is no longer listed falls
                // back to row 0.
                int outIndex = outAccounts.indexOf(selectedOutAccount);
                if (outIndex != -1) {
                    selectedOutAccount = outAccounts.get(outIndex);
                } else {
                    selectedOutAccount = outAccounts.get(0);
                }
            } else {
                selectedOutAccount = outAccounts.get(0);
            }
            if (inAccounts.isEmpty()) {
                inAccounts.add(new AccountVo(
                        AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_165), "CNY"));
            }
            if (selectedInAccount != null) {
                int inIndex = inAccounts.indexOf(selectedInAccount);
                if (inIndex != -1) {
                    selectedInAccount = inAccounts.get(inIndex);
                } else {
                    selectedInAccount = inAccounts.get(0);
                }
            } else {
                selectedInAccount = inAccounts.get(0);
            }
            // A transfer needs two different accounts, so when both sides resolve to the same one
            // and a second row exists, the in side moves to row 1. With lists [A, B] and both set
            // to A, the in account becomes B. A one-account list leaves both sides on A, which
            // validateTemplate then rejects.
            if (selectedInAccount.equals(selectedOutAccount) && inAccounts.size() >= 2) {
                selectedInAccount = inAccounts.get(1);
            }
            outAccountAdapter.setData(outAccounts);
            inAccountAdapter.setData(inAccounts);
            if (outAccountWheel != null && inAccountWheel != null) {
                outAccountWheel.invalidateWheel(true);
                outAccountWheel.setCurrentItem(outAccountAdapter.getItems().indexOf(selectedOutAccount));
                inAccountWheel.invalidateWheel(true);
                inAccountWheel.setCurrentItem(inAccountAdapter.getItems().indexOf(selectedInAccount));
            }
        }
    }

    /**
     * 解析出费用控件中的值
     */
    private double parseCostText(TextView costTv) {
        // Returns 0.0 for a null view, empty text, or a lone "-" or ".", which can appear while
        // the user is typing. Other text goes through MoneyFormatUtil.parse, so "12.50" gives
        // 12.5. A ParseException is logged, a toast is shown and 0.0 is returned.
        double cost = 0.0;
        if (costTv != null && !TextUtils.isEmpty(costTv.getText())) {
            String costStr = costTv.getText().toString();
            if (!TextUtils.isEmpty(costStr) && !"-".equals(costStr) && !".".equals(costStr)) {
                try {
                    cost = MoneyFormatUtil.parse(costStr).doubleValue();
                } catch (ParseException e) {
                    TLog.error("", "trans", "NewEditTransTemplateFragment", e);
                    ToastUtil.show(getString(R.string.trans_common_res_id_733));
                }
            }
        }
        return cost;
    }

    /**
     * selectedCategory is a root whose selected child is the first-level category, and that
     * category's selected child is the second-level one. When categoryRepo.isDeleted returns true
     * for the current first-level id, both levels are reloaded by id, and the second level falls
     * back to the first subcategory of the reloaded parent or to an empty category. Otherwise the
     * first entry of categoryFirstList and its first subcategory are used. The rebuilt chain is
     * written back before the first wheel and the row texts are updated; an empty list leaves
     * everything as it was.
     */
    private void refreshCategoryPanel() {
        if (selectedCategory != null) {
            CategoryVo child = selectedCategory.getSelectedChild();
            CategoryVo grandChild;
            if (child != null) {
                grandChild = child.getSelectedChild();
            } else {
                grandChild = null;
            }
            CategoryVo first;
            CategoryVo second;
            if (child != null && categoryRepo.isDeleted(child.getId())) {
                first = categoryRepo.getCategoryById(child.getId());
                if (grandChild != null && categoryRepo.isDeleted(grandChild.getId())) {
                    second = categoryRepo.getCategoryById(grandChild.getId());
                } else {
                    List<CategoryVo> secondCategoryList = categoryRepo.listSubcategoryByParentId(first.getId());
                    second = secondCategoryList.isEmpty() ? CategoryVo.createEmpty() : secondCategoryList.get(0);
                }
            } else {
                if (CollectionUtils.isEmpty(categoryFirstList)) {
                    return;
                }
                first = categoryFirstList.get(0);
                List<CategoryVo> secondCategoryList = categoryRepo.listSubcategoryByParentId(first.getId());
                second = secondCategoryList.isEmpty() ? CategoryVo.createEmpty() : secondCategoryList.get(0);
            }
            first.setSelectedChild(second);
            selectedCategory.setSelectedChild(first);
            categoryFirstAdapter.setData(categoryFirstList);
            WheelView wheel = categoryFirstWheel;
            if (wheel != null) {
                wheel.invalidateWheel(true);
                categoryFirstWheel.setCurrentItem(categoryFirstList.indexOf(first), false);
            }
            // Both texts go through StringUtils.ellipsize with arguments 6 and 1, the same
            // shortening that bindViews and the second category wheel listener use for this row.
            categoryItem.setContent(StringUtils.ellipsize(selectedCategory.getSelectedChild().getName(), 6, 1));
            categoryItem.setSubContent(
                    StringUtils.ellipsize(selectedCategory.getSelectedChild().getSelectedChild().getName(), 6, 1));
        }
    }

    public View getCostButtonLayout() {
        return costBtnRl;
    }

    /**
     * Re-resolves the merchant after the merchant add screen returns or data is refreshed. A
     * non-zero id whose record loads with a status other than 1 switches the first wheel to the
     * full list (state 1); the record's name is then copied onto the list entry with that id, or
     * the record is appended. An id of 0, a missing record or status 1 falls back to row 0 of the
     * current display list. The wheels move only when the merchant panel has been built.
     */
    private void updateCorpSelection(long corpId) {
        CorporationDao corpService = ServiceRegistry.getInstance().getCorporationService();
        boolean found = false;
        if (corpId != 0L) {
            CorporationVo corp = corpService.getCorporationById(corpId);
            selectedCorp = corp;
            if (corp != null && corp.getStatus() != 1) {
                corpSelectState = 1;
                for (CorporationVo item : corpList) {
                    if (item.getId() != corpId) {
                        continue;
                    }
                    if (!TextUtils.equals(item.getName(), selectedCorp.getName())) {
                        item.setName(selectedCorp.getName());
                    }
                    found = true;
                    break;
                }
                if (!found) {
                    corpList.add(selectedCorp);
                }
            } else {
                selectedCorp = corpDisplayList.get(0);
            }
        } else {
            selectedCorp = corpDisplayList.get(0);
        }
        if (corpWheel != null) {
            corpWheel.setCurrentItem(corpSelectState);
            refreshCorpWheelPanel(corpSelectState);
        }
    }

    /**
     * Returns the inAccounts entry equal to preferred, or row 0 when preferred is null or not
     * listed. inAccounts must not be empty; in transfer mode loadAccountData ensures this by
     * adding a default account.
     */
    private AccountVo resolveInAccount(AccountVo preferred) {
        AccountVo account;
        if (preferred != null) {
            int index = inAccounts.indexOf(preferred);
            account = index != -1 ? inAccounts.get(index) : inAccounts.get(0);
        } else {
            account = inAccounts.get(0);
        }
        return account;
    }

    /**
     * Same steps as updateCorpSelection, for members. A live member (status not 1) forces the full
     * member list (state 1) and is synced into memberList or appended to it; id 0, a missing
     * record or status 1 falls back to row 0 of memberDisplayList.
     */
    private void updateMemberSelection(long memberId) {
        ProjectDao projectService = ServiceRegistry.getInstance().getTagService();
        boolean found = false;
        if (memberId != 0L) {
            ProjectVo member = projectService.getProjectById(memberId);
            selectedMember = member;
            if (member != null && member.getStatus() != 1) {
                memberLevelState = 1;
                for (ProjectVo item : memberList) {
                    if (item.getId() != memberId) {
                        continue;
                    }
                    if (!TextUtils.equals(item.getName(), selectedMember.getName())) {
                        item.setName(selectedMember.getName());
                    }
                    found = true;
                    break;
                }
                if (!found) {
                    memberList.add(selectedMember);
                }
            } else {
                selectedMember = memberDisplayList.get(0);
            }
        } else {
            selectedMember = memberDisplayList.get(0);
        }
        if (memberWheel != null) {
            memberWheel.setCurrentItem(memberLevelState);
            refreshMemberWheelPanel(memberLevelState);
        }
    }

    /**
     * Mirror of resolveInAccount over outAccounts. In transfer mode both lists are the same
     * object, so the two methods resolve against the same rows.
     */
    private AccountVo resolveOutAccount(AccountVo preferred) {
        AccountVo account;
        if (preferred != null) {
            int index = outAccounts.indexOf(preferred);
            account = index != -1 ? outAccounts.get(index) : outAccounts.get(0);
        } else {
            account = outAccounts.get(0);
        }
        return account;
    }

    /**
     * Project counterpart of updateCorpSelection. A live project (status not 1) sets
     * projectFirstIndex to 1 and is synced into projectList or appended to it; otherwise row 0 of
     * projectDisplayList is taken.
     */
    private void updateProjectSelection(long projectId) {
        ProjectDao projectService = ServiceRegistry.getInstance().getTagService();
        boolean found = false;
        if (projectId != 0L) {
            ProjectVo project = projectService.getProjectById(projectId);
            selectedProject = project;
            if (project != null && project.getStatus() != 1) {
                projectFirstIndex = 1;
                for (ProjectVo item : projectList) {
                    if (item.getId() != projectId) {
                        continue;
                    }
                    if (!TextUtils.equals(item.getName(), selectedProject.getName())) {
                        item.setName(selectedProject.getName());
                    }
                    found = true;
                    break;
                }
                if (!found) {
                    projectList.add(selectedProject);
                }
            } else {
                selectedProject = projectDisplayList.get(0);
            }
        } else {
            selectedProject = projectDisplayList.get(0);
        }
        if (projectFirstWheel != null) {
            projectFirstWheel.setCurrentItem(projectFirstIndex);
            refreshProjectWheelPanel(projectFirstIndex);
        }
    }

    public int getFirstRepeatType() {
        return firstRepeatType;
    }

    /**
     * Restores the divider under the reminder row that showRemindPanel hid, hides the
     * repeat-or-time tabs and both reminder views, then deselects the row.
     */
    private void hideRemindPanel() {
        remindTimeLine.setVisibility(View.VISIBLE);
        remindTypeTab.setVisibility(View.GONE);
        hidePanels();
        repeatPanelLayout.setVisibility(View.GONE);
        remindPicker.setVisibility(View.GONE);
        deselectView(remindTimeLl);
    }

    private void hideCorpItem() {
        corpItemLy.setVisibility(View.GONE);
        addCorpTv.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the line below the reminder row, shows the repeat-or-time tab strip, builds both
     * reminder views on first use and opens the shared container with the repeat wheel visible.
     * The time picker stays hidden until tab 1 is chosen.
     */
    private void showRemindPanel() {
        remindTimeLine.setVisibility(View.INVISIBLE);
        remindTypeTab.setVisibility(View.VISIBLE);
        // The picker is created first because the repeat wheel's change listener calls
        // remindPicker.setMode.
        createRemindPicker();
        createRepeatWheel();
        remindTypeTab.selectTab(0);
        repeatPanelLayout.setVisibility(View.VISIBLE);
        remindPicker.setVisibility(View.GONE);
        showPanelContainer();
        selectView(remindTimeLl);
    }

    private void hideMemberItem() {
        memberItemFl.setVisibility(View.GONE);
        addMemberTv.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for read and write calendar permission, each with the same explanation screen, and
     * starts the save task when they are granted. On denial, when the system would no longer show
     * a rationale for reading the calendar, a dialog offers to open this app's details page in
     * system settings, and its cancel button does nothing. In every denial path the template is
     * not saved.
     */
    private void requestCalendarPermission() {
        Drawable drawablePermission = ContextCompat.getDrawable(hostActivity,
                com.zenlanix.lib.base.R.drawable.ic_permission_common);
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(hostActivity)
                .addPermissionWithTips("android.permission.READ_CALENDAR",
                new PermissionScreenTips(DrawableKt.toBitmapOrNull(drawablePermission,
                drawablePermission.getIntrinsicWidth(), drawablePermission.getIntrinsicHeight(), null),
                AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)), false)
                .addPermissionWithTips("android.permission.WRITE_CALENDAR",
                new PermissionScreenTips(DrawableKt.toBitmapOrNull(drawablePermission,
                drawablePermission.getIntrinsicWidth(), drawablePermission.getIntrinsicHeight(), null),
                AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)), false)
                .setCallback(new PermissionCallback() {
            @Override
            public void onFailed(@NonNull String[] deniedArray) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(hostActivity,
                        "android.permission.READ_CALENDAR")) {
                    new SuiAlertDialog.Builder(hostActivity)
                            .setTitle(AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_title))
                            .setMessage(NewEditTransTemplateFragmentV12.this.getString(R.string.SettingNoticeRecordSelectActivity_res_calendar_tip4))
                            .setPositiveButton(AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_go_setting),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + hostActivity.getPackageName()));
                            NewEditTransTemplateFragmentV12.this.startActivity(intent);
                        }
                    }).setNegativeButton(AppContextHolder.getString(com.zenlanix.lib.base.R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).create().show();
                }
            }

            @Override
            public void onSucceed(@NonNull String[] grantedArray) {
                saveTemplateTask();
            }
        }).build());
    }

    /**
     * A sync reloads everything through RefreshDataTask. Each cache update reloads only its own
     * list, and category and account updates also re-sync their wheels. Category updates are
     * ignored for transfer templates, which have no category wheel. Unlike the tasks, these direct
     * reloads run on the calling thread.
     */
    @Override
    public void onReceive2(String action, Bundle extras) {
        if ("syncFinish".equals(action)) {
            new RefreshDataTask().execute();
        } else if ("memberCacheUpdate".equals(action)) {
            loadMemberData();
        } else if ("projectProjectUpdate".equals(action)) {
            loadProjectData();
        } else if ("corporationCacheUpdate".equals(action)) {
            loadCorpData();
        } else if ("categoryCacheUpdate".equals(action)) {
            if (isTransferType()) {
                return;
            }
            loadCategoryData();
            refreshCategoryPanel();
        } else if ("accountCacheUpdate".equals(action)) {
            loadAccountData();
            refreshAccountWheels();
        }
    }

    private void hideProjectItem() {
        projectItemLy.setVisibility(View.GONE);
        addProjectTv.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复保存的界面状态
     */
    private void restoreState(Bundle s) {
        // Called after loadFromTemplate or loadDefaults in initData, so values saved by
        // onSaveInstanceState override what was loaded; with no saved state nothing changes. The
        // category selection and the date are not part of the saved state.
        if (s == null) {
            return;
        }
        cost = s.getDouble("saved_state_cost");
        templateName = s.getString("saved_state_template_name");
        memo = s.getString("saved_state_memo");
        selectedMember = s.getParcelable("saved_state_member");
        selectedCorp = s.getParcelable("saved_state_corporation");
        selectedProject = s.getParcelable("saved_state_project");
        selectedOutAccount = s.getParcelable("saved_state_out_account");
        selectedInAccount = s.getParcelable("saved_state_in_account");
        selectedAccount = s.getParcelable("saved_state_account");
        firstRemindTime = s.getLong("saved_state_first_reminder_time");// 首次提醒时间
        firstRepeatType = s.getInt("saved_state_first_repeat_type");// 重复类型
    }

    /**
     * Hides the soft keyboard for whichever of the memo and name fields it is active on, and
     * deselects that field's row. Results go to inputResultReceiver.
     */
    private void hideKeyboard() {
        if (inputManager.isActive(memoEt)) {
            deselectView(memoLy);
            inputManager.hideSoftInputFromWindow(memoEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS,
                    inputResultReceiver);
        }
        if (inputManager.isActive(templateNameEt)) {
            deselectView(templateNameLy);
            inputManager.hideSoftInputFromWindow(templateNameEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS,
                    inputResultReceiver);
        }
    }

    /**
     * 根据二级分类名称查找对应的分类，并默认选中
     *
     * @param categoryName 二级分类名称
     */
    private void loadCategoryByName(String categoryName) {
        // Used only for new templates opened with a categoryName argument. Nothing changes for a
        // blank name, an unknown name, a match with parent id 0 or a parent that cannot be loaded.
        if (TextUtils.isEmpty(categoryName)) {
            return;
        }
        CategoryVo secondCategory = categoryRepo.findByName(categoryName);
        if (secondCategory == null) {
            return;
        }
        long firstCategoryId = secondCategory.getParentId();
        if (firstCategoryId != 0L) {
            CategoryVo firstCategory = categoryRepo.getCategoryById(firstCategoryId);
            if (firstCategory != null) {
                firstCategory.setSelectedChild(secondCategory);
                // The found parent becomes the selected child of the expense root (type 0) or of
                // the root from getTransferCategory (type 1), and that root is also stored as the
                // default category. initData runs this after its default category lookup and
                // before loadDefaults, whose loadCategoryDefaults copies the stored default's
                // selected child onto a fresh root, so the chosen category survives. A transfer
                // template gets only the name.
                if (templateType == 0) {
                    selectedCategory = categoryRepo.getDefaultCategory();
                    selectedCategory.setSelectedChild(firstCategory);
                    defaultExpenseCategory = selectedCategory;
                } else if (templateType == 1) {
                    selectedCategory = categoryRepo.getTransferCategory();
                    selectedCategory.setSelectedChild(firstCategory);
                    defaultIncomeCategory = selectedCategory;
                }
                // The category name becomes the template name. loadDefaults copies it into
                // originalTemplateName, which turns off the automatic naming that needs that field
                // to be empty.
                this.templateName = categoryName;
            }
        }
    }

    /**
     * 加载界面数据
     */
    private void initData(Bundle savedInstanceState) {
        // Service handles and all wheel adapters are created before any data is loaded, because
        // loadFromTemplate, loadDefaults, bindViews and the panel builders all read them.
        transDate = DateUtil.now();
        ServiceRegistry serviceFactory = ServiceRegistry.getInstance();
        transDataProvider = serviceFactory.getPreferenceService();
        templateManager = serviceFactory.getTransactionTemplateService();
        categoryRepo = serviceFactory.getCategoryService();
        accountRepo = serviceFactory.getAccountService();
        inflater = (LayoutInflater) hostActivity.getSystemService("layout_inflater");
        inputManager = (InputMethodManager) hostActivity.getSystemService("input_method");
        fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        slideUpAnim = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        categoryFirstAdapter = new CategoryWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_item_category_v12, 1);// 大类适配器
        categorySecondAdapter = new CategoryWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_item_category_v12, 2);// 下级适配器
        outAccountAdapter = new AccountWheelAdapter(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
        inAccountAdapter = new AccountWheelAdapter(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
        outAccountAdapter.setAlignment(1);
        inAccountAdapter.setAlignment(2);
        groupAdapter = new AccountGroupWheelViewAdapterV12(hostActivity,
                R.layout.add_trans_wheelview_simple_item_gravity_center_v12);
        accountAdapter = new AccountWheelAdapter(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
        repeatAdapter = new RemindRepeatTypeAdapter(hostActivity);
        memberAdapter = new ProjectWheelViewAdapter(hostActivity, R.layout.add_trans_wheelview_simple_icon_item_left_v12);
        corpAdapter = new CorporationWheelAdapter(hostActivity);
        projectAdapter = new ProjectWheelViewAdapter(hostActivity, R.layout.add_trans_wheelview_simple_icon_item_left_v12);
        selectWays = AddTransDataCache.getSelectWays();
        selectWayAdapter = new CorpProjectSelectWayWheelViewAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_right_v12);
        selectWayAdapter.setData(selectWays);
        corpSelectWays = AddTransDataCache.getSelectWaysAlt();
        corpSelectWayAdapter = new CorpProjectSelectWayWheelViewAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_right_v12);
        corpSelectWayAdapter.setData(corpSelectWays);
        // The default categories are fetched only while still null. Each one gets placeholder
        // first- and second-level children below when it has no selected child, so later code can
        // walk two levels without null checks.
        if (defaultIncomeCategory == null) {
            defaultIncomeCategory = transDataProvider.getDefaultIncomeCategory();// 默认收入分类
        }
        if (defaultExpenseCategory == null) {
            defaultExpenseCategory = transDataProvider.getDefaultPayoutCategory();// 默认支出分类
        }
        // 如果没有设置二级分类，则设置一个默认值
        if (defaultIncomeCategory.getSelectedChild() == null) {
            defaultIncomeCategory.setSelectedChild(namedCategory(
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167)));
            defaultIncomeCategory.getSelectedChild().setSelectedChild(namedCategory(
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167)));
        }
        if (defaultExpenseCategory.getSelectedChild() == null) {
            defaultExpenseCategory.setSelectedChild(namedCategory(
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167)));
            defaultExpenseCategory.getSelectedChild().setSelectedChild(namedCategory(
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167)));
        }
        // Edit mode loads the stored template and keeps a copy in originalTemplate for
        // buildChangeLog. New mode starts with an empty name, applies the optional categoryName
        // argument and then the preference defaults.
        if (isStateEdit()) {
            editingTemplate = templateManager.getTemplateById(templateId);
            originalTemplate = new TransactionTemplateVo(editingTemplate);
            loadFromTemplate();
        } else {
            templateName = "";
            loadCategoryByName(categoryName);
            loadDefaults();
        }
        // restoreState runs after the loading above, so state saved before recreation wins.
        // initState is set before the views are bound and loading starts, and the merchant panel
        // and its wheel listener check it.
        restoreState(savedInstanceState);
        initState = 1;
        bindViews();
        checkVoiceSupport();
        // validateTemplate sets the category again on save. loadData starts DataTask, whose
        // onPostExecute may name the template automatically, and notifyShowPanel offers the cost
        // view to the host.
        editingTemplate.setCategoryVo(selectedCategory);
        loadData();
        notifyShowPanel();
    }

    public void updateMemoHint(boolean focus) {
        // Acts only when focus is lost and the memo is blank after trimming; gaining focus leaves
        // the hint unchanged. clearMemoFocus sets a different hint string under the same
        // condition.
        if (!focus && TextUtils.isEmpty(memoEt.getText().toString().trim())) {
            memoEt.setHint(getString(R.string.symbol_colon));
        }
    }

    /**
     * 编辑模板时的数据初始化
     */
    private void loadFromTemplate() {
        // Income templates use the stored in account for both sides, because the out account is
        // overwritten with the in account before the id checks. Any account that is missing or has
        // id 0 becomes AccountVo.createDefault. selectedAccount is the in account for income and
        // the out account otherwise.
        templateType = editingTemplate.getType();
        originalTemplateName = templateName = editingTemplate.getName();
        selectedOutAccount = editingTemplate.getOutAccountVo();
        selectedInAccount = editingTemplate.getInAccountVo();
        if (isIncomeType()) {
            selectedOutAccount = selectedInAccount;
        }
        if (selectedOutAccount == null || selectedOutAccount.getId() == 0L) {
            selectedOutAccount = AccountVo.createDefault();
        }
        if (selectedInAccount == null || selectedInAccount.getId() == 0L) {
            selectedInAccount = AccountVo.createDefault();
        }
        if (isIncomeType()) {
            selectedAccount = selectedInAccount;
        } else {
            selectedAccount = selectedOutAccount;
        }
        // The cost comes from the out money only, rounded by MoneyFormatUtil.round; on save,
        // validateTemplate writes the same value to both the out and the in money.
        cost = MoneyFormatUtil.round(editingTemplate.getOutMoney()).doubleValue();
        selectedCategory = editingTemplate.getCategoryVo();
        selectedProject = editingTemplate.getProjectVo();
        // Invalid project, member and merchant references are replaced with their default objects;
        // bindViews later hides each optional row whose selection has id 0.
        if (selectedProject == null || !selectedProject.isValid()) {
            selectedProject = ProjectVo.createTypeOneDefault();
        }
        selectedMember = editingTemplate.getMemberVo();
        if (selectedMember == null || !selectedMember.isValid()) {
            selectedMember = ProjectVo.createTypeTwoDefault();
        }
        selectedCorp = editingTemplate.getCorporationVo();
        if (selectedCorp == null || !selectedCorp.isValid()) {
            selectedCorp = CorporationVo.createDefault();
        }
        memo = editingTemplate.getMemo();
        // A stored first reminder time of 0 means no reminder, so the repeat type is forced to
        // Integer.MIN_VALUE whatever was stored; otherwise the stored repeat type is kept.
        if ((firstRemindTime = editingTemplate.getFirstReminderTime()) == 0L) {
            firstRepeatType = Integer.MIN_VALUE;
        } else {
            firstRepeatType = editingTemplate.getRepeatType();
        }
    }

    /**
     * Applies an account picked in the search screen (request 9) or returned by the account group
     * screen (request 2). Nothing happens for an account that cannot be loaded or one equal to the
     * current selection. An account from a group not yet known is registered under its group's
     * parent, and then the panel is built and the wheels are re-synced.
     */
    private void applyAccountFromSearch(long accountId) {
        AccountDao accountService = ServiceRegistry.getInstance().getAccountService();
        AccountVo newItem = accountService.getAccount(accountId, false);
        // When the loaded account has parent id -1 and a non-empty sub-account list, its first
        // sub-account is loaded by id and used instead.
        if (newItem != null && newItem.getParentId() == -1L && CollectionUtils.isNotEmpty(newItem.getSubAccounts())) {
            newItem = accountService.getAccount(((AccountVo) newItem.getSubAccounts().get(0)).getId(), false);
        }
        if (newItem != null && !NullSafeEquals.equalsOrBothNull(newItem, selectedAccount)) {
            accountRowItem.setContent(newItem.getNameAndCurrencyType());
            selectedAccount = newItem;
            // An account already in accountGroupMap is already reachable through the wheels, so
            // only unknown accounts are registered in accountGroups, groupAccounts and
            // accountGroupMap. Without a parent group nothing is registered.
            if (accountGroupMap.get(newItem) == null) {
                AccountGroupVo group = newItem.getAccountGroup().getParent();
                if (group != null) {
                    if (!accountGroups.contains(group)) {
                        accountGroups.add(group);
                    }
                    if (groupAccounts.containsKey(group)) {
                        List<AccountVo> groupChildren = groupAccounts.get(group);
                        if (groupChildren != null && !groupChildren.contains(selectedAccount)) {
                            groupChildren.add(selectedAccount);
                        }
                    } else {
                        List<AccountVo> groupChildren = new ArrayList<>();
                        groupChildren.add(selectedAccount);
                        groupAccounts.put(group, groupChildren);
                    }
                    accountGroupMap.put(selectedAccount, group);
                }
            }
            // createAccountPanel builds the panel or moves its wheels to the new selection, and
            // refreshAccountWheels then re-syncs the adapters and the row text.
            createAccountPanel();
            refreshAccountWheels();
        }
    }

    /**
     * Every wheel set up through this method shows five rows; the repeat wheel sets the same count
     * directly.
     */
    private void configureWheel(WheelView wheelView) {
        wheelView.setVisibleItems(5);
    }

    /**
     * Applies a category chosen in search (request 8) or created in the category screen (request
     * 1). The child is added to the parent's children when missing, the selection chain is set on
     * the root and the first wheel moves to the parent. Returns the loaded category, or null for
     * an unknown id, in which case nothing changes.
     */
    private CategoryVo applyCategoryFromSearch(long id) {
        CategoryDao categoryManager = ServiceRegistry.getInstance().getCategoryService();
        CategoryVo category = categoryManager.getCategoryById(id);
        if (category != null) {
            CategoryVo parent = categoryManager.getCategoryById(category.getParentId());
            if (parent != null) {
                // indexOf relies on CategoryVo.equals. When an equal parent is already listed,
                // that listed instance is used, so the wheel keeps working with the object it
                // already displays.
                int index = categoryFirstList.indexOf(parent);
                if (index == -1) {
                    categoryFirstList.add(parent);
                } else {
                    parent = categoryFirstList.get(index);
                }
                List<CategoryVo> children = parent.getChildren();
                if (!children.contains(category)) {
                    children.add(category);
                    parent.setChildren(children);
                }
                parent.setSelectedChild(category);
                selectedCategory.setSelectedChild(parent);
                WheelView wheel = categoryFirstWheel;
                if (wheel != null) {
                    wheel.invalidateWheel(true);
                    categoryFirstWheel.setCurrentItem(categoryFirstList.indexOf(parent), false);
                }
            }
        }
        return category;
    }

    /**
     * 将加载的数据绑定到界面上
     */
    private void bindViews() {
        // Both panel icons are tinted with the same theme color. Item labels get a length of 4,
        // and the plain title texts are padded to 4 by AddTransHelper.padRight, so all row labels
        // line up.
        ivAddTransPanelEdit.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity,
                ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_edit_v12),
                ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        ivAddTransPanelSearch.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity,
                ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_search_v12),
                ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        categoryItem.setLabelLength(4);
        accountRowItem.setLabelLength(4);
        timeItem.setLabelLength(4);
        memberItem.setLabelLength(4);
        corpItemView.setLabelLength(4);
        projectItem.setLabelLength(4);
        accountItemTv.setText(AddTransHelper.padRight(accountItemTv.getText().toString(), 4));
        templateNameTv.setText(AddTransHelper.padRight(templateNameTv.getText().toString(), 4));
        memoTitleTv.setText(AddTransHelper.padRight(memoTitleTv.getText().toString(), 4));
        dateTv.setText(TimeUtil.formatShortDate(transDate));
        // Raised before the name setText so the watcher does not count the loaded name as a user
        // edit; the costBtn setText in between does not trigger the name watcher.
        nameUserEdited = true;
        costBtn.setText(MoneyFormatUtil.format(cost));// 金额
        templateNameEt.setText(templateName);// 模板名称
        templateNameEt.setSelection(templateNameEt.getText().length());
        memoEt.setText(memo);// 备注
        if (AppPreferences.isNewMemoMode()) {
            voiceInputIv.setVisibility(View.VISIBLE);
        } else {
            voiceInputIv.setVisibility(View.GONE);
        }
        // Optional rows are shown only for a real selection (id not 0). Because initialSetup is
        // still true here, showing them does not trigger the delayed auto-click.
        if (selectedMember.getId() != 0L) {
            memberItem.setContent(selectedMember.getName());
            showMemberItem();
        } else {
            memberItem.setContent(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_236));
            hideMemberItem();
        }
        if (selectedCorp.getId() != 0L) {
            corpItemView.setContent(selectedCorp.getName());
            showCorpItem();
        } else {
            corpItemView.setContent(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_168));
            hideCorpItem();
        }
        if (selectedProject.getId() != 0L) {
            projectItem.setContent(selectedProject.getName());
            showProjectItem();
        } else {
            projectItem.setContent(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_267));
            hideProjectItem();
        }
        // Type 3 replaces the category and single-account rows with the two-sided transfer row.
        // Types 0 and 1 show the category row and use the placeholder text for both levels when no
        // first-level category is selected.
        if (templateType == 3) {
            categoryItem.setVisibility(View.GONE);
            accountRowItem.setVisibility(View.GONE);
            accountItemLy.setVisibility(View.VISIBLE);
            transferLineView.setVisibility(View.VISIBLE);
        } else if (templateType == 0 || templateType == 1) {
            accountItemLy.setVisibility(View.GONE);
            transferLineView.setVisibility(View.GONE);
            categoryItem.setVisibility(View.VISIBLE);
            accountRowItem.setVisibility(View.VISIBLE);
            // 分类为空时，直接显示为默认值
            if (selectedCategory.getSelectedChild() == null) {
                categoryItem.setContent(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167));
                categoryItem.setSubContent(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167));
            } else {
                String parentName = selectedCategory.getSelectedChild().getName();
                String childName = CategoryVo.getChildName(selectedCategory);
                categoryItem.setContent(StringUtils.ellipsize(parentName, 6, 1));
                categoryItem.setSubContent(StringUtils.ellipsize(childName, 6, 1));
            }
        }
        if (!isExpenseType() && !isIncomeType()) {
            if (isTransferType()) {
                transferOutAccountTv.setText(selectedOutAccount.getNameAndCurrencyType());
                transferInAccountTv.setText(selectedInAccount.getNameAndCurrencyType());
            }
        } else {
            accountRowItem.setContent(selectedAccount.getNameAndCurrencyType());
        }
        // The reminder display has three cases. With no repeat type, the "none" text is shown and
        // the time control is disabled through OnPanelListener. Type 0 shows a fixed string in the
        // time text and the formatted time as the summary. Other types show the next occurrence
        // from TransTemplateUtil.advanceToFuture in REMIND_FORMAT and the prefixed summary from
        // formatRemindText.
        if (firstRepeatType == Integer.MIN_VALUE) {
            remindTypeTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_182));
            remindTimeTv.setText("");
            remindTimeTv.setVisibility(View.GONE);
            if (panelListener != null) {
                panelListener.setTimeEnabled(false);
            }
        } else {
            remindTimeTv.setVisibility(View.VISIBLE);
            if (panelListener != null) {
                panelListener.setTimeEnabled(true);
            }
            if (firstRepeatType == 0) {
                remindTimeTv.setText(getString(com.beltezo.book.R.string.trans_common_res_id_180));
                remindTypeTv.setText(TransactionRecord2.formatTime(firstRepeatType, firstRemindTime));
            } else {
                remindTimeTv.setText(String.format(REMIND_FORMAT,
                        DateUtil.formatDateTimeMinute(TransTemplateUtil.advanceToFuture(firstRepeatType, firstRemindTime))));
                String repeatTimeDesc = formatRemindText(firstRepeatType,
                        TransactionRecord2.formatTime(firstRepeatType, firstRemindTime));
                remindTypeTv.setText(repeatTimeDesc);
            }
        }
        // The cost text and its underline take one color resource per type: expense, income and
        // transfer each have their own.
        if (isExpenseType()) {
            costBtn.setTextColor(AppContextHolder.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_g));
            costLineView.setBackgroundColor(AppContextHolder.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_g));
        } else if (isIncomeType()) {
            costBtn.setTextColor(AppContextHolder.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_r));
            costLineView.setBackgroundColor(AppContextHolder.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_r));
        } else if (isTransferType()) {
            costBtn.setTextColor(AppContextHolder.application.getResources().getColor(com.beltezo.widget.R.color.color_on_surface_312F2C));
            costLineView.setBackgroundColor(AppContextHolder.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        }
        deselectView(memoLy);
        deselectView(templateNameLy);
        // 金额默认编辑
        if (initialSetup) {
            selectCostButton();
            initialSetup = false;
        }
    }

    /**
     * Applies a merchant from the search screen (request 12). Id 0 with a nearby name creates an
     * unsaved merchant of type 2 carrying that name, and id 0 without a name means the default
     * merchant. A new, different merchant sets the wheel state: 0 if it is in the nearby list, 1
     * if it is in the full list, and otherwise it is appended to the full list (created when null)
     * with state 1. Only the first wheel is moved here.
     */
    private void applyCorpFromSearch(long corpId, String nearbyCorpName) {
        CorporationVo newItem;
        if (corpId == 0L) {
            if (TextUtils.isEmpty(nearbyCorpName)) {
                newItem = CorporationVo.createDefault();
            } else {
                newItem = new CorporationVo();
                newItem.setName(nearbyCorpName);
                newItem.setType(2);
            }
        } else {
            newItem = ServiceRegistry.getInstance().getCorporationService().getCorporationById(corpId);
        }
        if (newItem != null && !NullSafeEquals.equalsOrBothNull(newItem, selectedCorp)) {
            corpItemView.setContent(newItem.getName());
            selectedCorp = newItem;
            if (nearbyCorpList != null && nearbyCorpList.contains(newItem)) {
                corpSelectState = 0;
            } else if (corpList != null && corpList.contains(selectedCorp)) {
                corpSelectState = 1;
            } else {
                if (corpList == null) {
                    corpList = new ArrayList<>();
                }
                corpList.add(newItem);
                corpSelectState = 1;
            }
            if (corpWheel != null) {
                corpWheel.setCurrentItem(corpSelectState);
            }
        }
    }

    /**
     * Returns false while templateNameSet is null or empty, that is, before loadTemplateNames has
     * run or when no templates exist.
     */
    private boolean isNameTaken(String name) {
        if (templateNameSet != null && !templateNameSet.isEmpty()) {
            return templateNameSet.contains(name);
        }
        return false;
    }

    /**
     * Member counterpart of applyCorpFromSearch, for request 11. Id 0 means the default member,
     * and a new member gets state 0 if it is in the recent list, 1 if it is in the full list, or
     * is appended to the full list with state 1.
     */
    private void applyMemberFromSearch(long memberId) {
        ProjectVo newItem;
        if (memberId == 0L) {
            newItem = ProjectVo.createTypeTwoDefault();
        } else {
            newItem = ServiceRegistry.getInstance().getTagService().getProjectById(memberId);
        }
        if (newItem != null && !NullSafeEquals.equalsOrBothNull(newItem, selectedMember)) {
            memberItem.setContent(newItem.getName());
            selectedMember = newItem;
            if (recentMemberList != null && recentMemberList.contains(newItem)) {
                memberLevelState = 0;
            } else if (memberList != null && memberList.contains(selectedMember)) {
                memberLevelState = 1;
            } else {
                if (memberList == null) {
                    memberList = new ArrayList<>();
                }
                memberList.add(newItem);
                memberLevelState = 1;
            }
            if (memberWheel != null) {
                memberWheel.setCurrentItem(memberLevelState);
            }
        }
    }

    private boolean isStateNew() {
        return templateState == 1;
    }

    /**
     * Project counterpart, for request 10. Id 0 means the default project, and projectFirstIndex
     * becomes 0 for a nearby project, 1 for a listed one, or 1 after the project is appended to
     * projectList.
     */
    private void applyProjectFromSearch(long projectId) {
        ProjectVo newItem;
        if (projectId == 0L) {
            newItem = ProjectVo.createTypeOneDefault();
        } else {
            newItem = ServiceRegistry.getInstance().getTagService().getProjectById(projectId);
        }
        if (newItem != null && !NullSafeEquals.equalsOrBothNull(newItem, selectedProject)) {
            projectItem.setContent(newItem.getName());
            selectedProject = newItem;
            if (projectNearbyList != null && projectNearbyList.contains(newItem)) {
                projectFirstIndex = 0;
            } else if (projectList != null && projectList.contains(selectedProject)) {
                projectFirstIndex = 1;
            } else {
                if (projectList == null) {
                    projectList = new ArrayList<>();
                }
                projectList.add(newItem);
                projectFirstIndex = 1;
            }
            if (projectFirstWheel != null) {
                projectFirstWheel.setCurrentItem(projectFirstIndex);
            }
        }
    }

    private boolean isStateEdit() {
        return templateState == 2;
    }

    /**
     * 新建模板时的默认数据
     */
    private void loadDefaults() {
        // templateName is empty here, or it is the category name set by loadCategoryByName.
        // Copying it makes validateTemplate skip the duplicate-name check for an unchanged name
        // and, when non-empty, turns off automatic naming.
        originalTemplateName = templateName;
        // The preference service supplies both default accounts, which must be non-null because
        // their ids are read below. Income copies the in account to the out side. Transfer
        // templates get no project, member or merchant defaults here, so the checks below give
        // them the default objects.
        selectedOutAccount = transDataProvider.getDefaultPayoutAccount();
        selectedInAccount = transDataProvider.getDefaultIncomeAccount();
        if (isExpenseType()) {
            selectedProject = transDataProvider.getDefaultPayoutProject();
            selectedMember = transDataProvider.getDefaultPayoutMember();
            selectedCorp = transDataProvider.getDefaultPayoutCorporation();
        } else if (isIncomeType()) {
            selectedOutAccount = selectedInAccount;
            selectedProject = transDataProvider.getDefaultIncomeProject();
            selectedMember = transDataProvider.getDefaultIncomeMember();
            selectedCorp = transDataProvider.getDefaultIncomeCorporation();
        }
        if (selectedOutAccount.getId() == 0L) {
            selectedOutAccount = AccountVo.createDefault();
        }
        if (selectedInAccount.getId() == 0L) {
            selectedInAccount = AccountVo.createDefault();
        }
        if (isIncomeType()) {
            selectedAccount = selectedInAccount;
        } else {
            selectedAccount = selectedOutAccount;
        }
        // The cost starts at 0 passed through MoneyFormatUtil.round, and the memo starts empty.
        cost = MoneyFormatUtil.round(0.0).doubleValue();
        loadCategoryDefaults();
        if (selectedProject == null || !selectedProject.isValid()) {
            selectedProject = ProjectVo.createTypeOneDefault();
        }
        if (selectedMember == null || !selectedMember.isValid()) {
            selectedMember = ProjectVo.createTypeTwoDefault();
        }
        if (selectedCorp == null || !selectedCorp.isValid()) {
            selectedCorp = CorporationVo.createDefault();
        }
        memo = "";
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        costBtnRl = (RelativeLayout) findView(R.id.cost_btn_rl);
        costBtn = (CostButton) findView(R.id.cost_btn);
        costLineView = findView(R.id.cost_line_view);
        categoryItem = (AddTransItemV12) findView(R.id.category_item_ly);
        templateNameLy = findView(R.id.template_name_ly);
        templateNameTv = (TextView) findView(R.id.template_name_tv);
        templateNameEt = (EditText) findView(R.id.template_name_et);
        accountRowItem = (AddTransItemV12) findView(R.id.account_row_ly);
        accountItemLy = (LinearLayout) findView(R.id.account_item_ly);
        accountItemTv = (TextView) findView(R.id.account_item_tv);
        transferOutAccountTv = (TextView) findView(R.id.transfer_out_account_tv);
        transferInAccountTv = (TextView) findView(R.id.transfer_in_account_tv);
        transferOutTitleTv = (TextView) findView(R.id.transfer_out_account_title_tv);
        transferInTitleTv = (TextView) findView(R.id.transfer_in_account_title_tv);
        transferLineView = findView(R.id.view_add_trans_transfer_item_line);
        remindTimeLine = findView(R.id.view_remind_time_item_line);
        remindTimeLl = (LinearLayout) findView(R.id.template_remind_time_ll);
        remindTypeTv = (TextView) findView(R.id.remind_type_tv);
        remindTimeTv = (TextView) findView(R.id.remind_time_tv);
        memberItemFl = (FrameLayout) findView(R.id.member_item_fl);
        memberItem = (AddTransItemV12) findView(R.id.member_item_view);
        closeMemberItem = findView(R.id.close_member_item);
        timeItemLy = (LinearLayout) findView(R.id.time_item_ly);
        timeItem = (AddTransItemV12) findView(R.id.v12_time_item_view);
        closeTimeItem = findView(R.id.close_time_item);
        timeItemView = findView(R.id.time_item_view);
        corpItemLy = (FrameLayout) findView(R.id.corp_item_ly);
        corpItemView = (AddTransItemV12) findView(R.id.corp_item_view);
        closeCorpItem = findView(R.id.close_corp_item);
        projectItemLy = (FrameLayout) findView(R.id.project_item_ly);
        projectItem = (AddTransItemV12) findView(R.id.project_item_view);
        closeProjectItem = findView(R.id.close_project_item);
        adTradeTimeLl = (LinearLayout) findView(R.id.ad_trade_time_ll);
        dateTv = (TextView) findView(R.id.ad_trade_time_tv);
        addMemberLl = (LinearLayout) findView(R.id.add_member_ll);
        addMemberTv = (TextView) findView(R.id.add_member_tv);
        addCorpLl = (LinearLayout) findView(R.id.add_corp_ll);
        addCorpTv = (TextView) findView(R.id.add_corp_tv);
        addProjectLl = (LinearLayout) findView(R.id.add_project_ll);
        addProjectTv = (TextView) findView(R.id.add_project_tv);
        memoLy = (LinearLayout) findView(R.id.memo_ly);
        memoTitleTv = (TextView) findView(R.id.memoTitleTv);
        memoEt = (EditText) findView(R.id.memo_et);
        voiceInputIv = (ImageView) findView(R.id.voice_input_iv);
        panelLy = (FrameLayout) findView(R.id.panel_ly);
        panelControlRl = (RelativeLayout) findView(R.id.panel_control_rl);
        addOrEditTabLy = (LinearLayout) findView(R.id.add_or_edit_tab_ly);
        dateTab = (SuiTabLayout) findView(R.id.tl_date);
        ivAddTransPanelEdit = (ImageView) findView(R.id.iv_add_trans_panel_edit);
        remindTypeTab = (SuiTabLayout) findView(R.id.remind_type_or_time_tab_ly);
        tabOkBtn = (Button) findView(R.id.tab_ok_btn);
        hookLayout = (FrameLayout) findView(R.id.hook_layout);
        hookRedDot = findView(R.id.hook_red_dot);
        ivAddTransPanelSearch = (ImageView) findView(R.id.iv_add_trans_panel_search);
        panelEditSearchDivider = (ImageView) findView(R.id.panelEditSearchDivideView);
        wheelContainerLy = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);
        // The hook entry shows only when the current book can migrate, a user account exists, the
        // book type is not "share" and the guide entrance flag for this panel button is on. Its
        // red dot stays until onHookClick records that it was shown.
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        boolean canMigrate = WidgetManager.getBookApi().getBookCanMigrate(String.valueOf(book.getBookId()))
                && AccountManager.hasUserAccount() && !Objects.equals(book.getType(), "share");
        boolean buttonEnabled = GuideEntranceCache.INSTANCE.isGuideEntranceEnabled("add_trans_wheel_panel_button");
        if (canMigrate && buttonEnabled) {
            hookLayout.setVisibility(View.VISIBLE);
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
     * Template type codes used throughout: 0 expense, 1 income, 3 transfer.
     */
    private boolean isIncomeType() {
        return templateType == 1;
    }

    /**
     * True while the reminder row is the edited item; showPanelContainer then shows the
     * repeat-or-time tabs instead of the add-and-edit tab row.
     */
    private boolean isRemindTimeSelected() {
        return editingItemId == R.id.template_remind_time_ll;
    }

    private boolean isExpenseType() {
        return templateType == 0;
    }

    /**
     * Reveals the merchant row and hides its add link. Only when initialSetup is already false is
     * a click on the row posted 500 ms later, which goes through onClick and opens the merchant
     * panel.
     */
    private void showCorpItem() {
        corpItemLy.setVisibility(View.VISIBLE);
        addCorpTv.setVisibility(View.GONE);
        if (!initialSetup) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    corpItemLy.performClick();
                }
            }, 500L);
        }
    }

    private boolean isTransferType() {
        return templateType == 3;
    }

    /**
     * Member version of showCorpItem, with the same 500 ms delayed click once initial setup is
     * over.
     */
    private void showMemberItem() {
        memberItemFl.setVisibility(View.VISIBLE);
        addMemberTv.setVisibility(View.GONE);
        if (!initialSetup) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    memberItemFl.performClick();
                }
            }, 500L);
        }
    }

    /**
     * Sets RESULT_OK on the host activity when a reminder is shown but calendar permission is
     * missing. The summary text counts only when a repeat type is set, so with no reminder both
     * parts are empty and no result is set. trySaveTemplate calls this first, before validation.
     */
    private void setResultIfDirty() {
        String remindTypeStr = firstRepeatType != Integer.MIN_VALUE ? remindTypeTv.getText().toString() : "";
        String remindTimeStr = remindTimeTv.getText().toString();
        boolean permissionGranted = PermissionGuideHelper.hasCalendarPermission();
        if (!TextUtils.isEmpty(remindTimeStr + remindTypeStr) && !permissionGranted) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    private View createAccountPanel() {
        // Built once under key 3 from the shared two-level layout; the group wheel lists
        // accountGroups and the account wheel the accounts of the chosen group.
        if ((accountPanelLayout = (LinearLayout) cachedPanels.get(3)) == null) {
            accountPanelLayout = (LinearLayout) inflater.inflate(R.layout.add_trans_two_level_newwheelview_v12, null);
            accountGroupWheel = (WheelViewV12) accountPanelLayout.findViewById(R.id.first_level_wv);
            accountWheel = (WheelViewV12) accountPanelLayout.findViewById(R.id.second_level_wv);
            accountAddLl = (LinearLayout) accountPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            accountAddTv = (TextView) accountPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            accountAddTv.setText(getString(R.string.trans_common_res_id_756));
            accountAddLl.setOnClickListener(this);
            accountGroupWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Repeated notifications for the same row are ignored, so the account wheel is
                    // reset only on a real group change; it then keeps the selected account if
                    // that account is in the new group, else row 0.
                    if (accountGroupIndex != newValue) {
                        accountGroupIndex = newValue;
                        AccountGroupVo group = accountGroups.get(accountGroupIndex);
                        List<AccountVo> groupChildren = groupAccounts.get(group);
                        accountAdapter.setData(groupChildren);
                        accountWheel.invalidateWheel(true);
                        int selected = groupChildren.indexOf(selectedAccount);
                        if (selected < 0) {
                            selected = 0;
                        }
                        accountWheel.setCurrentItem(selected, false);
                    }
                }
            });
            // Updates the selected account and the row text on every move. The add button fades in
            // on the last two rows, such as rows 4 and 5 of a six-account group; it is hidden on
            // other rows and for the groups caught by the marker check below.
            accountWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    accountIndexInGroup = newValue;
                    AccountGroupVo group = accountGroups.get(accountGroupIndex);
                    List<AccountVo> groupChildren = groupAccounts.get(group);
                    // 最近使用的账户组不显示添加按钮
                    if (group.getName().contains("\u6700\u8fd1")) {
                        accountAddLl.setVisibility(View.GONE);
                    } else if (newValue >= groupChildren.size() - 2) {
                        ViewAnimations2.fadeIn(accountAddLl);
                    } else {
                        accountAddLl.setVisibility(View.GONE);
                    }
                    selectedAccount = groupChildren.get(newValue);
                    accountRowItem.setContent(selectedAccount.getNameAndCurrencyType());
                }
            });
            configureWheel(accountGroupWheel);
            configureWheel(accountWheel);
            groupAdapter.setData(accountGroups);
            accountGroupWheel.setViewAdapter(groupAdapter);
            accountWheel.setViewAdapter(accountAdapter);
            cachedPanels.put(3, accountPanelLayout);
            wheelContainerLy.addView(accountPanelLayout, fullLayoutParams);
        }
        // Each call positions both wheels. The group comes from accountGroupMap, else the first
        // group, else a new group with id -1 and a placeholder name. A group not found in
        // accountGroups uses row 0, and an account not found in its group uses row 0.
        AccountGroupVo group = accountGroupMap.get(selectedAccount);
        if (group == null && CollectionUtils.isNotEmpty(accountGroups)) {
            group = accountGroups.get(0);
        }
        if (group == null) {
            group = new AccountGroupVo(-1L,
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_165));
        }
        if ((accountGroupIndex = accountGroups.indexOf(group)) == -1) {
            accountGroupIndex = 0;
        }
        accountGroupWheel.setCurrentItem(accountGroupIndex);
        // The account wheel gets the group's account list before the account's index is looked up
        // in that same list.
        List<AccountVo> groupChildren = groupAccounts.get(group);
        accountAdapter.setData(groupChildren);
        if ((accountIndexInGroup = groupChildren.indexOf(selectedAccount)) == -1) {
            accountIndexInGroup = 0;
        }
        accountWheel.setCurrentItem(accountIndexInGroup, false);
        return accountPanelLayout;
    }

    /**
     * Project version of showCorpItem, with the same delayed click.
     */
    private void showProjectItem() {
        projectItemLy.setVisibility(View.VISIBLE);
        addProjectTv.setVisibility(View.GONE);
        if (!initialSetup) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    projectItemLy.performClick();
                }
            }, 500L);
        }
    }

    private View createCategoryPanel() {
        // Built once under key 2. Later calls return the cached panel without moving its wheels,
        // so refreshCategoryPanel and applyCategoryFromSearch move the first wheel themselves. The
        // panel is added hidden, and showCategoryWheel makes it visible.
        LinearLayout cachedPanel = (LinearLayout) cachedPanels.get(2);
        categoryPanelLayout = cachedPanel;
        if (cachedPanel != null) {
            return cachedPanel;
        }
        categoryPanelLayout = (LinearLayout) inflater.inflate(R.layout.add_trans_two_level_newwheelview_v12, null);
        categoryFirstWheel = (WheelViewV12) categoryPanelLayout.findViewById(R.id.first_level_wv);
        categorySecondWheel = (WheelViewV12) categoryPanelLayout.findViewById(R.id.second_level_wv);
        categoryAddLl = (LinearLayout) categoryPanelLayout.findViewById(R.id.ll_panel_add_second_level);
        categoryAddTv = (TextView) categoryPanelLayout.findViewById(R.id.tv_panel_add_second_level);
        categoryAddTv.setText(getString(R.string.trans_common_res_id_755));
        categoryAddLl.setOnClickListener(this);
        categoryFirstWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Loads the children of the chosen first-level category into the second wheel and
                // keeps the selected second-level category when it is among them. The index is
                // clamped to the last row and -1 becomes 0, so a selection not found among five
                // children selects row 0.
                categoryFirstIndex = newValue;
                List<CategoryVo> children = categoryFirstList.get(categoryFirstIndex).getChildren();
                categorySecondAdapter.setData(children);
                categorySecondWheel.invalidateWheel(false);
                if (selectedCategory.getSelectedChild() == null) {
                    categorySecondIndex = 0;
                } else {
                    categorySecondIndex = children.indexOf(selectedCategory.getSelectedChild().getSelectedChild());
                }
                if (categorySecondIndex >= children.size()) {
                    categorySecondIndex = children.size() - 1;
                }
                if (categorySecondIndex == -1) {
                    categorySecondIndex = 0;
                }
                categorySecondWheel.setCurrentItem(categorySecondIndex, false);
            }
        });
        categorySecondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Writes the choice into the selection chain before updating the row texts, and
                // names the template after the second-level category while the user has not edited
                // the name and there was no original name. The add button follows the same
                // last-two-rows rule as the account wheel.
                categorySecondIndex = newValue;
                CategoryVo parent = categoryFirstList.get(categoryFirstIndex);
                List<CategoryVo> children = categoryFirstList.get(categoryFirstIndex).getChildren();
                // 最近使用的分类不显示添加按钮
                if (parent.getName().contains("\u6700\u8fd1")) {
                    categoryAddLl.setVisibility(View.GONE);
                } else if (newValue >= children.size() - 2) {
                    ViewAnimations2.fadeIn(categoryAddLl);
                } else {
                    categoryAddLl.setVisibility(View.GONE);
                }
                selectedCategory.setSelectedChild(parent);
                parent.setSelectedChild(children.get(categorySecondIndex));
                String parentCategoryName = selectedCategory.getSelectedChild().getName();
                String childCategoryName = selectedCategory.getSelectedChild().getSelectedChild().getName();
                categoryItem.setContent(StringUtils.ellipsize(parentCategoryName, 6, 1));
                categoryItem.setSubContent(StringUtils.ellipsize(childCategoryName, 6, 1));
                if (!nameEdited && TextUtils.isEmpty(originalTemplateName)) {
                    String name = uniqueName(childCategoryName);
                    nameUserEdited = true;
                    templateNameEt.setText(name);
                    templateNameEt.setSelection(templateNameEt.getText().length());
                }
            }
        });
        configureWheel(categoryFirstWheel);
        configureWheel(categorySecondWheel);
        categoryFirstWheel.setViewAdapter(categoryFirstAdapter);
        categoryFirstAdapter.setData(categoryFirstList);
        categorySecondWheel.setViewAdapter(categorySecondAdapter);
        // The first wheel starts at the selected first-level category, or at row 0 when that
        // category is not listed.
        if ((categoryFirstIndex = categoryFirstList.indexOf(selectedCategory.getSelectedChild())) == -1) {
            categoryFirstIndex = 0;
        }
        categoryFirstWheel.setCurrentItem(categoryFirstIndex, false);
        cachedPanels.put(2, categoryPanelLayout);
        categoryPanelLayout.setVisibility(View.GONE);
        wheelContainerLy.addView(categoryPanelLayout, fullLayoutParams);
        return categoryPanelLayout;
    }

    /**
     * 关闭编辑项对应的面板
     */
    private void onEditItemSelected(int resId) {
        // Each panel builder runs before its hide call because the hide methods use the panel
        // layout fields that the builders assign. Items whose list is still null, because DataTask
        // has not finished, are skipped. The cost item instead collapses the amount input and
        // calls onBeforeSave on the host.
        if (resId == R.id.cost_btn) {
            collapseCostInput(costBtnRl);
            notifyBeforeSave();
        } else if (resId == R.id.category_item_ly) {
            if (categoryFirstList == null) {
                return;
            }
            createCategoryPanel();
            hideCategoryWheel();
        } else if (resId == R.id.account_row_ly) {
            if (accountGroups == null) {
                return;
            }
            createAccountPanel();
            hideAccountWheel();
        } else if (resId == R.id.account_item_ly) {
            if (inAccounts == null || outAccounts == null) {
                return;
            }
            createTransferAccountPanel();
            hideTransferAccountPanel();
        } else if (resId == R.id.time_item_ly) {
            createDatePicker();
            hideDatePanel();
        } else if (resId == R.id.member_item_fl) {
            if (memberList == null) {
                return;
            }
            createMemberPanel();
            hideMemberPanel();
        } else if (resId == R.id.project_item_ly) {
            if (projectList == null) {
                return;
            }
            createProjectPanel();
            hideProjectPanel();
        } else if (resId == R.id.corp_item_ly) {
            if (corpList == null) {
                return;
            }
            createCorpPanel();
            hideCorpPanel();
        } else if (resId == R.id.template_remind_time_ll) {
            hideRemindPanel();
        }
    }

    /**
     * Built once under key 7 on the blank two-level layout. The first wheel lists corpSelectWays
     * from AddTransDataCache.getSelectWaysAlt, and the second wheel lists the merchants of the
     * chosen way.
     */
    private View createCorpPanel() {
        if ((corpPanelLayout = (LinearLayout) cachedPanels.get(7)) == null) {
            corpPanelLayout = (LinearLayout) inflater.inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            corpWheel = (WheelViewV12) corpPanelLayout.findViewById(R.id.first_level_wv);
            corpSecondWheel = (WheelViewV12) corpPanelLayout.findViewById(R.id.second_level_wv);
            corpAddLl = (LinearLayout) corpPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            corpAddTv = (TextView) corpPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            corpAddTv.setText(getString(R.string.trans_common_res_id_758));
            corpAddLl.setOnClickListener(this);
            corpWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Same-row notifications are ignored; refreshCorpWheelPanel swaps the second
                    // wheel between the nearby and the full merchant lists.
                    if (corpSelectState != newValue) {
                        corpSelectState = newValue;
                        refreshCorpWheelPanel(newValue);
                    }
                }
            });
            corpSecondWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The add button appears only in the full list (state 1) on its last two rows.
                    // Before initState is 1 the row is only stored in nearbyCorpIndex; after that
                    // it becomes selectedCorp and the row text.
                    if (corpSelectState != 1) {
                        corpAddLl.setVisibility(View.GONE);
                    } else if (newValue >= corpDisplayList.size() - 2) {
                        ViewAnimations2.fadeIn(corpAddLl);
                    } else {
                        corpAddLl.setVisibility(View.GONE);
                    }
                    if (1 == initState) {
                        corpSecondIndex = newValue;
                        selectedCorp = corpDisplayList.get(corpSecondIndex);
                        corpItemView.setContent(selectedCorp.getName());
                    } else {
                        nearbyCorpIndex = newValue;
                    }
                }
            });
            configureWheel(corpWheel);
            configureWheel(corpSecondWheel);
            // The first wheel uses the alternate select-way adapter, while the member and project
            // panels share selectWayAdapter.
            corpWheel.setViewAdapter(corpSelectWayAdapter);
            corpSecondWheel.setViewAdapter(corpAdapter);
            cachedPanels.put(7, corpPanelLayout);
            wheelContainerLy.addView(corpPanelLayout, fullLayoutParams);
        }
        // The start state is corpSelectState, moved to 1 when the nearby list holds only one
        // invalid placeholder. In edit mode it also moves to 1 when the saved merchant is missing
        // from the nearby list but present in the full list; for example, state 0 with a merchant
        // found only in corpList gives state 1.
        if (1 == initState) {
            corpWheel.setVisibility(View.VISIBLE);
            int selectState = corpSelectState;
            if (selectState == 0 && nearbyCorpList.size() == 1 && !nearbyCorpList.get(0).isValid()) {
                selectState = 1;
            }
            if (isStateEdit()) {
                boolean inAll = corpList.contains(selectedCorp);
                boolean inNearby = nearbyCorpList.contains(selectedCorp);
                if (selectState == 0 && !inNearby && inAll) {
                    selectState = 1;
                }
            }
            corpSelectState = selectState;
            corpWheel.setCurrentItem(selectState);
            refreshCorpWheelPanel(selectState);
        } else {
            corpWheel.setVisibility(View.GONE);
            corpSecondWheel.setCurrentItem(nearbyCorpIndex);
        }
        return corpPanelLayout;
    }

    /**
     * 隐藏面板
     */
    private void hidePanels() {
        // Hides only the shared control bar and panel container and clears panelOpen; the item's
        // own panel layout stays visible until the caller hides it.
        if (panelListener != null) {
            panelListener.onPanelHide();
        }
        panelControlRl.setVisibility(View.GONE);
        panelLy.setVisibility(View.GONE);
        panelOpen = false;
    }

    private View createMemberPanel() {
        // Built once under key 8. Its first wheel uses the same select-way adapter as the project
        // panel, and every move of that wheel swaps the second wheel's list through
        // refreshMemberWheelPanel.
        if ((memberPanelLayout = (LinearLayout) cachedPanels.get(8)) == null) {
            memberPanelLayout = (LinearLayout) inflater.inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            memberWheel = (WheelViewV12) memberPanelLayout.findViewById(R.id.first_level_wv);
            memberSecondWheel = (WheelViewV12) memberPanelLayout.findViewById(R.id.second_level_wv);
            memberAddLl = (LinearLayout) memberPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            memberAddTv = (TextView) memberPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            memberAddTv.setText(getString(R.string.trans_common_res_id_757));
            memberAddLl.setOnClickListener(this);
            memberWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    memberLevelState = newValue;
                    refreshMemberWheelPanel(newValue);
                }
            });
            memberSecondWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The add button appears only in the full member list (state 1) on its last
                    // two rows; every move sets selectedMember and the row text from
                    // memberDisplayList.
                    if (memberLevelState != 1) {
                        memberAddLl.setVisibility(View.GONE);
                    } else if (newValue >= memberDisplayList.size() - 2) {
                        ViewAnimations2.fadeIn(memberAddLl);
                    } else {
                        memberAddLl.setVisibility(View.GONE);
                    }
                    memberSecondIndex = newValue;
                    selectedMember = memberDisplayList.get(memberSecondIndex);
                    memberItem.setContent(selectedMember.getName());
                }
            });
            configureWheel(memberWheel);
            configureWheel(memberSecondWheel);
            memberWheel.setViewAdapter(selectWayAdapter);
            memberSecondWheel.setViewAdapter(memberAdapter);
            cachedPanels.put(8, memberPanelLayout);
            wheelContainerLy.addView(memberPanelLayout, fullLayoutParams);
        }
        // Same start-state rules as the merchant panel: state 0 moves to 1 when the recent list
        // holds only one invalid entry, or in edit mode when the member is only in the full list.
        int levelState = memberLevelState;
        if (levelState == 0 && recentMemberList.size() == 1 && !recentMemberList.get(0).isValid()) {
            levelState = 1;
        }
        if (isStateEdit()) {
            boolean inAll = memberList.contains(selectedMember);
            boolean inRecent = recentMemberList.contains(selectedMember);
            if (levelState == 0 && !inRecent && inAll) {
                levelState = 1;
            }
        }
        memberLevelState = levelState;
        memberWheel.setCurrentItem(levelState, false);
        return memberPanelLayout;
    }

    public void setPanelVisible(boolean visible) {
        // Public hook for the host. It closes the open wheel panel unless the cost input is the
        // edited item, clears the input selection, then marks the cost area selected or not.
        if (editingItemId != R.id.cost_btn) {
            onEditItemSelected(editingItemId);
        }
        clearInputSelection();
        setCostSelected(visible);
    }

    private View createProjectPanel() {
        // Built once under key 6 with the shared select-way adapter; the first wheel swaps lists
        // only on a real index change.
        if ((projectPanelLayout = (LinearLayout) cachedPanels.get(6)) == null) {
            projectPanelLayout = (LinearLayout) inflater.inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            projectFirstWheel = (WheelViewV12) projectPanelLayout.findViewById(R.id.first_level_wv);
            projectSecondWheel = (WheelViewV12) projectPanelLayout.findViewById(R.id.second_level_wv);
            projectAddLl = (LinearLayout) projectPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            projectAddTv = (TextView) projectPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            projectAddTv.setText(getString(R.string.trans_common_res_id_759));
            projectAddLl.setOnClickListener(this);
            projectFirstWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (projectFirstIndex != newValue) {
                        projectFirstIndex = newValue;
                        refreshProjectWheelPanel(newValue);
                    }
                }
            });
            projectSecondWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (projectFirstIndex != 1) {
                        projectAddLl.setVisibility(View.GONE);
                    } else if (newValue >= projectDisplayList.size() - 2) {
                        ViewAnimations2.fadeIn(projectAddLl);
                    } else {
                        projectAddLl.setVisibility(View.GONE);
                    }
                    projectSecondIndex = newValue;
                    selectedProject = projectDisplayList.get(projectSecondIndex);
                    projectItem.setContent(selectedProject.getName());
                }
            });
            configureWheel(projectFirstWheel);
            configureWheel(projectSecondWheel);
            projectFirstWheel.setViewAdapter(selectWayAdapter);
            projectSecondWheel.setViewAdapter(projectAdapter);
            cachedPanels.put(6, projectPanelLayout);
            wheelContainerLy.addView(projectPanelLayout, fullLayoutParams);
        }
        // Start state: 0 moves to 1 when the nearby list holds a single invalid entry, or in edit
        // mode when the project is only in projectList. The second wheel is then refilled from the
        // chosen list.
        int firstIndex = projectFirstIndex;
        if (firstIndex == 0 && projectNearbyList.size() == 1 && !projectNearbyList.get(0).isValid()) {
            firstIndex = 1;
        }
        if (isStateEdit()) {
            boolean inAll = projectList.contains(selectedProject);
            boolean inNearby = projectNearbyList.contains(selectedProject);
            if (firstIndex == 0 && !inNearby && inAll) {
                firstIndex = 1;
            }
        }
        projectFirstIndex = firstIndex;
        projectFirstWheel.setCurrentItem(firstIndex);
        refreshProjectWheelPanel(firstIndex);
        return projectPanelLayout;
    }

    private void selectCostButton() {
        // Makes cost both the current and the last edited item, so onAddItemClick, onEditItemClick
        // and onSearchItemClick do nothing until another row is edited.
        lastEditItemId = editingItemId = R.id.cost_btn;
        expandCostInput(costBtnRl);
    }

    private void createRemindPicker() {
        // Built once under key 10 from the current repeat type and time. Each call re-applies both
        // values with setMode, so the picker follows changes made on the repeat wheel.
        if ((remindPicker = (WheelTransTemplatePickerV12) cachedPanels.get(10)) == null) {
            remindPicker = new WheelTransTemplatePickerV12(hostActivity, firstRepeatType, firstRemindTime);
            remindPicker.setOnTimeChangedListener(new WheelTransTemplatePickerV12.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(long remindTime) {
                    // With no repeat type, the summary is reset to "none" and the time control is
                    // disabled. Otherwise the new time is stored and the summary rebuilt; for type
                    // 0 the time text keeps its fixed string, while other types show the next
                    // occurrence.
                    if (firstRepeatType == Integer.MIN_VALUE) {
                        remindTimeTv.setVisibility(View.GONE);
                        remindTimeTv.setText("");
                        remindTypeTv.setText(NewEditTransTemplateFragmentV12.this.getString(com.beltezo.book.R.string.trans_common_res_id_182));
                        if (panelListener != null) {
                            panelListener.setTimeEnabled(false);
                        }
                    } else {
                        firstRemindTime = remindTime;
                        remindTypeTv.setText(formatRemindText(firstRepeatType,
                                TransactionRecord2.formatTime(firstRepeatType, firstRemindTime)));
                        if (firstRepeatType != 0) {
                            remindTimeTv.setVisibility(View.VISIBLE);
                            remindTimeTv.setText(String.format(REMIND_FORMAT,
                                    DateUtil.formatDateTimeMinute(TransTemplateUtil.advanceToFuture(firstRepeatType, firstRemindTime))));
                        }
                    }
                }
            });
            cachedPanels.put(10, remindPicker);
            // The picker view itself goes into the shared wheel container, as the date picker
            // does, rather than a wrapper layout.
            wheelContainerLy.addView(remindPicker, fullLayoutParams);
        }
        remindPicker.setMode(firstRepeatType, firstRemindTime);
    }

    private void showPanelContainer() {
        // Logs a page view event, tells OnPanelListener that the panel opened, and shows the
        // reminder tabs for the reminder row or the add-and-edit tab row for other rows before
        // sliding the container up.
        EventTracker.view("\u8bb0\u4e00\u7b14\u5f39\u7a97\u9875");
        if (panelListener != null) {
            panelListener.onPanelOpen();
        }
        panelControlRl.setVisibility(View.VISIBLE);
        if (isRemindTimeSelected()) {
            addOrEditTabLy.setVisibility(View.GONE);
            remindTypeTab.setVisibility(View.VISIBLE);
        } else {
            remindTypeTab.setVisibility(View.GONE);
            addOrEditTabLy.setVisibility(View.VISIBLE);
        }
        panelLy.setVisibility(View.VISIBLE);
        panelLy.startAnimation(slideUpAnim);
        panelOpen = true;
    }

    public int getType() {
        return templateType;
    }

    private void createRepeatWheel() {
        // Built once under key 9; later calls return at once and leave the wheel where it is.
        if ((repeatPanelLayout = (LinearLayout) cachedPanels.get(9)) != null) {
            return;
        }
        repeatPanelLayout = (LinearLayout) inflater.inflate(R.layout.add_trans_one_level_wheelview_v12, null);
        repeatWheel = (WheelViewV12) repeatPanelLayout.findViewById(R.id.new_wv);
        repeatWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel row maps to a repeat type code through TransactionRecord2.getTypeCode.
                // Choosing "none" (Integer.MIN_VALUE) clears the time. Any other type starts from
                // the current time when none was set, so the picker and the next-occurrence text
                // always have a time to work with.
                firstRepeatType = TransactionRecord2.getTypeCode(newValue);
                if (firstRepeatType == Integer.MIN_VALUE) {
                    firstRemindTime = 0L;
                    remindTimeTv.setVisibility(View.GONE);
                    remindTimeTv.setText("");
                    remindTypeTv.setText(NewEditTransTemplateFragmentV12.this.getString(com.beltezo.book.R.string.trans_common_res_id_182));
                    if (panelListener != null) {
                        panelListener.setTimeEnabled(false);
                    }
                } else {
                    if (panelListener != null) {
                        panelListener.setTimeEnabled(true);
                    }
                    remindTimeTv.setVisibility(View.VISIBLE);
                    if (firstRemindTime == 0L) {
                        // 默认提醒时间为当前时间
                        firstRemindTime = Calendar.getInstance().getTimeInMillis();
                    }
                    if (firstRepeatType == 0) {
                        remindTimeTv.setText(NewEditTransTemplateFragmentV12.this.getString(com.beltezo.book.R.string.trans_common_res_id_180));
                        remindTypeTv.setText(TransactionRecord2.formatTime(firstRepeatType, firstRemindTime));
                    } else {
                        remindTimeTv.setText(String.format(REMIND_FORMAT,
                                DateUtil.formatDateTimeMinute(TransTemplateUtil.advanceToFuture(firstRepeatType, firstRemindTime))));
                        String repeatTimeDesc = formatRemindText(firstRepeatType,
                                TransactionRecord2.formatTime(firstRepeatType, firstRemindTime));
                        remindTypeTv.setText(repeatTimeDesc);
                    }
                }
                // 重复类型改变，重新设置时间
                remindPicker.setMode(firstRepeatType, firstRemindTime);
            }
        });
        repeatWheel.setVisibleItems(5);
        repeatWheel.setViewAdapter(repeatAdapter);
        // The rows come from TransactionRecord2.getTypeNames, and the start row comes from
        // typeIndexOf for the current type.
        repeatAdapter.setData(TransactionRecord2.getTypeNames());
        cachedPanels.put(9, repeatPanelLayout);
        wheelContainerLy.addView(repeatPanelLayout, fullLayoutParams);
        repeatWheel.setCurrentItem(TransactionRecord2.typeIndexOf(firstRepeatType));
    }

    /**
     * 打开编辑项对应的面板
     */
    private void onEditItemPanelShow(int resId) {
        // The search icon and its divider are shown by default and hidden only for the transfer
        // account panel, which onSearchItemClick does not handle.
        ivAddTransPanelSearch.setVisibility(View.VISIBLE);
        panelEditSearchDivider.setVisibility(View.VISIBLE);
        if (resId == R.id.cost_btn) {
            expandCostInput(costBtnRl);
            notifyTextFocusChanged(costBtn, false);
        } else if (resId == R.id.category_item_ly) {
            List<CategoryVo> list = categoryFirstList;
            if (list == null) {
                return;
            }
            // An empty category list shows a toast instead of a panel; a null list, not yet
            // loaded, is ignored silently.
            if (list.isEmpty()) {
                ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_277));
                return;
            }
            createCategoryPanel();
            showCategoryWheel();
        } else if (resId == R.id.account_row_ly) {
            List<AccountGroupVo> list = accountGroups;
            // With no real accounts, the group selector opens (request 2); its result reloads the
            // accounts and applies the returned account.
            if (list == null || list.isEmpty() || accountGroupsPlaceholder) {
                TransActivityNavHelper.startAccountGroupSelectForFragment(this, 2);
                return;
            }
            createAccountPanel();
            showAccountWheel();
        } else if (resId == R.id.account_item_ly) {
            if (inAccounts == null || outAccounts == null) {
                return;
            }
            ivAddTransPanelSearch.setVisibility(View.GONE);
            panelEditSearchDivider.setVisibility(View.GONE);
            createTransferAccountPanel();
            showTransferAccountPanel();
            // resetAccountSelection swaps both transfer selections for the list instances and
            // refreshes the two account texts.
            resetAccountSelection();
        } else if (resId == R.id.time_item_ly) {
            createDatePicker();
            showDatePanel();
        } else if (resId == R.id.member_item_fl) {
            if (memberList == null) {
                return;
            }
            createMemberPanel();
            showMemberPanel();
        } else if (resId == R.id.project_item_ly) {
            if (projectList == null) {
                return;
            }
            createProjectPanel();
            showProjectPanel();
        } else if (resId == R.id.corp_item_ly) {
            if (corpList == null) {
                return;
            }
            createCorpPanel();
            showCorpPanel();
        } else if (resId == R.id.template_remind_time_ll) {
            showRemindPanel();
        }
    }

    private WheelDatePickerV12 createDatePicker() {
        // Built once under key 11 with the stored time-visibility preference, starting from
        // transDate split into its parts. Each change refreshes the time row in long or short form
        // according to the same preference, and updates the short date text.
        if ((datePicker = (WheelDatePickerV12) cachedPanels.get(11)) == null) {
            datePicker = new WheelDatePickerV12(hostActivity, AppPreferences.isShowTime());
            WheelDatePickerV12.DateChangedListener listener = new WheelDatePickerV12.DateChangedListener() {
                @Override
                public void onDateChanged(WheelDatePickerV12 view, int year, int month, int day, int hour, int minute,
                        int second, int millisecond) {
                    // DatePartsUtils.merge combines the picked parts with the previous transDate
                    // into the new timestamp.
                    transDate = DatePartsUtils.merge(transDate, year, month, day, hour, minute, second, millisecond);
                    if (AppPreferences.isShowTime()) {
                        timeItem.setContent(TimeUtil.formatLongDate(transDate));
                    } else {
                        timeItem.setContent(TimeUtil.formatShortDate(transDate));
                    }
                    dateTv.setText(TimeUtil.formatShortDate(transDate));
                }
            };
            DatePartsUtils.DateFields dateFields = DatePartsUtils.split(transDate);
            datePicker.setDateTime(dateFields.getYear(), dateFields.getMonth(), dateFields.getDay(), dateFields.getHour(),
                    dateFields.getMinute(), dateFields.getSecond(), dateFields.getMillisecond(), listener);
            cachedPanels.put(11, datePicker);
            wheelContainerLy.addView(datePicker, fullLayoutParams);
        }
        return datePicker;
    }

    private void startVoiceInput() {
        // Needs network, checked first with a toast on failure, and then microphone permission. On
        // grant the recognizer screen starts with request code 1001, and onActivityResult inserts
        // its text into the memo.
        if (!NetworkUtils.isAvailable(AppContextHolder.application)) {
            ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_311));
            return;
        }
        Drawable drawablePermission = ContextCompat.getDrawable(requireContext(),
                com.zenlanix.lib.base.R.drawable.ic_permission_common);
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(hostActivity)
                .addPermissionWithTips("android.permission.RECORD_AUDIO",
                new PermissionScreenTips(DrawableKt.toBitmapOrNull(drawablePermission,
                drawablePermission.getIntrinsicWidth(), drawablePermission.getIntrinsicHeight(), null),
                AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_audio_title),
                AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_audio_tips)), false)
                .setCallback(new PermissionCallback() {
            @Override
            public void onFailed(@NonNull String[] deniedArray) {
                ToastUtil.show(AppContextHolder.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
            }

            @Override
            public void onSucceed(@NonNull String[] grantedArray) {
                Intent intent = new Intent(hostActivity, RecognizerActivity.class);
                NewEditTransTemplateFragmentV12.this.startActivityForResult(intent, 1001);
            }
        }).build());
    }

    private void createTransferAccountPanel() {
        // Built once under key 4 and added with wrap-content height. Each wheel move updates its
        // own side's selection and text, re-runs updateTransferName, and fades in the add button
        // on the last two rows.
        if ((transferPanelLayout = (LinearLayout) cachedPanels.get(4)) == null) {
            transferPanelLayout = (LinearLayout) LayoutInflater.from(hostActivity)
                    .inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            outAccountWheel = (WheelViewV12) transferPanelLayout.findViewById(R.id.first_level_wv);
            inAccountWheel = (WheelViewV12) transferPanelLayout.findViewById(R.id.second_level_wv);
            outAccountAddLl = (LinearLayout) transferPanelLayout.findViewById(R.id.ll_panel_add_first_level);
            outAccountAddTv = (TextView) transferPanelLayout.findViewById(R.id.tv_panel_add_first_level);
            outAccountAddTv.setText(getString(R.string.trans_common_res_id_756));
            outAccountAddLl.setOnClickListener(this);
            inAccountAddLl = (LinearLayout) transferPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            inAccountAddTv = (TextView) transferPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            inAccountAddTv.setText(getString(R.string.trans_common_res_id_756));
            inAccountAddLl.setOnClickListener(this);
            cachedPanels.put(4, transferPanelLayout);
            outAccountWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    outAccountIndex = newValue;
                    // Rows index straight into outAccounts, the list the adapter displays, so the
                    // wheel row and the list entry always match.
                    selectedOutAccount = outAccounts.get(outAccountIndex);
                    transferOutAccountTv.setText(selectedOutAccount.getNameAndCurrencyType());
                    updateTransferName();
                    if (newValue >= outAccounts.size() - 2) {
                        ViewAnimations2.fadeIn(outAccountAddLl);
                    } else {
                        outAccountAddLl.setVisibility(View.GONE);
                    }
                }
            });
            inAccountWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    inAccountIndex = newValue;
                    selectedInAccount = inAccounts.get(inAccountIndex);
                    transferInAccountTv.setText(selectedInAccount.getNameAndCurrencyType());
                    updateTransferName();
                    if (newValue >= outAccounts.size() - 2) {
                        ViewAnimations2.fadeIn(inAccountAddLl);
                    } else {
                        inAccountAddLl.setVisibility(View.GONE);
                    }
                }
            });
            outAccountWheel.setViewAdapter(outAccountAdapter);
            inAccountWheel.setViewAdapter(inAccountAdapter);
            outAccountAdapter.setData(outAccounts);
            inAccountAdapter.setData(inAccounts);
            wheelContainerLy.addView(transferPanelLayout, wrapParams);
        }
        // Each call moves both wheels to the current selections, using row 0 for a selection
        // missing from its list.
        if ((outAccountIndex = outAccounts.indexOf(selectedOutAccount)) == -1) {
            outAccountIndex = 0;
        }
        if ((inAccountIndex = inAccounts.indexOf(selectedInAccount)) == -1) {
            inAccountIndex = 0;
        }
        outAccountWheel.setCurrentItem(outAccountIndex);
        inAccountWheel.setCurrentItem(inAccountIndex);
    }

    private void setDateMode(boolean displayTime) {
        // Date tab position 0 shows the time and position 1 the date only. The choice is stored in
        // AppPreferences, which also decides the format the date picker listener writes and
        // whether the picker shows its time columns.
        if (displayTime) {
            dateTab.selectTab(0);
            timeItem.setContent(TimeUtil.formatLongDate(transDate));
            AppPreferences.setShowTime(true);
        } else {
            dateTab.selectTab(1);
            timeItem.setContent(TimeUtil.formatShortDate(transDate));
            AppPreferences.setShowTime(false);
        }
        dateTv.setText(TimeUtil.formatShortDate(transDate));
        if (datePicker != null) {
            datePicker.setTimeVisible(displayTime);
        }
    }

    private void loadAccountData() {
        // Reads from the shared AddTransDataCache. DataTask and RefreshDataTask call it in
        // doInBackground, while onReceive2 and onActivityResult call it directly. Expense and
        // income use grouped accounts with placeholders when none exist; transfers use one flat
        // list for both sides.
        AccountGroupHolder accountData = AddTransDataCache.getCurrentInstance(true).getTransCache();
        if (isExpenseType() || isIncomeType()) {
            accountGroups = accountData.getAccountGroups();
            groupAccounts = accountData.getGroupedAccounts();
            accountGroupMap = accountData.getAccountToGroup();
            ensureAccountGroups();
        }
        if (isTransferType()) {
            // A default account is added when the list is empty, so the wheels and the resolve
            // methods always have a row 0.
            if ((outAccounts = accountData.getAccounts()).isEmpty()) {
                outAccounts.add(AccountVo.createDefault());
            }
            // Both transfer sides share one list object, so the two wheels show the same accounts
            // and a change to one list is seen through both fields.
            inAccounts = outAccounts;
        }
    }

    private void hideDatePanel() {
        // Also restores the add-and-edit tab row, which showDatePanel hides in favor of the date
        // tabs.
        hidePanels();
        datePicker.setVisibility(View.GONE);
        dateTab.setVisibility(View.GONE);
        addOrEditTabLy.setVisibility(View.VISIBLE);
        deselectView(timeItemLy);
    }

    private void hideAccountWheel() {
        hidePanels();
        accountPanelLayout.setVisibility(View.GONE);
        deselectView(accountRowItem);
    }

    private void loadCategoryDefaults() {
        // Expense roots come from getDefaultCategory and income roots from getTransferCategory,
        // each taking the stored default's first-level child; transfer templates leave
        // selectedCategory unchanged. RefreshDataTask calls this too, so a sync resets the
        // category selection to the default.
        CategoryVo parent;
        if (isExpenseType()) {
            selectedCategory = categoryRepo.getDefaultCategory();
            parent = defaultExpenseCategory;
        } else if (isIncomeType()) {
            selectedCategory = categoryRepo.getTransferCategory();
            parent = defaultIncomeCategory;
        } else {
            parent = null;
        }
        if (parent != null) {
            selectedCategory.setSelectedChild(parent.getSelectedChild());
        }
    }

    private void showDatePanel() {
        // After the container is shown, the time or date tab is selected from the stored
        // preference.
        showPanelContainer();
        dateTab.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.VISIBLE);
        addOrEditTabLy.setVisibility(View.GONE);
        if (AppPreferences.isShowTime()) {
            dateTab.selectTab(0);
        } else {
            dateTab.selectTab(1);
        }
        selectView(timeItemLy);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"syncFinish", "memberCacheUpdate", "projectProjectUpdate", "corporationCacheUpdate",
                "categoryCacheUpdate", "accountCacheUpdate"};
    }

    private void showAccountWheel() {
        accountPanelLayout.setVisibility(View.VISIBLE);
        selectView(accountRowItem);
        showPanelContainer();
    }

    private void loadCorpData() {
        // Both lists come from the cache, and the display list follows corpSelectState: 0 for
        // nearby, 1 for all.
        corpList = AddTransDataCache.getCurrentInstance(true).getCorporations();
        nearbyCorpList = AddTransDataCache.getCurrentInstance(true).getCorporationsFromIds();
        if (corpSelectState == 0) {
            corpDisplayList = nearbyCorpList;
        } else {
            corpDisplayList = corpList;
        }
    }

    private void hideTransferAccountPanel() {
        hidePanels();
        transferPanelLayout.setVisibility(View.GONE);
        // Restores the neutral title color and shows the divider that showTransferAccountPanel
        // hid.
        transferOutTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_c));
        transferInTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_c));
        deselectView(accountItemLy);
        transferLineView.setVisibility(View.VISIBLE);
    }

    private void hideCategoryWheel() {
        hidePanels();
        categoryPanelLayout.setVisibility(View.GONE);
        deselectView(categoryItem);
    }

    /**
     * 加载分类数据
     */
    private void loadCategoryData() {
        // Expense uses getCategoriesSetTwo and income uses getCategoriesSetOne; transfer templates
        // leave categoryFirstList unchanged, so it stays null for them.
        if (isExpenseType()) {
            categoryFirstList = AddTransDataCache.getCurrentInstance(true).getCategoriesSetTwo();
        } else if (isIncomeType()) {
            categoryFirstList = AddTransDataCache.getCurrentInstance(true).getCategoriesSetOne();
        }
        // An empty list gets one placeholder first-level entry with a placeholder child, so the
        // wheel has a row to show.
        if ((isExpenseType() || isIncomeType()) && categoryFirstList.isEmpty()) {
            CategoryVo defaultCategory = namedCategory(
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167));
            defaultCategory.setSelectedChild(namedCategory(
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_167)));
            categoryFirstList.add(defaultCategory);
        }
    }

    private void showTransferAccountPanel() {
        // While the transfer panel is open, both titles turn to the active color and the divider
        // is hidden.
        transferPanelLayout.setVisibility(View.VISIBLE);
        transferOutTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        transferInTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        selectView(accountItemLy);
        transferLineView.setVisibility(View.INVISIBLE);
        showPanelContainer();
    }

    private void showCategoryWheel() {
        categoryPanelLayout.setVisibility(View.VISIBLE);
        selectView(categoryItem);
        showPanelContainer();
    }

    private void loadMemberData() {
        // memberLevelState chooses the display list: 0 for recent members, 1 for all.
        memberList = AddTransDataCache.getCurrentInstance(true).getProjectsBase();
        recentMemberList = AddTransDataCache.getCurrentInstance(true).getProjectsFromIds();
        if (memberLevelState == 0) {
            memberDisplayList = recentMemberList;
        } else {
            memberDisplayList = memberList;
        }
    }

    private void refreshCorpWheelPanel(int index) {
        // Does nothing before the merchant panel exists. State 0 shows nearby merchants; state 1
        // shows all merchants and sets the edit icon's visibility by CommonUtil.isFeatureEnabled.
        // The second wheel then moves to the selected merchant or row 0.
        WheelView wheel = corpSecondWheel;
        if (wheel == null) {
            return;
        }
        wheel.invalidateWheel(true);
        if (index == 0) {
            corpAdapter.setData(nearbyCorpList);
            corpDisplayList = nearbyCorpList;
        } else {
            if (CommonUtil.isFeatureEnabled()) {
                ivAddTransPanelEdit.setVisibility(View.GONE);
            } else {
                ivAddTransPanelEdit.setVisibility(View.VISIBLE);
            }
            corpAdapter.setData(corpList);
            corpDisplayList = corpList;
        }
        int secondIndex = corpDisplayList.indexOf(selectedCorp);
        if (secondIndex == -1) {
            secondIndex = 0;
        }
        corpSecondIndex = secondIndex;
        corpSecondWheel.setCurrentItem(secondIndex, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners are bound, and the arguments (template
        // type and id) must be read before initData loads and binds data. The host becomes the
        // panel listener only if it implements OnPanelListener.
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        hostActivity = activity;
        if (activity instanceof OnPanelListener) {
            panelListener = (OnPanelListener) activity;
        }
        readArguments();
        initViews();
        bindListeners();
        initData(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 is the voice recognizer. Codes 1 to 7 come from add and edit screens and
        // reload data only while lastEditItemId still names the row that launched them. Codes 8 to
        // 12 come from search screens; with RESULT_OK and data they apply the picked id, close the
        // panel and show the row selected for 500 ms.
        if (requestCode != 1001) {
            switch (requestCode) {
                case 1:
                    // Category result: reload the lists, re-check the current selection, then
                    // apply the returned category id when the result is OK.
                    if (lastEditItemId == R.id.category_item_ly) {
                        loadCategoryData();
                        refreshCategoryPanel();
                    }
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        applyCategoryFromSearch(data.getLongExtra("categoryIdReturn", 0L));
                    }
                    break;
                case 2:
                    // Request 2 reloads the accounts and then applies the returned account id
                    // whenever data is present, even without RESULT_OK.
                    if (lastEditItemId == R.id.account_row_ly) {
                        loadAccountData();
                        refreshAccountWheels();
                        if (data != null) {
                            applyAccountFromSearch(data.getLongExtra("addAccountId", 0L));
                        }
                    }
                    break;
                case 3:
                    // Project result: a returned non-zero id selects that project; otherwise the
                    // current selection is re-resolved against the reloaded list. The merchant (4)
                    // and member (5) cases below follow the same steps.
                    if (lastEditItemId == R.id.project_item_ly) {
                        long projectId;
                        if (data != null) {
                            projectId = data.getLongExtra("id", 0L);
                        } else {
                            projectId = 0L;
                        }
                        loadProjectData();
                        if (projectId != 0L) {
                            updateProjectSelection(projectId);
                            break;
                        }
                        updateProjectSelection(selectedProject != null ? selectedProject.getId() : 0L);
                    }
                    break;
                case 4:
                    if (lastEditItemId == R.id.corp_item_ly) {
                        long corpId;
                        if (data != null) {
                            corpId = data.getLongExtra("id", 0L);
                        } else {
                            corpId = 0L;
                        }
                        loadCorpData();
                        if (corpId != 0L) {
                            updateCorpSelection(corpId);
                            break;
                        }
                        updateCorpSelection(selectedCorp != null ? selectedCorp.getId() : 0L);
                    }
                    break;
                case 5:
                    if (lastEditItemId == R.id.member_item_fl) {
                        long memberId;
                        if (data != null) {
                            memberId = data.getLongExtra("id", 0L);
                        } else {
                            memberId = 0L;
                        }
                        loadMemberData();
                        if (memberId != 0L) {
                            updateMemberSelection(memberId);
                            break;
                        }
                        updateMemberSelection(selectedMember != null ? selectedMember.getId() : 0L);
                    }
                    break;
                case 6:
                    if (lastEditItemId == R.id.account_item_ly) {
                        loadAccountData();
                        refreshAccountWheels();
                    }
                    break;
                case 7:
                    if (lastEditItemId == R.id.account_row_ly) {
                        loadAccountData();
                        refreshAccountWheels();
                    }
                    break;
                case 8:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        applyCategoryFromSearch(data.getLongExtra("common_data_return_id", 0L));
                        // After the choice is applied, the edited item's panel is closed, then the
                        // row is marked selected and cleared again 500 ms later.
                        onEditItemSelected(editingItemId);
                        selectView(categoryItem);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deselectView(categoryItem);
                            }
                        }, 500L);
                    }
                    break;
                case 9:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        applyAccountFromSearch(data.getLongExtra("common_data_return_id", 0L));
                        onEditItemSelected(editingItemId);
                        selectView(accountRowItem);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deselectView(accountRowItem);
                            }
                        }, 500L);
                    }
                    break;
                case 10:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        applyProjectFromSearch(data.getLongExtra("common_data_return_id", 0L));
                        onEditItemSelected(editingItemId);
                        selectView(projectItemLy);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deselectView(projectItemLy);
                            }
                        }, 500L);
                    }
                    break;
                case 11:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        applyMemberFromSearch(data.getLongExtra("common_data_return_id", 0L));
                        onEditItemSelected(editingItemId);
                        selectView(memberItemFl);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deselectView(memberItemFl);
                            }
                        }, 500L);
                    }
                    break;
                case 12:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        applyCorpFromSearch(data.getLongExtra("common_data_return_id", 0L),
                                data.getStringExtra("keyNearbyCorpName"));
                        onEditItemSelected(editingItemId);
                        selectView(corpItemLy);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deselectView(corpItemLy);
                            }
                        }, 500L);
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // 语音识别结果插入到备注光标处
            String voiceText = data.getStringExtra("data");
            // Inserts the recognized text at the cursor when the cursor is inside the memo,
            // otherwise appends it. For the memo "lunch" with the cursor at 5, the text is
            // appended because 5 equals the length.
            if (!TextUtils.isEmpty(voiceText)) {
                int selectionStart = memoEt.getSelectionStart();
                Editable editable = memoEt.getEditableText();
                if (selectionStart >= 0 && selectionStart < editable.length()) {
                    editable.insert(selectionStart, voiceText);
                } else {
                    editable.append(voiceText);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnEditListener; the cast throws ClassCastException
        // otherwise.
        super.onAttach(activity);
        editListener = (OnEditListener) activity;
    }

    @Override
    public void onClick(View v) {
        // The memo focus flags are updated on every click before routing, and are true only for
        // the memo field.
        int id = v.getId();
        if (id == R.id.memo_et) {
            updateMemoFocus(true);
        } else {
            updateMemoFocus(false);
        }
        if (id == R.id.iv_add_trans_panel_edit) {
            onEditItemClick();
            return;
        }
        // The add and search buttons act on lastEditItemId and the OK button on editingItemId,
        // both set by the default branch below.
        if (id == R.id.ll_panel_add_first_level || id == R.id.ll_panel_add_second_level) {
            onAddItemClick();
        } else if (id == R.id.iv_add_trans_panel_search) {
            onSearchItemClick();
        } else if (id == R.id.tab_ok_btn) {// 底部容器确认按钮
            onEditItemSelected(editingItemId);
        } else if (id == R.id.memo_et) {
            // Moving between the memo and name fields deselects the other field's row, selects
            // this one and closes any open wheel panel.
            if (lastFocusedId == R.id.template_name_et) {
                deselectView(templateNameLy);
            }
            lastFocusedId = R.id.memo_et;
            selectView(memoLy);
            onEditItemSelected(editingItemId);
        } else if (id == R.id.template_name_et) {
            if (lastFocusedId == R.id.memo_et) {
                deselectView(memoLy);
            }
            lastFocusedId = R.id.template_name_et;
            selectView(templateNameLy);
            onEditItemSelected(editingItemId);
        } else if (id == R.id.ad_trade_time_tv) {// 添加交易时间
            // The trade time row and the optional member, merchant and project rows open and close
            // with height and width animations. Closing a member, merchant or project row also
            // clears its selection, so the saved template stores null there.
            ViewAnimations2.animateViewHeight(timeItemLy, true);
            ViewAnimations2.animateWidth(adTradeTimeLl, dateTv, false);
        } else if (id == R.id.close_time_item) {// 关闭交易时间
            ViewAnimations2.animateViewHeight(timeItemLy, false);
            ViewAnimations2.animateWidth(adTradeTimeLl, dateTv, true);
        } else if (id == R.id.close_member_item) {// 关闭成员选择布局
            selectedMember = null;
            ViewAnimations2.animateViewHeight(memberItemFl, false);
            ViewAnimations2.animateWidth(addMemberLl, addMemberTv, true);
        } else if (id == R.id.add_member_tv) {// 添加成员选择布局
            ViewAnimations2.animateViewHeight(memberItemFl, true);
            ViewAnimations2.animateWidth(addMemberLl, addMemberTv, false);
        } else if (id == R.id.close_corp_item) {// 关闭商家选择布局
            selectedCorp = null;
            ViewAnimations2.animateViewHeight(corpItemLy, false);
            ViewAnimations2.animateWidth(addCorpLl, addCorpTv, true);
        } else if (id == R.id.add_corp_tv) {// 添加商家选择布局
            ViewAnimations2.animateViewHeight(corpItemLy, true);
            ViewAnimations2.animateWidth(addCorpLl, addCorpTv, false);
        } else if (id == R.id.close_project_item) {// 关闭项目选择布局
            selectedProject = null;
            ViewAnimations2.animateViewHeight(projectItemLy, false);
            ViewAnimations2.animateWidth(addProjectLl, addProjectTv, true);
        } else if (id == R.id.add_project_tv) {// 添加项目选择布局
            ViewAnimations2.animateViewHeight(projectItemLy, true);
            ViewAnimations2.animateWidth(addProjectLl, addProjectTv, false);
        } else if (id == R.id.voice_input_iv) {// 语音输入
            hideKeyboard();
            startVoiceInput();
        } else {
            int preResId = editingItemId; // 再次点击已打开的编辑项则折叠面板
            // Example: with the category panel open, tapping the category row again gives
            // showPanel false, so the panel is only closed; tapping the account row instead closes
            // the category panel and opens the account panel.
            boolean showPanel = preResId != id || !panelOpen;
            hideKeyboard();
            // Only these ids become the edited item. Other clicks still close the previous panel
            // but leave editingItemId and lastEditItemId unchanged.
            if (id == R.id.cost_btn
                    || id == R.id.category_item_ly
                    || id == R.id.account_row_ly
                    || id == R.id.account_item_ly
                    || id == R.id.time_item_ly
                    || id == R.id.member_item_fl
                    || id == R.id.project_item_ly
                    || id == R.id.corp_item_ly
                    || id == R.id.template_remind_time_ll
                    || id == R.id.trade_time_tv) {
                editingItemId = id;// 正在编辑的项
                lastEditItemId = id;
                memoEt.requestFocus();
            }
            onEditItemSelected(preResId);// 先关闭之前的面板
            if (showPanel) {
                clearInputSelection();
                onEditItemPanelShow(id);// 再打开新的面板
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it to the container, as onCreateView requires.
        return inflater.inflate(R.layout.travel_edit_trans_template_fragment_v12, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the cost parsed from the button text, the live name and memo text, and each
        // selection; restoreState reads the same keys.
        super.onSaveInstanceState(outState);
        outState.putDouble("saved_state_cost", parseCostText(costBtn));
        outState.putString("saved_state_template_name", templateNameEt.getText().toString());
        outState.putString("saved_state_memo", memoEt.getText().toString());
        outState.putParcelable("saved_state_member", selectedMember);
        outState.putParcelable("saved_state_corporation", selectedCorp);
        outState.putParcelable("saved_state_project", selectedProject);
        outState.putParcelable("saved_state_out_account", selectedOutAccount);
        outState.putParcelable("saved_state_in_account", selectedInAccount);
        outState.putParcelable("saved_state_account", selectedAccount);
        outState.putLong("saved_state_first_reminder_time", firstRemindTime);
        outState.putInt("saved_state_first_repeat_type", firstRepeatType);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches on the two inputs become clicks, so onClick's focus handling runs; returning
        // false leaves normal touch handling to the EditText.
        int id = view.getId();
        if (id == R.id.memo_et) {
            memoEt.performClick();
        } else if (id == R.id.template_name_et) {
            templateNameEt.performClick();
        }
        return false;
    }

    public void clearMemoFocus() {
        // Called by the host. It sets the memo hint only when the memo is blank, and clears
        // memoFocused without touching memoJustFocused.
        deselectView(memoLy);
        if (TextUtils.isEmpty(memoEt.getText().toString().trim())) {
            memoEt.setHint(AppContextHolder.application.getString(R.string.trans_common_res_id_310));
        }
        memoFocused = false;
    }

    /**
     * 加载项目数据
     */
    private void loadProjectData() {
        // projectFirstIndex chooses the display list: 0 for the nearby list, 1 for the full list.
        projectList = AddTransDataCache.getCurrentInstance(true).getProjectsSetOne();
        projectNearbyList = AddTransDataCache.getCurrentInstance(true).getProjectsSetTwo();
        if (projectFirstIndex == 0) {
            projectDisplayList = projectNearbyList;
        } else {
            projectDisplayList = projectList;
        }
    }

    private void refreshMemberWheelPanel(int index) {
        // Does nothing before the member panel exists. State 1 also shows or hides the
        // add-and-edit tab row by CommonUtil.isFeatureEnabled. The second wheel then moves to the
        // selected member or row 0.
        WheelView wheel = memberSecondWheel;
        if (wheel == null) {
            return;
        }
        wheel.invalidateWheel(true);
        if (index == 0) {
            memberAdapter.setData(recentMemberList);
            memberDisplayList = recentMemberList;
        } else {
            if (CommonUtil.isFeatureEnabled()) {
                addOrEditTabLy.setVisibility(View.GONE);
            } else {
                addOrEditTabLy.setVisibility(View.VISIBLE);
            }
            memberAdapter.setData(memberList);
            memberDisplayList = memberList;
        }
        int secondIndex = memberDisplayList.indexOf(selectedMember);
        if (secondIndex == -1) {
            secondIndex = 0;
        }
        memberSecondIndex = secondIndex;
        memberSecondWheel.setCurrentItem(secondIndex, false);
    }

    private void deselectView(View view) {
        // Only the memo and name rows also hide the cursor of their text field; other rows just
        // lose the selected state.
        if (view != null) {
            view.setSelected(false);
            // 输入框需要同时隐藏光标
            if (view.getId() == R.id.memo_ly) {
                memoEt.setCursorVisible(false);
            } else if (view.getId() == R.id.template_name_ly) {
                templateNameEt.setCursorVisible(false);
            }
        }
    }

    private void loadTemplateNames() {
        // Rebuilt from scratch on each load, so deleted templates drop out, and duplicate names
        // collapse into one set entry.
        templateNameSet = new HashSet<>();
        List<TransactionTemplateVo> templateList = templateManager.listTemplates();
        if (CollectionUtils.isNotEmpty(templateList)) {
            for (TransactionTemplateVo templateVo : templateList) {
                templateNameSet.add(templateVo.getName());
            }
        }
    }

    private void refreshProjectWheelPanel(int index) {
        // Project counterpart of refreshMemberWheelPanel.
        WheelView wheel = projectSecondWheel;
        if (wheel == null) {
            return;
        }
        wheel.invalidateWheel(true);
        if (index == 0) {
            projectAdapter.setData(projectNearbyList);
            projectDisplayList = projectNearbyList;
        } else {
            if (CommonUtil.isFeatureEnabled()) {
                addOrEditTabLy.setVisibility(View.GONE);
            } else {
                addOrEditTabLy.setVisibility(View.VISIBLE);
            }
            projectAdapter.setData(projectList);
            projectDisplayList = projectList;
        }
        int secondIndex = projectDisplayList.indexOf(selectedProject);
        if (secondIndex == -1) {
            secondIndex = 0;
        }
        projectSecondIndex = secondIndex;
        projectSecondWheel.setCurrentItem(secondIndex, false);
    }

    private void selectView(View view) {
        if (view != null) {
            view.setSelected(true);
            // 输入框需要同时显示光标
            if (view.getId() == R.id.memo_ly) {
                memoEt.setCursorVisible(true);
            } else if (view.getId() == R.id.template_name_ly) {
                templateNameEt.setCursorVisible(true);
            }
        }
    }

    private void hideMemberPanel() {
        hidePanels();
        memberPanelLayout.setVisibility(View.GONE);
        deselectView(memberItemFl);
    }

    /**
     * 校验输入并写入待保存的模板
     */
    private boolean validateTemplate() {
        // The rules are checked in order, and the first failure shows its toast. A name is
        // required, and a changed name must not match another template. Then come account and
        // category presence, non-zero ids and, for transfers, two different account ids. For
        // example, a transfer from account id 5 to account id 5 stops at the same-account toast.
        templateName = templateNameEt.getText().toString();
        memo = memoEt.getText().toString();
        if (TextUtils.isEmpty(templateName)) {
            ToastUtil.show(AppContextHolder.application.getString(R.string.NewEditTransTemplateFragment_res_id_16));
            return false;
        }
        // 模板名称不可重复，名称未改变时不检测
        if (!templateName.equals(originalTemplateName) && templateManager.getTemplateByName(templateName) != null) {
            ToastUtil.show(AppContextHolder.application.getString(R.string.NewEditTransTemplateFragment_res_id_17));
            return false;
        }
        // The host is notified before the cost is read from costBtn; the parsed value is 0.0 when
        // the text does not parse.
        notifyBeforeSave();
        cost = parseCostText(costBtn);
        if (!isExpenseType() && !isIncomeType()) {
            if (isTransferType() && (selectedOutAccount == null || selectedInAccount == null)) {
                ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_299));
                return false;
            }
        } else if (selectedCategory.getSelectedChild() == null || selectedAccount == null) {
            ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_269));
            return false;
        }
        if (!isExpenseType() && !isIncomeType()) {
            if (isTransferType()) {
                if (selectedOutAccount.getId() == 0L || selectedInAccount.getId() == 0L) {
                    ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_271));
                    return false;
                }
                if (selectedOutAccount.getId() == selectedInAccount.getId()) {
                    ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_337));
                    return false;
                }
            }
        } else {
            if (selectedAccount.getId() == 0L) {
                ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_271));
                return false;
            }
            if (CategoryVo.getLeafCategory(selectedCategory).getId() == 0L) {
                ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_270));
                return false;
            }
        }
        // editingTemplate is changed only after every check passes. Both money fields get the same
        // cost. A new template records transDate as its created time and an edited one as its last
        // update time. Income stores the account as the in account and expense as the out account,
        // leaving the other side as loaded.
        editingTemplate.setName(templateName);
        editingTemplate.setType(templateType);
        editingTemplate.setOutMoney(cost);
        editingTemplate.setInMoney(cost);
        editingTemplate.setCategoryVo(selectedCategory);
        if (isStateNew()) {
            editingTemplate.setCreatedTime(transDate);
        } else if (isStateEdit()) {
            editingTemplate.setLastUpdateTime(transDate);
        }
        if (isIncomeType()) {
            editingTemplate.setInAccountVo(selectedAccount);
        } else if (isExpenseType()) {
            editingTemplate.setOutAccountVo(selectedAccount);
        } else if (isTransferType()) {
            editingTemplate.setOutAccountVo(selectedOutAccount);// 转出账户
            editingTemplate.setInAccountVo(selectedInAccount);// 转入账户
        }
        editingTemplate.setCorporationVo(selectedCorp);
        editingTemplate.setProjectVo(selectedProject);
        editingTemplate.setMemberVo(selectedMember);
        editingTemplate.setMemo(memo);
        editingTemplate.setRepeatType(firstRepeatType);
        editingTemplate.setFirstReminderTime(firstRemindTime);
        return true;
    }

    private void showMemberPanel() {
        memberPanelLayout.setVisibility(View.VISIBLE);
        selectView(memberItemFl);
        showPanelContainer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && hookRedDot != null) {
            if (!AppKv.INSTANCE.isShowedAddTransWheelPanelUpgradeBookHookRedDot()) {
                hookRedDot.setVisibility(View.VISIBLE);
            } else {
                hookRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 没有账户时，用占位账户组和账户填充
     */
    private void ensureAccountGroups() {
        // The flag is cleared first and set again only when a placeholder has to be added. The
        // placeholder group has id 0 and one default account, and the maps are cleared before this
        // pair is inserted, so the group and account wheels show exactly that one entry.
        accountGroupsPlaceholder = false;
        if (accountGroups == null) {
            accountGroups = new ArrayList<>();
        }
        if (accountGroups.isEmpty()) {
            accountGroupsPlaceholder = true;
            accountGroups.add(new AccountGroupVo(0L,
                    AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_165)));
            List<AccountVo> list = new ArrayList<>();
            list.add(AccountVo.createDefault());
            if (groupAccounts == null) {
                groupAccounts = new HashMap<>();
            }
            groupAccounts.clear();
            groupAccounts.put(accountGroups.get(0), list);
            if (accountGroupMap == null) {
                accountGroupMap = new HashMap<>();
            }
            accountGroupMap.clear();
            accountGroupMap.put(list.get(0), accountGroups.get(0));
        }
    }

    private void onAddItemClick() {
        // Opens the matching add screen for the last edited item. Results come back to
        // onActivityResult, whose cases 1 to 6 each act only while the same item is still the last
        // edited one.
        int itemId = lastEditItemId;
        if (itemId == R.id.category_item_ly) {
            EventTracker.click("\u8bb0\u4e00\u7b14_\u5206\u7c7b\u952e\u76d8_\u65b0\u5efa\u5206\u7c7b");
            TransActivityNavHelper.startFirstCategorySelectorForFragment(this, isExpenseType() ? 0 : 1, "", 1);
        } else if (itemId == R.id.account_row_ly) {
            TransActivityNavHelper.startAccountGroupSelectForFragment(this, 2);
        } else if (itemId == R.id.project_item_ly) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 3, 0L, 3);
        } else if (itemId == R.id.corp_item_ly) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 5, 0L, 4);
        } else if (itemId == R.id.member_item_fl) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 4, 0L, 5);
        } else if (itemId == R.id.account_item_ly) {
            TransActivityNavHelper.startAccountGroupSelectForFragment(this, 6);
        }
    }

    private String uniqueName(String name) {
        // Tries the name itself, then the name with suffixes 1 to 9; if "Food" is taken and
        // "Food1" is free, the result is "Food1". After "Food9" it stops and returns that
        // candidate whether or not it is taken.
        int position = 1;
        String checkedName = name;
        while (isNameTaken(checkedName) && position < 10) {
            checkedName = name + position;
            position++;
        }
        return checkedName;
    }

    private void onEditItemClick() {
        // Opens the management screen for the last edited item. Only the transfer account screen
        // is started for a result (request 6), which reloads the accounts.
        int itemId = lastEditItemId;
        if (itemId == R.id.category_item_ly) {
            TransActivityNavHelper.startCategoryMultiEdit(hostActivity, isExpenseType() ? 0 : 1, 0L);
        } else if (itemId == R.id.account_row_ly) {
            TransActivityNavHelper.startAccountActivity(hostActivity);
        } else if (itemId == R.id.project_item_ly) {
            TransActivityNavHelper.startProjectMultiEdit(hostActivity, 1);
        } else if (itemId == R.id.corp_item_ly) {
            TransActivityNavHelper.startCorporationMultiEdit(hostActivity);
        } else if (itemId == R.id.member_item_fl) {
            TransActivityNavHelper.startProjectMultiEdit(hostActivity, 2);
        } else if (itemId == R.id.account_item_ly) {
            startActivityForResult(TransActivityNavHelper.createAccountIntent(hostActivity), 6);
        }
    }

    private void resetAccountSelection() {
        // Replaces both selections with the matching list instances (row 0 if absent) and shows
        // their names with the currency.
        selectedOutAccount = resolveOutAccount(selectedOutAccount);
        selectedInAccount = resolveInAccount(selectedInAccount);
        transferOutAccountTv.setText(selectedOutAccount.getNameAndCurrencyType());
        transferInAccountTv.setText(selectedInAccount.getNameAndCurrencyType());
    }

    private void onSearchItemClick() {
        // Starts the search screen for the last edited item with request codes 8 to 12. Category
        // searches pass the first-level type (0 expense, 1 income), and merchant search passes
        // position 0 only while the full list is shown.
        int itemId = lastEditItemId;
        if (itemId == R.id.category_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            if (isExpenseType()) {
                intent.putExtra("first_level_category_type", 0);
                intent.putExtra("common_data_type", 1);
            } else {
                intent.putExtra("first_level_category_type", 1);
                intent.putExtra("common_data_type", 1);
            }
            startActivityForResult(intent, 8);
        } else if (itemId == R.id.account_row_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 2);
            startActivityForResult(intent, 9);
        } else if (itemId == R.id.project_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 3);
            startActivityForResult(intent, 10);
        } else if (itemId == R.id.corp_item_ly) {
            Intent intent = new Intent(hostActivity, CorpDataSearchActivityV12.class);
            if (corpSelectState == 1) {
                intent.putExtra("keySelectPosition", 0);
            }
            startActivityForResult(intent, 12);
        } else if (itemId == R.id.member_item_fl) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 4);
            startActivityForResult(intent, 11);
        }
    }

    private void bindListeners() {
        // Every tappable row and button routes through onClick. The cost field gets an amount
        // input filter and an AmountTextSizeWatcher, and the memo watcher mirrors the text into
        // memo.
        dateTv.setOnClickListener(this);
        costBtnRl.setOnClickListener(this);
        costBtn.setOnClickListener(this);
        costBtn.setFilters(new InputFilter[]{new AmountInputFilter()});
        costBtn.addTextChangedListener(new AmountTextSizeWatcher(costBtn));
        memberItemFl.setOnClickListener(this);
        corpItemLy.setOnClickListener(this);
        projectItemLy.setOnClickListener(this);
        timeItemLy.setOnClickListener(this);
        closeMemberItem.setOnClickListener(this);
        closeCorpItem.setOnClickListener(this);
        closeProjectItem.setOnClickListener(this);
        closeTimeItem.setOnClickListener(this);
        addMemberTv.setOnClickListener(this);
        addCorpTv.setOnClickListener(this);
        addProjectTv.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        categoryItem.setOnClickListener(this);
        templateNameEt.setOnClickListener(this);
        templateNameEt.setOnTouchListener(this);
        accountRowItem.setOnClickListener(this);
        accountItemLy.setOnClickListener(this);
        remindTimeLl.setOnClickListener(this);
        memoEt.setOnTouchListener(this);
        memoEt.setOnClickListener(this);
        voiceInputIv.setOnClickListener(this);
        ivAddTransPanelEdit.setOnClickListener(this);
        tabOkBtn.setOnClickListener(this);
        ivAddTransPanelSearch.setOnClickListener(this);
        memoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                memo = editable.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        templateNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 非代码设置的改动视为用户编辑过名称
                if (!nameEdited && !nameUserEdited) {
                    nameEdited = true;
                }
                // Reset after every change, so the flag excuses only the one setText the code has
                // just made.
                nameUserEdited = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        inputResultReceiver = new InputResultReceiver(handler, this);
        // Deferred with post. The memo's hit rectangle is stretched to the left edge and handed to
        // its parent as a touch delegate, so taps left of the field also reach it.
        memoLy.post(new Runnable() {
            @Override
            public void run() {
                // 扩大备注输入框的点击区域到左边缘
                Rect rect = new Rect();
                memoEt.getHitRect(rect);
                rect.left = 0;
                TouchDelegate delegate = new TouchDelegate(rect, memoEt);
                ((View) memoEt.getParent()).setTouchDelegate(delegate);
            }
        });
        // Date tab 0 shows the time and tab 1 the date only, both applied through setDateMode.
        dateTab.addTabAt(dateTab.newTab().setText("\u65f6\u523b"), 0, false);
        dateTab.addTabAt(dateTab.newTab().setText("\u65e5\u671f"), 1, false);
        dateTab.addOnTabSelectedListener(new SuiTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(SuiTabLayout.Tab tab) {}

            @Override
            public void onTabSelected(SuiTabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    setDateMode(true);
                } else {
                    setDateMode(false);
                }
            }

            @Override
            public void onTabUnselected(SuiTabLayout.Tab tab) {}
        });
        // Reminder tab 0 shows the repeat wheel and tab 1 the time picker. The second branch
        // relies on showRemindPanel having built both views before the tabs are shown.
        remindTypeTab.addTabAt(remindTypeTab.newTab().setText("\u91cd\u590d"), 0, false);
        remindTypeTab.addTabAt(remindTypeTab.newTab().setText("\u65f6\u95f4"), 1, false);
        remindTypeTab.addOnTabSelectedListener(new SuiTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(SuiTabLayout.Tab tab) {}

            @Override
            public void onTabSelected(SuiTabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    if (repeatPanelLayout != null) {
                        repeatPanelLayout.setVisibility(View.VISIBLE);
                    }
                    if (remindPicker != null) {
                        remindPicker.setVisibility(View.GONE);
                    }
                } else {
                    repeatPanelLayout.setVisibility(View.GONE);
                    remindPicker.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(SuiTabLayout.Tab tab) {}
        });
        // The lambda forwards to onHookClick, which logs the click and opens the page.
        hookLayout.setOnClickListener(view -> onHookClick(view));
    }

    private void notifyBeforeSave() {
        // Callbacks to the host are skipped when no OnEditListener is attached; onAttach sets it
        // from the host activity.
        if (editListener != null) {
            editListener.onBeforeSave();
        }
    }

    private void hideCorpPanel() {
        hidePanels();
        corpPanelLayout.setVisibility(View.GONE);
        deselectView(corpItemLy);
    }

    private void collapseCostInput(View v) {
        // Without an OnEditListener nothing changes, not even panelOpen. Collapsing thins the cost
        // underline to 1 dp at 38 percent opacity, while expandCostInput sets 2 dp at full
        // opacity.
        if (editListener != null) {
            editListener.onCostCollapsed();
            v.setSelected(false);
            ViewGroup.LayoutParams params = costLineView.getLayoutParams();
            params.height = ContextDimensionsKt.dipToPx(hostActivity, 1.0F);
            costLineView.setAlpha(0.38F);
            costLineView.setLayoutParams(params);
            panelOpen = false;
        }
    }

    private void showCorpPanel() {
        corpPanelLayout.setVisibility(View.VISIBLE);
        selectView(corpItemLy);
        showPanelContainer();
    }

    private void notifyShowPanel() {
        // The host's return value from shouldInterceptCost is not used.
        if (editListener != null) {
            editListener.shouldInterceptCost(this, costBtn);
        }
    }

    private void setCostSelected(boolean selected) {
        // Selecting makes cost the current and last edited item and marks the panel open, without
        // changing the underline.
        if (selected) {
            lastEditItemId = editingItemId = R.id.cost_btn;
            costBtnRl.setSelected(true);
            panelOpen = true;
        } else {
            costBtnRl.setSelected(false);
            panelOpen = false;
        }
    }

    private void expandCostInput(View v) {
        if (editListener != null) {
            editListener.onCostExpanded();
            v.setSelected(true);
            ViewGroup.LayoutParams params = costLineView.getLayoutParams();
            params.height = ContextDimensionsKt.dipToPx(hostActivity, 2.0F);
            costLineView.setAlpha(1.0F);
            costLineView.setLayoutParams(params);
            panelOpen = true;
        }
    }

    /**
     * 面板显示状态回调
     */
    public interface OnPanelListener {
        /**
         * Implemented by the host activity when it chooses to. hidePanels calls onPanelHide,
         * showPanelContainer calls onPanelOpen, and the reminder code calls setTimeEnabled
         * according to whether a repeat type is set.
         */
        void onPanelOpen();

        /**
         * 提醒时间是否可用
         */
        void setTimeEnabled(boolean enable);

        void onPanelHide();
    }

    /**
     * 编辑状态回调
     */
    public interface OnEditListener {
        /**
         * onAttach requires the host to implement this. The fragment reports cost expand and
         * collapse and a focus change for the cost field, calls onBeforeSave before validation and
         * when the cost input closes, and offers the cost view through shouldInterceptCost.
         */
        void onBeforeSave();

        void onTextFocusChanged(BaseObserverFragment fragment, TextView textView, boolean isFocused);

        void onCostCollapsed();

        boolean shouldInterceptCost(BaseObserverFragment fragment, TextView textView);

        void onCostExpanded();
    }

    public static class InputResultReceiver extends ResultReceiver {
        /**
         * The weak reference keeps a pending input method callback from holding the fragment; once
         * the reference is cleared, the callback returns without acting.
         */
        private WeakReference<NewEditTransTemplateFragmentV12> mRef;

        public InputResultReceiver(Handler handler, NewEditTransTemplateFragmentV12 fragment) {
            super(handler);
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            NewEditTransTemplateFragmentV12 fragment;
            if (mRef != null) {
                fragment = mRef.get();
            } else {
                fragment = null;
            }
            if (fragment == null) {
                return;
            }
            // When the keyboard reports it was shown, the OK button is clicked, which runs
            // onEditItemSelected for the edited item and closes its wheel panel.
            if (resultCode == InputMethodManager.RESULT_SHOWN) {
                fragment.tabOkBtn.performClick();
            }
        }
    }

    /**
     * 加载面板数据的异步任务
     */
    public class DataTask extends AsyncBackgroundTask<Void, Void, Void> {
        /**
         * All six loaders run in doInBackground and read AddTransDataCache and the template
         * service.
         */
        @Override
        public Void doInBackground(Void... params) {
            loadCategoryData();
            loadAccountData();
            loadMemberData();
            loadCorpData();
            loadProjectData();
            loadTemplateNames();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // For transfers with at least two accounts, an in account equal to the out account
            // moves to row 1, the texts are refreshed and the transfer name is derived. Expense
            // and income templates are named after the second-level category when the user has not
            // typed a name and there was no original name.
            if (!isExpenseType() && !isIncomeType()) {
                if (isTransferType() && inAccounts != null && inAccounts.size() >= 2) {
                    if (selectedInAccount.equals(selectedOutAccount)) {
                        selectedInAccount = inAccounts.get(1);
                    }
                    transferOutAccountTv.setText(selectedOutAccount.getNameAndCurrencyType());
                    transferInAccountTv.setText(selectedInAccount.getNameAndCurrencyType());
                    updateTransferName();
                }
            } else if (!nameEdited && TextUtils.isEmpty(originalTemplateName) && selectedCategory != null) {
                String name = uniqueName(CategoryVo.getChildName(selectedCategory));
                nameUserEdited = true;
                templateNameEt.setText(name);
                templateNameEt.setSelection(templateNameEt.getText().length());
            }
        }
    }

    /**
     * 保存模板异步任务
     */
    public class SaveTemplateTask extends AsyncBackgroundTask<Void, Void, Void> {
        /**
         * Set in doInBackground and read in onPostExecute to choose the toast and decide whether
         * to finish the activity.
         */
        public boolean saved;

        @Override
        public Void doInBackground(Void... params) {
            // Edit mode resets a created source of 1 to 0 and, for group 1 templates, attaches a
            // change log before updating. New mode adds the template, and only new templates are
            // announced to web listeners as "addTemplate".
            String calendarRepeatString = "";
            if (isStateEdit()) {
                if (editingTemplate.getCreatedSource() == 1) {
                    editingTemplate.setCreatedSource(0);
                }
                if (editingTemplate.getGroup() == 1) {
                    editingTemplate.setChangedLog(buildChangeLog());
                }
                saved = templateManager.updateTemplate(editingTemplate);
            } else if (isStateNew()) {
                saved = templateManager.addTemplate(editingTemplate);
            }
            // Alarm and calendar work happens only after a successful write; a failed save skips
            // both.
            if (saved) {
                if (templateState == 1) {
                    WebEventNotifier.getInstance().notifyEvent("addTemplate", editingTemplate);
                }
                // 设置提醒闹钟
                String accountBookFolder = AppPreferences.getAccountBookFolder();
                // The alarm is built for the template returned by getDefaultTemplate, using its id
                // and next reminder time. It is scheduled on every successful save where such a
                // template exists, whether or not a repeat type is set.
                TransactionTemplateVo latestTemplate = templateManager.getDefaultTemplate();
                // An exact alarm is set only below Build.VERSION_CODES.S or when exact alarms may
                // be scheduled; otherwise no alarm is set. The broadcast carries the book folder
                // and the template id, and FLAG_UPDATE_CURRENT replaces the extras of an existing
                // pending intent with request code 0.
                if (latestTemplate != null) {
                    Intent intent = new Intent("com.beltezo.ui.main.TRANS_TEMPLATE_REMIND");
                    intent.putExtra("accountBookFolder", accountBookFolder);
                    intent.putExtra("transTemplateId", latestTemplate.getId());
                    AlarmManager alarmManager = (AlarmManager) hostActivity.getSystemService("alarm");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                        PendingIntent pendingIntent = PendingIntentFactory.createBroadcast(hostActivity, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.setExact(AlarmManager.RTC, latestTemplate.getTriggerTime(), pendingIntent);
                    }
                }
                // With no repeat type, the calendar event keyed by the template name is removed.
                // Otherwise an event is added only when calendar sync was requested.
                if (editingTemplate.getRepeatType() == Integer.MIN_VALUE) {
                    CalendarEventHelper.deleteEventByKey(hostActivity, editingTemplate.getName());
                } else if (pendingSave) {
                    // 同步到系统日历
                    String title = String.format(NewEditTransTemplateFragmentV12.this.getString(R.string.add_trans_template_res_calendar_title),
                            editingTemplate.getName());
                    // The description format receives the template name twice, the second time
                    // URL-encoded as UTF-8; if encoding fails, the description is null and a
                    // warning is logged.
                    String description;
                    try {
                        description = String.format(NewEditTransTemplateFragmentV12.this.getString(R.string.add_trans_template_res_calendar_desc),
                                editingTemplate.getName(), URLEncoder.encode(editingTemplate.getName(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        TLog.warn("", "NewEditTransTemplateFragment",
                                "\u8bb0\u4e00\u7b14\u65e5\u5386\u6a21\u677f\u4fdd\u5b58\u9519\u8bef");
                        description = null;
                    }
                    // Repeat types map to iCalendar recurrence rules: 1 daily, 2 weekly, 3
                    // monthly, 4 yearly, 5 every two weeks, 6 every three months, 7 every six
                    // months, 8 Monday to Friday. Type 0 and any other value keep the initial
                    // value, so the event gets no rule.
                    switch (editingTemplate.getRepeatType()) {
                        case 1:
                            calendarRepeatString = "FREQ=DAILY";
                            break;
                        case 2:
                            calendarRepeatString = "FREQ=WEEKLY";
                            break;
                        case 3:
                            calendarRepeatString = "FREQ=MONTHLY";
                            break;
                        case 4:
                            calendarRepeatString = "FREQ=YEARLY";
                            break;
                        case 5:
                            calendarRepeatString = "FREQ=WEEKLY;INTERVAL=2";
                            break;
                        case 6:
                            calendarRepeatString = "FREQ=MONTHLY;INTERVAL=3";
                            break;
                        case 7:
                            calendarRepeatString = "FREQ=MONTHLY;INTERVAL=6";
                            break;
                        case 8:
                            calendarRepeatString = "FREQ=DAILY;BYDAY=MO,TU,WE,TH,FR";
                            break;
                        default:
                            break;
                    }
                    CalendarEventHelper.addCalendarEvent(hostActivity, editingTemplate.getName(), title, description,
                            editingTemplate.getFirstReminderTime(), calendarRepeatString, true);
                }
            }
            return null;
        }

        /**
         * 生成编辑前后的差异日志
         */
        public final String buildChangeLog() {
            // Compares originalTemplate with editingTemplate field by field and records each
            // difference as Old and New values under a fixed key. For income, the in account is
            // logged as "Account" and the out account as "ToAccount", the reverse of other types.
            // Example: a cost changed from 10.5 to 12.5 gives {"Cost":{"Old":10.5,"New":12.5}}. A
            // JSONException gives an empty log. The name fields are compared with equals on the
            // original's values, so those must be non-null.
            String log = "";
            try {
                JSONObject logJson = new JSONObject();
                JSONObject changeJson;
                String oldMemberName = originalTemplate.getMemberName();
                String newMemberName = editingTemplate.getMemberName();
                if (!oldMemberName.equals(newMemberName)) {
                    changeJson = new JSONObject();
                    changeJson.put("Old", oldMemberName);
                    changeJson.put("New", newMemberName);
                    logJson.put("Member", changeJson);
                }
                String oldOutAccountName = originalTemplate.getOutAccountName();
                String newOutAccountName = editingTemplate.getOutAccountName();
                String oldInAccountName = originalTemplate.getInAccountName();
                String newInAccountName = editingTemplate.getInAccountName();
                if (isIncomeType()) {
                    if (!oldInAccountName.equals(newInAccountName)) {
                        changeJson = new JSONObject();
                        changeJson.put("Old", oldInAccountName);
                        changeJson.put("New", newInAccountName);
                        logJson.put("Account", changeJson);
                    }
                    if (!oldOutAccountName.equals(newOutAccountName)) {
                        changeJson = new JSONObject();
                        changeJson.put("Old", oldOutAccountName);
                        changeJson.put("New", newOutAccountName);
                        logJson.put("ToAccount", changeJson);
                    }
                } else {
                    if (!oldOutAccountName.equals(newOutAccountName)) {
                        changeJson = new JSONObject();
                        changeJson.put("Old", oldOutAccountName);
                        changeJson.put("New", newOutAccountName);
                        logJson.put("Account", changeJson);
                    }
                    if (!oldInAccountName.equals(newInAccountName)) {
                        changeJson = new JSONObject();
                        changeJson.put("Old", oldInAccountName);
                        changeJson.put("New", newInAccountName);
                        logJson.put("ToAccount", changeJson);
                    }
                }
                double oldCost = originalTemplate.getOutMoney();
                // The cost is compared on the out money only, which validateTemplate sets equal to
                // the in money.
                double newCost = editingTemplate.getOutMoney();
                if (oldCost != newCost) {
                    changeJson = new JSONObject();
                    changeJson.put("Old", oldCost);
                    changeJson.put("New", newCost);
                    logJson.put("Cost", changeJson);
                }
                int oldRepeatInterval = originalTemplate.getRepeatType();
                int newRepeatInterval = editingTemplate.getRepeatType();
                if (oldRepeatInterval != newRepeatInterval) {
                    changeJson = new JSONObject();
                    changeJson.put("Old", oldRepeatInterval);
                    changeJson.put("New", newRepeatInterval);
                    logJson.put("RepeatInterval", changeJson);
                }
                long oldReminderTime = originalTemplate.getFirstReminderTime();
                long newReminderTime = editingTemplate.getFirstReminderTime();
                if (oldReminderTime != newReminderTime) {
                    changeJson = new JSONObject();
                    changeJson.put("Old", oldReminderTime);
                    changeJson.put("New", newReminderTime);
                    logJson.put("FirstReminderTime", changeJson);
                }
                String oldProjectName = originalTemplate.getProjectName();
                String newProjectName = editingTemplate.getProjectName();
                if (!oldProjectName.equals(newProjectName)) {
                    changeJson = new JSONObject();
                    changeJson.put("Old", oldProjectName);
                    changeJson.put("New", newProjectName);
                    logJson.put("Project", changeJson);
                }
                String json = logJson.toString();
                // The 1024-character cap applies to the whole JSON text, and longer text gives an
                // empty log. When nothing changed, the empty object "{}" is kept, since it is
                // short and non-empty.
                if (!TextUtils.isEmpty(json) && json.length() <= 1024) {
                    log = json;
                }
            } catch (JSONException e) {
                TLog.error("\u6d41\u6c34", "trans", "NewEditTransTemplateFragment", e);
            }
            return log;
        }

        @Override
        public void onPostExecute(Void result) {
            // On success a toast is shown and the host activity finishes. On failure only a toast
            // is shown and the screen stays open.
            if (saved) {
                ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_219));
                NewEditTransTemplateFragmentV12.this.getActivity().finish();
            } else {
                ToastUtil.show(AppContextHolder.application.getString(R.string.trans_common_res_id_302));
            }
        }

        @Override
        public void onPreExecute() {}
    }

    /**
     * 刷新数据的异步任务
     */
    public class RefreshDataTask extends AsyncBackgroundTask<Void, Void, Void> {
        /**
         * Unlike DataTask, this first resets the category selection to the default, and it loads
         * merchants before projects and members; template names are reloaded too.
         */
        @Override
        public Void doInBackground(Void... params) {
            loadCategoryDefaults();
            loadCategoryData();
            loadAccountData();
            loadCorpData();
            loadProjectData();
            loadMemberData();
            loadTemplateNames();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The adapters get the reloaded lists, then the wheels are re-synced and each optional
            // selection is re-resolved by id, falling back to row 0 for items that are gone.
            outAccountAdapter.setData(outAccounts);
            inAccountAdapter.setData(inAccounts);
            projectAdapter.setData(projectList);
            corpAdapter.setData(corpList);
            memberAdapter.setData(memberList);
            refreshAccountWheels();
            refreshCategoryPanel();
            updateMemberSelection(selectedMember == null ? 0L : selectedMember.getId());
            updateCorpSelection(selectedCorp == null ? 0L : selectedCorp.getId());
            updateProjectSelection(selectedProject != null ? selectedProject.getId() : 0L);
        }

        @Override
        public void onPreExecute() {
            // Before loading, every cached panel and the container's views are dropped, so each
            // panel is inflated again against the new lists the next time it opens.
            if (cachedPanels != null) {
                cachedPanels.clear();
            }
            if (wheelContainerLy != null) {
                wheelContainerLy.removeAllViews();
            }
        }
    }
}
