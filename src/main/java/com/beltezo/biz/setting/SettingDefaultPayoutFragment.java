/*
 * Lets the user pick the default category, account, project, corporation and member for new
 * expense entries, plus a recent-use switch and a voice-entry switch, and saves them through the
 * preference service. On activity creation it binds the cells, then DataTask loads every list and
 * current default into fields, and its onPostExecute writes the chosen names into the cells.
 * Tapping a cell goes through onClick, which hides the panel of the previously selected tab and
 * shows a wheel panel for the new one. Each panel is built once, cached in mLevelViews and added
 * to a shared container. Wheel listeners write straight into the mSelected* fields, which
 * SaveDefaultSetTask reads when the save button is pressed.
 */
package com.beltezo.biz.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.book.api.MemberListBean;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;
import com.beltezo.widget.v12.SecondaryCell;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.BaseApplication;
import unnamed.AccountSelectAdapter;
import unnamed.CorporationAdapter;
import unnamed.LogHelper;
import unnamed.AccountBookConfig;
import unnamed.AccountBookService;
import unnamed.AccessibilityEntrySettings;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.ProgressDialog2;
import com.beltezo.biz.addtrans.adapter.CategoryWheelViewAdapterV12;
import unnamed.RxCacheManager;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.ProjectWheelAdapter;
import unnamed.BookMemberApi;

/**
 * 设置预设支出信息
 */
public class SettingDefaultPayoutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag for the debug logs written from the account wheel listener and from the save task's
     * dialog handling.
     */
    private static final String LOG_TAG = "SettingDefaultPayoutFragment";

    /**
     * Both strings are read from application resources when the class is first loaded, so
     * BaseApplication.application must already be set by then. This one labels the member cell
     * when the chosen member has id 0.
     */
    public static final String DEFAULT_MEMBER_STRING = BaseApplication.application.getString(R.string.SettingDefaultPayoutFragment_res_id_0);
    public static final String DEFAULT_MEMBER_STRING_PLACEHOLDER = BaseApplication.application.getString(R.string.SettingDefaultPayoutFragment_res_id_1);

    // 面板缓存: 1 分类, 2 账户, 3 项目, 4 公司, 5 成员
    public SparseArray<View> mLevelViews = new SparseArray<>(10);
    // 分类面板容器已显示
    public boolean mReaderPopupLyShown = false;

    // 预设分类
    public GenericTextCell mDefaultCategoryBriv;
    /**
     * Its secondary title shows the chosen account's name and currency type, and tapping it opens
     * the account wheel panel.
     */
    public GenericTextCell mDefaultAccountBriv;// 预设账户
    // 预设成员
    public GenericTextCell mDefaultMemberBriv;
    // 预设项目
    public GenericTextCell mDefaultProjectBriv;
    /**
     * Cell for the default corporation. A chosen corporation with id 0 shows a fixed resource
     * string instead of a name.
     */
    public GenericTextCell mDefaultCorpBriv;
    /**
     * Switch for the recent-use flag. Its listener only updates mRecentEnabledSetting, and the
     * value is stored only when the user saves.
     */
    public GenericSwitchCell mRecentSriv;
    /**
     * Voice-entry switch, kept in step both ways with holder.liveData when a holder exists. It is
     * hidden when the accessibility entry is not available.
     */
    public GenericSwitchCell mVoiceAddTransSriv;
    /**
     * Companion cell that is shown or hidden together with the voice-entry switch.
     */
    public SecondaryCell mVoiceAddTransSecondaryCell;
    public Button mSaveBtn;
    /**
     * Outer panel frame that slides up when a wheel panel is shown and slides down when it is
     * hidden.
     */
    public FrameLayout mPanelContainerLy;
    /**
     * Row holding the OK button. Its visibility follows the panel frame.
     */
    public RelativeLayout mPanelControlContainerRl;
    /**
     * onClick treats this button as a request to hide the current tab's panel without selecting a
     * new one.
     */
    public Button mTabOkBtn;
    // 默认分类面板
    public LinearLayout mDefaultCategoryPanelLy;
    /**
     * Panels for the four one-level pickers. Each create method assigns its panel from the
     * mLevelViews cache, so a panel stays null until its cell is first used.
     */
    public LinearLayout mDefaultAccountPanelLy;
    public LinearLayout mDefaultProjectPanelLy;
    public LinearLayout mDefaultMemberPanelLy;
    public LinearLayout mDefaultCorpPanelLy;
    /**
     * Holds every created panel. Only the panel of the selected tab is made visible, and the
     * others are GONE.
     */
    public LinearLayout mPanelWheelViewContainerLy;
    /**
     * Left wheel of the category panel, listing first-level categories.
     */
    public WheelViewV12 mFirstLevelWvSel;
    /**
     * Right wheel, listing the children of the first-level entry picked on the left.
     */
    public WheelViewV12 mSecondLevelWvSel;
    public WheelViewV12 mAccountWvSel;
    public WheelViewV12 mProjectWvSel;
    public WheelViewV12 mMemberWvSel;
    public WheelViewV12 mCorpWvSel;
    /**
     * Match-parent params shared by every panel added to the wheel container.
     */
    public LinearLayout.LayoutParams mWheelViewLyLp;
    // 选中Tab
    public int mSelectedTabId;
    // 一级分类滚轮适配器
    public CategoryWheelViewAdapterV12 mFirstLvCategoryListAdapter;
    // 二级分类滚轮适配器
    public CategoryWheelViewAdapterV12 mSecondLvCategoryListAdapter;
    /**
     * The adapters are created once in onActivityCreated, before any panel exists, and receive
     * their lists when a panel is first built.
     */
    public AccountSelectAdapter mAccountListAdapter;
    public ProjectWheelAdapter mProjectListAdapter;
    /**
     * Members arrive as ProjectVo items, so the member wheel reuses the project adapter type.
     */
    public ProjectWheelAdapter mMemberListAdapter;
    public CorporationAdapter mCorpListAdapter;
    // 层级分类
    public List<CategoryVo> mLevelCategoryList;
    // 项目列表
    public List<ProjectVo> mProjectList;
    // 账户列表
    public List<AccountVo> mAccountList;
    // 公司列表
    public List<CorporationVo> mCorpList;
    /**
     * Member list, loaded like projects but with argument 2 to the tag service. Index 0 is a
     * default entry inserted by loadMembers.
     */
    public List<ProjectVo> mMemberList;
    // 选中分类
    public CategoryVo mSelectedCategory;
    // 选中项目
    public ProjectVo mSelectedProject;
    // 选中账户
    public AccountVo mSelectedAccount;
    // 选中公司
    public CorporationVo mSelectedCorp;

    /**
     * Chosen member. It falls back to the list's first entry when the stored default is null or
     * has no id.
     */
    public ProjectVo mSelectedMember;
    // 一级分类滚轮当前选中项
    public int mFirstLevelWvIdxSel;
    // 二级分类滚轮当前选中项
    public int mSecondLevelWvIdxSel;
    // 项目滚轮当前选中项
    public int mProjectWvSelectedIdx;
    // 公司滚轮当前选中项
    public int mCorpWvSelectedIdx;
    // 账户滚轮当前选中账户index
    public int mAccountWvSelectedIdx;
    // 成员滚轮当前选中项
    public int mMemberWvSelectedIdx;
    /**
     * In-memory recent-use flag. loadRecentFlag sets it from preferences, the switch changes it,
     * and the save task passes it to saveDefaultPayout.
     */
    public boolean mRecentEnabledSetting;
    // 数据是否已加载完全
    public boolean mDataLoaded = false;
    /**
     * Loaded once and reused by every show and hide call.
     */
    public Animation mSlideUpInAnim;
    public Animation mSlideDownOutAnim;
    /**
     * Inflater for the panel layouts, taken from the host activity.
     */
    public LayoutInflater mInflater;
    /**
     * Shared voice-entry state from the host activity. It stays null when the fragment is hosted
     * by another activity, and every use checks for that.
     */
    public SettingAddTransDefaultSetActivity.BooleanLiveDataHolder holder = null;

    /**
     * Loads every picker list and its current default into fields, then fills the summary cells.
     * The create-panel methods read these lists, so handleTabSelect and handleTabClick return
     * early while a list is still null.
     */
    public class DataTask extends AsyncBackgroundTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // The loads are skipped when mDataLoaded is set. Each load fills only its own list and
            // selection fields.
            if (!mDataLoaded) {
                loadAccounts();
                loadProjects();
                loadCategories();
                loadCorps();
                loadMembers();
                loadRecentFlag();
                onDataReady();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs after doInBackground, so every mSelected* field it reads has been set. The
            // cells were found earlier in onActivityCreated.
            bindSummaryViews();
        }
    }

    /**
     * Replaces the account list and picks the selected account. An empty list from the service
     * gets one default account, so the wheel always has an item.
     */
    public final void loadAccounts() {
        if (this.mAccountList != null) {
            this.mAccountList.clear();
        }
        List<AccountVo> accountList = ServiceRegistry.getDefault().getAccountService().listAccountsByFlags(true, false);
        if (accountList.isEmpty()) {
            accountList.add(AccountVo.createDefault());
        }
        AccountVo selectedAccount = ServiceRegistry.getDefault().getPreferenceService().getDefaultPayoutAccount();
        // Example: with accounts [Cash, Card] and no stored default, Cash at index 0 becomes the
        // selection.
        if (selectedAccount == null) {
            selectedAccount = accountList.get(0);
        }
        mSelectedAccount = selectedAccount;
        mAccountList = accountList;
    }

    /**
     * Builds the corporation list with a default entry pushed to index 0, so index 0 always stands
     * for the default choice.
     */
    public final void loadCorps() {
        if (this.mCorpList != null) {
            this.mCorpList.clear();
            this.mCorpList = null;
        }
        List<CorporationVo> corpList = ServiceRegistry.getDefault().getCorporationService().getCorporations(false);
        CorporationVo defaultCorp = CorporationVo.createDefault();
        corpList.add(0, defaultCorp);
        this.mSelectedCorp = ServiceRegistry.getDefault().getPreferenceService().getDefaultPayoutCorporation();
        // A stored corporation without an id is treated the same as no stored corporation. In both
        // cases the inserted default at index 0 is selected.
        if (this.mSelectedCorp == null
                || !this.mSelectedCorp.hasId()) {
            this.mSelectedCorp = corpList.get(0);
        }
        this.mCorpList = corpList;
    }

    /**
     * Empty hook, called once after all the loads in DataTask.
     */
    public final void onDataReady() {
    }

    /**
     * Loads the category tree and the stored default category. The selection keeps its chosen pair
     * in its parent chain: getParent() is the first-level entry, and getParent().getParent() is
     * the second-level entry.
     */
    public final void loadCategories() {
        if (this.mLevelCategoryList != null) {
            this.mLevelCategoryList.clear();
            this.mLevelCategoryList = null;
        }
        List<CategoryVo> levelCategoryList = ServiceRegistry.getDefault().getCategoryService().listCategories(true);
        this.mSelectedCategory = ServiceRegistry.getDefault().getPreferenceService().getDefaultPayoutCategory();
        // 分类列表为空时补一个默认分类
        if (levelCategoryList.isEmpty()) {
            // For an empty tree, a single default entry is created whose parent is another
            // default. It is made the selected first-level entry, so the category cell and panel
            // still have a pair to show.
            CategoryVo categoryVo = CategoryVo.createDefault();
            categoryVo.setParent(CategoryVo.createDefault());
            levelCategoryList.add(categoryVo);
            this.mSelectedCategory.setParent(categoryVo);
        }
        this.mLevelCategoryList = levelCategoryList;
    }

    /**
     * Loads projects with a default entry inserted at index 0 and picks the stored default. It
     * falls back to index 0 when the stored default is missing or has no id.
     */
    public final void loadProjects() {
        if (this.mProjectList != null) {
            this.mProjectList.clear();
        }
        List<ProjectVo> projectList = ServiceRegistry.getDefault().getTagService().getProjectList(1, false);
        ProjectVo emptyProject = ProjectVo.createTypeOneDefault();
        projectList.add(0, emptyProject);
        mSelectedProject = ServiceRegistry.getDefault().getPreferenceService().getDefaultPayoutProject();
        if (mSelectedProject == null
                || !mSelectedProject.hasId()) {
            mSelectedProject = projectList.get(0);
        }
        this.mProjectList = projectList;
    }

    /**
     * Same steps as loadProjects, but using the member list from the tag service and a member
     * default at index 0.
     */
    public final void loadMembers() {
        if (this.mMemberList != null) {
            this.mMemberList.clear();
        }
        List<ProjectVo> memberList = ServiceRegistry.getDefault().getTagService().getProjectList(2, false);
        ProjectVo emptyProject = ProjectVo.createTypeTwoDefault();
        memberList.add(0, emptyProject);
        mSelectedMember = ServiceRegistry.getDefault().getPreferenceService().getDefaultPayoutMember();
        if (mSelectedMember == null
                || !mSelectedMember.hasId()) {
            mSelectedMember = memberList.get(0);
        }
        mMemberList = memberList;
    }

    /**
     * Reads the stored recent-use flag into the field that the switch starts from.
     */
    public final void loadRecentFlag() {
        mRecentEnabledSetting = ServiceRegistry.getDefault().getPreferenceService().isDefaultPayoutRecentUsed();
    }

    /**
     * Writes the current selections into the summary cells and syncs both switches. The category
     * cell shows "first>second" from the selection's parent chain. For project, corporation and
     * member, an id of 0 shows a fixed label instead of the name.
     */
    public final void bindSummaryViews() {
        mDefaultCategoryBriv.setSecondaryTitle(null, mSelectedCategory.getParent().getName() + ">" + mSelectedCategory.getParent().getParent().getName(), null, null, null, null);
        mDefaultAccountBriv.setSecondaryTitle(null, mSelectedAccount.getNameAndCurrencyType(), null, null, null, null);
        mRecentSriv.setChecked(mRecentEnabledSetting, true);

        // The voice switch is set from holder.liveData only when a holder exists. Otherwise it
        // keeps its layout state.
        if (holder != null) {
            mVoiceAddTransSriv.setChecked(holder.liveData.getValue(), true);
        }

        if (mSelectedProject.getId() != 0) {
            mDefaultProjectBriv.setSecondaryTitle(null, mSelectedProject.getName(), null, null, null, null);
        } else {
            mDefaultProjectBriv.setSecondaryTitle(R.string.mymoney_common_res_id_559, null, null, null, null, null);
        }

        if (mSelectedCorp.getId() != 0) {
            mDefaultCorpBriv.setSecondaryTitle(null, mSelectedCorp.getName(), null, null, null, null);
        } else {
            mDefaultCorpBriv.setSecondaryTitle(R.string.mymoney_common_res_id_560, null, null, null, null, null);
        }

        if (mSelectedMember.getId() != 0) {
            mDefaultMemberBriv.setSecondaryTitle(null, mSelectedMember.getName(), null, null, null, null);
        } else {
            mDefaultMemberBriv.setSecondaryTitle(null, DEFAULT_MEMBER_STRING, null, null, null, null);
        }

        // The cells show their new titles only after refreshViews, so each cell gets one refresh
        // after its setters.
        mDefaultCategoryBriv.refreshViews();
        mDefaultAccountBriv.refreshViews();
        mDefaultProjectBriv.refreshViews();
        mDefaultCorpBriv.refreshViews();
        mDefaultMemberBriv.refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here (attachToRoot is false). The fragment framework adds the
        // returned view to the container.
        View dailyTransRoot = inflater.inflate(R.layout.setting_default_payout_fragment, container, false);
        return dailyTransRoot;
    }

    /**
     * Binds every view, builds the adapters and listeners, sets the titles, and finally starts
     * DataTask. The task must start last because its onPostExecute writes into the cells found
     * here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDefaultCategoryBriv = (GenericTextCell) findView(R.id.category_briv);
        mDefaultAccountBriv = (GenericTextCell) findView(R.id.account_briv);
        mDefaultMemberBriv = (GenericTextCell) findView(R.id.member_briv);
        mDefaultProjectBriv = (GenericTextCell) findView(R.id.project_briv);

        mDefaultCorpBriv = (GenericTextCell) findView(R.id.corp_briv);
        mRecentSriv = (GenericSwitchCell) findView(R.id.recent_sriv);
        mVoiceAddTransSriv = (GenericSwitchCell) findView(R.id.voice_add_trans_sriv);
        mVoiceAddTransSecondaryCell = (SecondaryCell) findView(R.id.voice_add_trans_sc);
        mSaveBtn = (Button) findView(R.id.save_btn);
        mPanelContainerLy = (FrameLayout) findView(R.id.panel_ly);
        mPanelControlContainerRl = (RelativeLayout) findView(R.id.panel_control_rl);
        mTabOkBtn = (Button) findView(R.id.tab_ok_btn);
        mPanelWheelViewContainerLy = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);

        // Panel layouts are later inflated with this inflater and a null parent, then sized by
        // mWheelViewLyLp when they are added to the container.
        mInflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化 容器布局参数
        mWheelViewLyLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //初始化默认分类滑动动画
        mSlideUpInAnim = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        mSlideDownOutAnim = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_down_out);

        // 构造适配器
        mFirstLvCategoryListAdapter = new CategoryWheelViewAdapterV12(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_item_category_v12, 1);
        mSecondLvCategoryListAdapter = new CategoryWheelViewAdapterV12(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_item_category_v12, 2);
        mAccountListAdapter = new AccountSelectAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_item_gravity_center);
        mProjectListAdapter = new ProjectWheelAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_icon_item);
        mCorpListAdapter = new CorporationAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_item_gravity_center);
        mMemberListAdapter = new ProjectWheelAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_icon_item);

        // 绑定事件
        mDefaultCategoryBriv.setOnClickListener(this);
        mDefaultAccountBriv.setOnClickListener(this);
        // 多成员账本时成员选项不可点击
        if (!hasMultipleMembers()) {
            // hasMultipleMembers returns false when no member list is cached, which leaves the
            // member cell clickable.
            mDefaultMemberBriv.setOnClickListener(this);
        } else {
            // With the listener cleared, onClick never sees member_briv, so the member panel is
            // never built in this case.
            mDefaultMemberBriv.setOnClickListener(null);
        }
        mDefaultProjectBriv.setOnClickListener(this);
        mDefaultCorpBriv.setOnClickListener(this);
        mTabOkBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        // Primary titles are fixed labels set once here. The secondary titles with the chosen
        // values come later from bindSummaryViews.
        mDefaultCategoryBriv.setPrimaryTitle(R.string.mymoney_common_res_id_554, null, null, null, null, null);
        mDefaultCategoryBriv.refreshViews();
        mDefaultAccountBriv.setPrimaryTitle(R.string.mymoney_common_res_id_555, null, null, null, null, null);
        mDefaultAccountBriv.refreshViews();
        mDefaultMemberBriv.setPrimaryTitle(R.string.mymoney_common_res_id_556, null, null, null, null, null);
        mDefaultMemberBriv.refreshViews();
        mDefaultProjectBriv.setPrimaryTitle(R.string.mymoney_common_res_id_557, null, null, null, null, null);
        mDefaultProjectBriv.refreshViews();
        mDefaultCorpBriv.setPrimaryTitle(R.string.mymoney_common_res_id_558, null, null, null, null, null);
        mDefaultCorpBriv.refreshViews();

        mRecentSriv.setPrimaryTitle(R.string.mymoney_common_res_id_672, null, null, null, null, null);
        // The switch only updates the in-memory flag. Nothing is stored until save.
        mRecentSriv.setOnCheckedChangeListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean changedFlag) {
                mRecentEnabledSetting = changedFlag;
                return null;
            }
        });
        mRecentSriv.refreshViews();

        mVoiceAddTransSriv.setPrimaryTitle(R.string.setting_default_pay_fragment_item_title, null, null, null, null, null);

        // Writing to holder.liveData also notifies the observer registered below, which applies
        // the same value to the switch again.
        mVoiceAddTransSriv.setOnCheckedChangeListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean flag) {
                if (holder != null) {
                    holder.liveData.setValue(flag);
                }

                return null;
            }
        });
        mVoiceAddTransSriv.refreshViews();
        // Both voice-entry views are shown only when the accessibility entry is available.
        mVoiceAddTransSriv.setVisibility(AccessibilityEntrySettings.getInstance().isAvailable() ? View.VISIBLE : View.GONE);
        mVoiceAddTransSecondaryCell.setVisibility(AccessibilityEntrySettings.getInstance().isAvailable() ? View.VISIBLE : View.GONE);

        if (holder != null) {
            // Keeps the switch in step with changes to holder.liveData made elsewhere, for as long
            // as the view lifecycle is active.
            holder.liveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    if (mVoiceAddTransSriv != null) {
                        mVoiceAddTransSriv.setChecked(holder.liveData.getValue(), true);
                    }
                }
            });
        }

        startDataTask();
    }

    /**
     * Disables the save button before starting the task. SaveDefaultSetTask re-enables it in
     * onPostExecute whether or not the save worked.
     */
    public final void startSaveTask() {
        this.mSaveBtn.setEnabled(false);
        new SaveDefaultSetTask().execute();
    }

    public final void startDataTask() {
        new DataTask().execute();
    }

    /**
     * Routes all cell and button clicks: OK hides the current tab's panel, and save starts the
     * save task. For a picker cell, the current tab's panel is always hidden first. The new panel
     * is then shown unless the same cell was tapped while its panel was open, which turns a second
     * tap into a close.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.tab_ok_btn) {
            this.handleTabClick(mSelectedTabId);
            return;
        }

        if (viewId == R.id.save_btn) {
            startSaveTask();
            return;
        }

        // Example: the category panel is open, so mSelectedTabId is category_briv and the shown
        // flag is true. Tapping category again leaves handledFlag false, so the panel is only
        // hidden. Tapping account instead sets it true: category hides and account shows.
        boolean handledFlag = false;
        // 触发选中 tab 和 当前选中 tab 是同一个 tab
        // 同时 分类面板容器 是打开的
        if (mSelectedTabId == viewId && mReaderPopupLyShown) {
            handledFlag = false;
        } else {
            // 触发选中 tab 和 当前选中 tab 不是同一个 tab
            handledFlag = true;
        }

        // Before the first tab tap, mSelectedTabId is still 0, so this call matches no branch and
        // does nothing.
        this.handleTabClick(mSelectedTabId);
        // 触发选中 tab 和 当前选中 tab 不是同一个 tab
        // 新 tab 控件被选中事件
        if (handledFlag) {
            // The new panel is built if needed and shown. This runs after the hide above because
            // the hide clears the open flag and the show sets it again.
            this.handleTabSelect(viewId);
        }

        if (viewId == R.id.category_briv
                || viewId == R.id.account_briv
                || viewId == R.id.project_briv
                || viewId == R.id.corp_briv
                || viewId == R.id.member_briv) {
            // Only picker cells become the selected tab. OK and save returned earlier, so they
            // never change it.
            mSelectedTabId = viewId;
        }
    }

    /**
     * Builds the panel for the given cell if needed and shows it. Each branch returns without
     * doing anything while its list is still null, which is the case until DataTask has loaded it.
     */
    public final void handleTabSelect(int viewId) {
        // 新 tab 控件被选中事件
        if (viewId == R.id.category_briv) {
            if (mLevelCategoryList == null) {
                return;
            }
            // An empty category list shows a toast instead of opening an empty panel.
            if (mLevelCategoryList.isEmpty()) {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_561));
                return;
            }
            this.createCategoryPanel();
            this.showCategoryPanel();
        } else if (viewId == R.id.account_briv) {
            if (mAccountList == null) {
                return;
            }
            this.createAccountPanel();
            this.showAccountPanel();
        } else if (viewId == R.id.project_briv) {
            if (mProjectList == null) {
                return;
            }
            this.createProjectPanel();
            this.showProjectPanel();
        } else if (viewId == R.id.corp_briv) {
            if (mCorpList == null) {
                return;
            }
            this.createCorpPanel();
            this.showCorpPanel();
        } else if (viewId == R.id.member_briv) {
            if (mMemberList == null) {
                return;
            }
            this.createMemberPanel();
            this.showMemberPanel();

        }
    }

    /**
     * Hides the panel for the given cell. The panel is created first because the hide methods
     * dereference the panel field, which is null until its create method has run. Creation is
     * cached, so later calls just fetch the panel from mLevelViews.
     */
    public final void handleTabClick(int viewId) {
        if (viewId == R.id.category_briv) {
            if (this.mLevelCategoryList == null) {
                return;
            }
            this.createCategoryPanel();
            this.hideCategoryPanel();
        } else if (viewId == R.id.account_briv) {
            if (mAccountList == null) {
                return;
            }
            this.createAccountPanel();
            this.hideAccountPanel();
        } else if (viewId == R.id.project_briv) {
            if (mProjectList == null) {
                return;
            }
            this.createProjectPanel();
            this.hideProjectPanel();
        } else if (viewId == R.id.corp_briv) {
            if (mCorpList == null) {
                return;
            }
            this.createCorpPanel();
            this.hideCorpPanel();
        } else if (viewId == R.id.member_briv) {
            if (mMemberList == null) {
                return;
            }
            this.createMemberPanel();
            this.hideMemberPanel();

        }

    }

    /**
     * Returns the cached category panel. On the first call it inflates the panel, wires both
     * wheels, fills them and positions them on the stored selection, caches the panel under key 1,
     * and adds it hidden to the container.
     */
    public final View createCategoryPanel() {
        mDefaultCategoryPanelLy = (LinearLayout) mLevelViews.get(1);
        if (mDefaultCategoryPanelLy == null) {
            mDefaultCategoryPanelLy = (LinearLayout) mInflater.inflate(com.beltezo.trans.R.layout.add_trans_two_level_newwheelview_v12, null);
            mDefaultCategoryPanelLy.setId(1);
            // 一级
            mFirstLevelWvSel = (WheelViewV12) mDefaultCategoryPanelLy.findViewById(com.beltezo.trans.R.id.first_level_wv);
            // 二级
            mSecondLevelWvSel = (WheelViewV12) mDefaultCategoryPanelLy.findViewById(com.beltezo.trans.R.id.second_level_wv);

            // 设置监听器
            mFirstLevelWvSel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // When the first wheel moves, the second wheel is refilled with that entry's
                    // children. It is placed on the current second-level choice if that choice is
                    // among them, and otherwise on index 0.
                    mFirstLevelWvIdxSel = newValue;

                    List<CategoryVo> secondLvCategoryList = mLevelCategoryList.get(mFirstLevelWvIdxSel).getChildren();
                    mSecondLvCategoryListAdapter.setItems(secondLvCategoryList);
                    mSecondLevelWvSel.invalidateWheel(false);
                    mSecondLevelWvIdxSel = secondLvCategoryList.indexOf(mSelectedCategory.getParent().getParent());

                    // Example: the new children list has 3 items and lacks the current choice.
                    // indexOf gives -1, the next line turns it into 0, and the first child is
                    // selected. With an empty children list the index also becomes 0, and the size
                    // check below then skips selectWheelCategory, so get(0) is never called on the
                    // empty list.
                    if (mSecondLevelWvIdxSel >= secondLvCategoryList.size()) mSecondLevelWvIdxSel = secondLvCategoryList.size() - 1;
                    if (mSecondLevelWvIdxSel == -1) mSecondLevelWvIdxSel = 0;
                    mSecondLevelWvSel.setCurrentItem(mSecondLevelWvIdxSel, false);
                    if (mSecondLevelWvIdxSel < secondLvCategoryList.size()) {
                        selectWheelCategory();
                    }
                }
            });

            mSecondLevelWvSel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Moving the right wheel keeps the left index and stores the new child as the
                    // chosen pair.
                    mSecondLevelWvIdxSel = newValue;
                    selectWheelCategory();
                }
            });

            setupWheel(mFirstLevelWvSel);
            setupWheel(mSecondLevelWvSel);

            // The first adapter is bound before its items are set. The second adapter gets its
            // items below, once the starting first-level index is known.
            mFirstLevelWvSel.setViewAdapter(mFirstLvCategoryListAdapter);
            mFirstLvCategoryListAdapter.setItems(mLevelCategoryList);

            mSecondLevelWvSel.setViewAdapter(mSecondLvCategoryListAdapter);

            // 根据给定的分类 设置 滚轮当前选中项
            mFirstLevelWvIdxSel = mLevelCategoryList.indexOf(mSelectedCategory.getParent());
            // A stored first-level entry that is not in the list falls back to index 0. indexOf
            // compares entries with equals.
            if (mFirstLevelWvIdxSel == -1) {
                mFirstLevelWvIdxSel = 0;
            }
            // The second wheel is filled and positioned before the first wheel, so the pair shown
            // matches from the start.
            List<CategoryVo> initialSecondLvList = mLevelCategoryList.get(mFirstLevelWvIdxSel).getChildren();
            mSecondLvCategoryListAdapter.setItems(initialSecondLvList);
            mSecondLevelWvIdxSel = initialSecondLvList.indexOf(mSelectedCategory.getParent().getParent());
            if (mSecondLevelWvIdxSel == -1) mSecondLevelWvIdxSel = 0;
            mSecondLevelWvSel.setCurrentItem(mSecondLevelWvIdxSel, false);

            mFirstLevelWvSel.setCurrentItem(mFirstLevelWvIdxSel, false);

            // Caching under key 1 makes later calls skip the build. The id set on the panel above
            // uses the same number.
            mLevelViews.put(1, mDefaultCategoryPanelLy);

            // The panel is added hidden, and showCategoryPanel makes it visible.
            mDefaultCategoryPanelLy.setVisibility(View.GONE);
            mPanelWheelViewContainerLy.addView(mDefaultCategoryPanelLy, mWheelViewLyLp);
        }
        return mDefaultCategoryPanelLy;
    }

    /**
     * Stores the pair picked on the two wheels and updates the category cell. The first-level
     * entry becomes the selection's parent, and the chosen child is then stored as that entry's
     * parent; bindSummaryViews and the save task read this chain. The write goes into the list
     * item itself, so mSecondLevelWvIdxSel must be a valid index into that entry's children.
     */
    private void selectWheelCategory() {
        CategoryVo firstLevelCategoryVo = mLevelCategoryList.get(mFirstLevelWvIdxSel);
        List<CategoryVo> secondLvCategoryList = mLevelCategoryList.get(mFirstLevelWvIdxSel).getChildren();
        mSelectedCategory.setParent(firstLevelCategoryVo);
        firstLevelCategoryVo.setParent(secondLvCategoryList.get(mSecondLevelWvIdxSel));

        mDefaultCategoryBriv.setSecondaryTitle(null, mSelectedCategory.getParent().getName() + ">" + mSelectedCategory.getParent().getParent().getName(), null, null, null, null);
        mDefaultCategoryBriv.refreshViews();
    }

    /**
     * Hides the shared container and this panel, and clears the cell's selected state. The show
     * method does the reverse, making the panel visible before sliding the container in.
     */
    public final void hideCategoryPanel() {
        this.hidePanelContainer();
        mDefaultCategoryPanelLy.setVisibility(View.GONE);
        mDefaultCategoryBriv.setSelected(false);
    }

    public final void showCategoryPanel() {
        mDefaultCategoryPanelLy.setVisibility(View.VISIBLE);
        mDefaultCategoryBriv.setSelected(true);
        showPanelContainer();
    }

    /**
     * Returns the cached account panel. On the first call it inflates a one-level wheel, binds the
     * account list, positions the wheel on the selected account, caches the panel under key 2, and
     * adds it to the container. The wheel position is set only at creation.
     */
    public final View createAccountPanel() {
        mDefaultAccountPanelLy = (LinearLayout) mLevelViews.get(2);
        if (mDefaultAccountPanelLy == null) {
            mDefaultAccountPanelLy = (LinearLayout) mInflater.inflate(com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);
            mAccountWvSel = (WheelViewV12) mDefaultAccountPanelLy.findViewById(com.beltezo.trans.R.id.new_wv);
            // 设置监听器
            mAccountWvSel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Each wheel move replaces the selected account and its cell title right away,
                    // so the value is ready for save without a separate confirm step.
                    mAccountWvSelectedIdx = newValue;
                    mSelectedAccount = mAccountList.get(mAccountWvSelectedIdx);
                    mDefaultAccountBriv.setSecondaryTitle(null, mSelectedAccount.getNameAndCurrencyType(), null, null, null, null);
                    mDefaultAccountBriv.refreshViews();
                    LogHelper.logDebug(LOG_TAG, "mAccountWvSelectedIdx is " + mAccountWvSelectedIdx + ","
                            + "account name is " + mSelectedAccount.getName()
                    );
                }
            });

            setupWheel(mAccountWvSel);
            mAccountListAdapter.setItems(mAccountList);
            mAccountWvSel.setViewAdapter(mAccountListAdapter);

            // A selection not found in the list (indexOf uses equals) starts the wheel at index 0.
            int idx = mAccountList.indexOf(mSelectedAccount);
            if (idx == -1) idx = 0;
            mAccountWvSelectedIdx = idx;
            mAccountWvSel.setCurrentItem(idx);

            mLevelViews.put(2, mDefaultAccountPanelLy);
            LogHelper.logDebug(LOG_TAG, "mPanelWheelViewContainerLy.addView(mOutAccountWheelViewLy,mWheelViewLyLp)");

            // Visibility is left to the show or hide call that always follows creation in
            // handleTabSelect and handleTabClick.
            mPanelWheelViewContainerLy.addView(mDefaultAccountPanelLy, mWheelViewLyLp);
        }
        return mDefaultAccountPanelLy;
    }

    public final void hideAccountPanel() {
        this.hidePanelContainer();
        mDefaultAccountPanelLy.setVisibility(View.GONE);
        mDefaultAccountBriv.setSelected(false);
    }

    public final void showAccountPanel() {
        mDefaultAccountPanelLy.setVisibility(View.VISIBLE);
        mDefaultAccountBriv.setSelected(true);
        showPanelContainer();
    }

    /**
     * Same flow as the account panel, cached under key 3, over the project list whose index 0 is
     * the default entry.
     */
    public final View createProjectPanel() {
        mDefaultProjectPanelLy = (LinearLayout) mLevelViews.get(3);
        if (mDefaultProjectPanelLy == null) {
            mDefaultProjectPanelLy = (LinearLayout) mInflater.inflate(com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);
            mProjectWvSel = (WheelViewV12) mDefaultProjectPanelLy.findViewById(com.beltezo.trans.R.id.new_wv);
            // 设置监听器
            mProjectWvSel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    mProjectWvSelectedIdx = newValue;
                    mSelectedProject = mProjectList.get(mProjectWvSelectedIdx);
                    mDefaultProjectBriv.setSecondaryTitle(null, mSelectedProject.getName(), null, null, null, null);
                    mDefaultProjectBriv.refreshViews();
                }
            });

            setupWheel(mProjectWvSel);
            mProjectListAdapter.setItems(mProjectList);
            mProjectWvSel.setViewAdapter(mProjectListAdapter);

            int idx = mProjectList.indexOf(mSelectedProject);
            if (idx == -1) idx = 0;
            mProjectWvSelectedIdx = idx;
            mProjectWvSel.setCurrentItem(idx);
            mLevelViews.put(3, mDefaultProjectPanelLy);

            mPanelWheelViewContainerLy.addView(mDefaultProjectPanelLy, mWheelViewLyLp);
        }
        return mDefaultProjectPanelLy;
    }

    public final void hideProjectPanel() {
        this.hidePanelContainer();
        mDefaultProjectPanelLy.setVisibility(View.GONE);
        mDefaultProjectBriv.setSelected(false);
    }

    public final void showProjectPanel() {
        mDefaultProjectPanelLy.setVisibility(View.VISIBLE);
        mDefaultProjectBriv.setSelected(true);
        showPanelContainer();
    }

    /**
     * Same flow, cached under key 5, over the member list. It is reachable only when the member
     * cell has a click listener.
     */
    public final View createMemberPanel() {
        mDefaultMemberPanelLy = (LinearLayout) mLevelViews.get(5);
        if (mDefaultMemberPanelLy == null) {
            mDefaultMemberPanelLy = (LinearLayout) mInflater.inflate(com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);
            mMemberWvSel = (WheelViewV12) mDefaultMemberPanelLy.findViewById(com.beltezo.trans.R.id.new_wv);
            // 设置监听器
            mMemberWvSel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    mMemberWvSelectedIdx = newValue;
                    mSelectedMember = mMemberList.get(mMemberWvSelectedIdx);
                    mDefaultMemberBriv.setSecondaryTitle(null, mSelectedMember.getName(), null, null, null, null);
                    mDefaultMemberBriv.refreshViews();
                }
            });

            setupWheel(mMemberWvSel);
            mMemberListAdapter.setItems(mMemberList);
            mMemberWvSel.setViewAdapter(mMemberListAdapter);


            int idx = mMemberList.indexOf(mSelectedMember);
            if (idx == -1) idx = 0;
            mMemberWvSelectedIdx = idx;
            mMemberWvSel.setCurrentItem(idx);
            mLevelViews.put(5, mDefaultMemberPanelLy);

            mPanelWheelViewContainerLy.addView(mDefaultMemberPanelLy, mWheelViewLyLp);
        }
        return mDefaultMemberPanelLy;
    }

    public final void showMemberPanel() {
        mDefaultMemberPanelLy.setVisibility(View.VISIBLE);
        mDefaultMemberBriv.setSelected(true);
        showPanelContainer();
    }

    public final void hideMemberPanel() {
        this.hidePanelContainer();
        mDefaultMemberPanelLy.setVisibility(View.GONE);
        mDefaultMemberBriv.setSelected(false);
    }

    /**
     * Same build as the other one-level panels, cached under key 4. Unlike them, the wheel is
     * repositioned on mSelectedCorp on every call, including the hide path from handleTabClick.
     */
    public final View createCorpPanel() {
        mDefaultCorpPanelLy = (LinearLayout) mLevelViews.get(4);
        if (mDefaultCorpPanelLy == null) {
            mDefaultCorpPanelLy = (LinearLayout) mInflater.inflate(com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);
            mCorpWvSel = (WheelViewV12) mDefaultCorpPanelLy.findViewById(com.beltezo.trans.R.id.new_wv);
            // 设置监听器
            mCorpWvSel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    mCorpWvSelectedIdx = newValue;
                    mSelectedCorp = mCorpList.get(mCorpWvSelectedIdx);
                    mDefaultCorpBriv.setSecondaryTitle(null, mSelectedCorp.getName(), null, null, null, null);
                    mDefaultCorpBriv.refreshViews();
                }
            });

            setupWheel(mCorpWvSel);
            mCorpListAdapter.setItems(mCorpList);
            mCorpWvSel.setViewAdapter(mCorpListAdapter);
            mLevelViews.put(4, mDefaultCorpPanelLy);

            mPanelWheelViewContainerLy.addView(mDefaultCorpPanelLy, mWheelViewLyLp);
        }
        // 每次都按当前选中公司定位滚轮
        int idx = mCorpList.indexOf(mSelectedCorp);
        if (idx == -1) idx = 0;
        mCorpWvSelectedIdx = idx;
        mCorpWvSel.setCurrentItem(idx);
        return mDefaultCorpPanelLy;
    }

    public final void showCorpPanel() {
        mDefaultCorpPanelLy.setVisibility(View.VISIBLE);
        mDefaultCorpBriv.setSelected(true);
        showPanelContainer();
    }

    public final void hideCorpPanel() {
        this.hidePanelContainer();
        mDefaultCorpPanelLy.setVisibility(View.GONE);
        mDefaultCorpBriv.setSelected(false);
    }

    /**
     * Slides the shared frame in and marks the panel area as open. onClick reads that flag to turn
     * a second tap on the same cell into a close.
     */
    public final void showPanelContainer() {
        mPanelControlContainerRl.setVisibility(View.VISIBLE);
        mPanelContainerLy.setVisibility(View.VISIBLE);
        mPanelContainerLy.setAnimation(mSlideUpInAnim);
        mPanelContainerLy.startAnimation(mSlideUpInAnim);
        mReaderPopupLyShown = true;
    }

    /**
     * Counterpart of showPanelContainer, called by every hide method. Clearing the flag makes the
     * next tap on any cell open its panel.
     */
    public final void hidePanelContainer() {
        mPanelControlContainerRl.setVisibility(View.GONE);
        mPanelContainerLy.setVisibility(View.GONE);
        mPanelContainerLy.setAnimation(mSlideDownOutAnim);
        mPanelContainerLy.startAnimation(mSlideDownOutAnim);
        mReaderPopupLyShown = false;
    }

    /**
     * Every wheel in the fragment shows five rows.
     */
    public final void setupWheel(WheelView wv) {
        wv.setVisibleItems(5);
    }

    /**
     * Saves all selections when save is pressed: it shows a progress dialog, writes the voice
     * switch and the payout defaults, then reports the result and closes the host activity on
     * success.
     */
    public class SaveDefaultSetTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        public ProgressDialog2 mProgressDialog = null;

        @Override
        public void onPreExecute() {
            // The dialog text comes from app resources. The dialog is dismissed in onPostExecute.
            mProgressDialog = ProgressDialog2.createWithMessage(SettingDefaultPayoutFragment.this.hostActivity, BaseApplication.application.getString(R.string.mymoney_common_res_id_562));
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            boolean success;
            AccountBookConfig accountBookConfig = ServiceRegistry.getDefault().getPreferenceService();
            //加入语音记账开关
            if (holder != null) {
                AccessibilityEntrySettings.getInstance().saveSwitchState(1, holder.liveData.getValue());
            }
            // The category id saved is the second-level entry at getParent().getParent(). The
            // project, corporation and member ids may belong to the default entries inserted at
            // index 0.
            success = accountBookConfig.saveDefaultPayout(
                    mSelectedCategory.getParent().getParent().getId(),
                    mSelectedAccount.getId(),
                    mSelectedProject.getId(),
                    mSelectedCorp.getId(),
                    mSelectedMember.getId(),
                    mRecentEnabledSetting
            );
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // The dialog is dismissed only while the host activity is not finishing. Any
                // exception from dismissing is logged and does not stop the result handling below.
                if (mProgressDialog != null &&
                        !SettingDefaultPayoutFragment.this.hostActivity.isFinishing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logDebug(LOG_TAG, e.getMessage());
            }

            // 是否保存成功
            boolean success = (Boolean) result;
            // On success the host activity closes. On failure the screen stays open, so the user
            // can change values and save again.
            if (success) {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_121));
                hostActivity.finish();
            } else {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_563));
            }
            // Reached in both cases, undoing the disable done in startSaveTask.
            mSaveBtn.setEnabled(true);
        }

    }

    /**
     * Takes the shared voice-entry holder from the host before the view exists, so
     * onActivityCreated and both tasks can use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hostActivity instanceof SettingAddTransDefaultSetActivity) {
            holder = ((SettingAddTransDefaultSetActivity) hostActivity).holder;
        }
    }

    /**
     * Reads the member list cached for the current book. More than one member counts as multiple,
     * and a missing cache entry or member list gives false.
     */
    public final boolean hasMultipleMembers() {
        MemberListBean memberListBean = RxCacheManager.get(BookMemberApi.Companion.groupNicknameCacheKey(AccountBookService.currentBookId()), MemberListBean.class);
        return memberListBean != null && memberListBean.getMembers() != null && memberListBean.getMembers().size() > 1;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending callbacks and messages on themeHelper before the view is torn down.
        themeHelper.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
