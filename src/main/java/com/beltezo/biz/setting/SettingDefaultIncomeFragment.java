/*
 * Lets the user choose and save defaults for new income entries: a two-level category, an account,
 * a project, a corporation, a member, a recent-use switch and, when available, a voice add switch.
 * DataTask loads the lists and saved defaults off the main thread, then refreshCells writes the
 * selections into the cells. Tapping a cell builds its wheel panel once, caches it in viewCache
 * and slides a shared panel frame in or out. Wheel listeners update the selected fields and the
 * cell text as the user scrolls. The save button runs SaveDefaultSetTask, which stores the ids of
 * the current selections and closes the activity on success.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookConfig;
import unnamed.AccountBookService;
import unnamed.AccountSelectAdapter;
import unnamed.BaseApplication;
import unnamed.BookMemberApi;
import com.beltezo.biz.addtrans.adapter.CategoryWheelViewAdapterV12;
import unnamed.CorporationAdapter;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import kotlin.jvm.functions.Function1;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ProjectWheelAdapter;
import unnamed.RxCacheManager;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.AccessibilityEntrySettings;

/**
 * Implements the click listener itself, so the tab cells, the recent switch, the panel OK button
 * and the save button all go through onClick.
 */
public class SettingDefaultIncomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read once, when the class is first loaded, from the application context. refreshCells shows
     * it in the member cell when the selected member has id 0.
     */
    public static final String defaultMemberText = BaseApplication.application.getString(R.string.SettingDefaultIncomeFragment_res_id_0);
    /**
     * Not the category itself: its child is the chosen top-level category, and that child's child
     * is the chosen subcategory, whose id is what gets saved.
     */
    private CategoryVo selectedCategory;
    private AccountVo selectedAccount;
    private ProjectVo selectedProject;
    private CorporationVo selectedCorp;
    /**
     * Members come from the same tag service as projects, so they share the ProjectVo type.
     */
    private ProjectVo selectedMember;
    private boolean recentEnabled;

    /**
     * True between showPanel and hidePanel. onClick uses it to tell a second tap on the open tab,
     * which closes it, from a tap on another tab.
     */
    private boolean panelShown = false;

    private GenericTextCell categoryCell;
    private GenericTextCell accountCell;
    private GenericTextCell projectCell;
    private GenericTextCell corpCell;
    private GenericTextCell memberCell;
    private GenericSwitchCell recentSwitch;
    private Button saveButton;

    private FrameLayout panelFrame;
    private RelativeLayout panelControlLayout;
    private Button tabOkButton;
    private LinearLayout wheelContainer;

    private CategoryWheelViewAdapterV12 categoryAdapterFirst;
    private CategoryWheelViewAdapterV12 categoryAdapterSecond;
    private AccountSelectAdapter accountAdapter;
    private ProjectWheelAdapter projectAdapter;
    private CorporationAdapter corpAdapter;
    private ProjectWheelAdapter memberAdapter;

    /**
     * View id of the last tapped tab cell, or 0 before any tab was tapped. 0 matches no branch in
     * handleTabClick, so the first tap closes nothing.
     */
    private int currentTabId;

    private LinearLayout categoryPanel,accountPanel,projectPanel,corpPanel,memberPanel;

    private LinearLayout.LayoutParams panelLayoutParams;

    /**
     * Current wheel positions. secondLevelIdx indexes the children of categories.get(categoryIdx),
     * not the top-level list.
     */
    private int categoryIdx,accountIdx,projectIdx,corpIdx,memberIdx,secondLevelIdx;

    private Animation slideInAnim,slideOutAnim;

    /**
     * These lists are null until DataTask loads them. The open and close paths test for null and
     * ignore taps until then.
     */
    private List<CategoryVo> categories;
    private List<AccountVo> accounts;
    private List<ProjectVo> projects;
    private List<CorporationVo> corps;
    private List<ProjectVo> members;

    /**
     * Built panels, keyed 1 category, 2 account, 3 project, 4 member, 5 corporation. Each panel is
     * inflated and added to wheelContainer only on its first use.
     */
    private SparseArray<View> viewCache = new SparseArray<>(10);

    /**
     * DataTask skips all loading while this is true. It starts false.
     */
    private boolean dataLoaded = false;

    /**
     * Each wheel is assigned when its panel is first built and stays null before that.
     */
    private WheelViewV12 firstLevelWheel;
    private WheelViewV12 secondLevelWheel;
    private WheelViewV12 accountWheel;
    private WheelViewV12 projectWheel;
    private WheelViewV12 corpWheel;
    private WheelViewV12 memberWheel;

    private LayoutInflater layoutInflater;
    private SecondaryCell voiceAddCell;
    private GenericSwitchCell voiceAddSwitch;
    /**
     * Taken from the host activity in onCreate when that activity is a
     * SettingAddTransDefaultSetActivity. If it stays null, the voice switch neither reads nor
     * writes a stored value.
     */
    private SettingAddTransDefaultSetActivity.BooleanLiveDataHolder voiceAddSetting = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_default_income_fragment, container, false);
    }

    /**
     * Binds the views, creates the wheel adapters and listeners, sets the cell titles and then
     * starts loading. The cells show only their titles until DataTask's onPostExecute fills in the
     * selections.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryCell = findViewTyped(R.id.category_briv);
        accountCell = findViewTyped(R.id.account_briv);
        memberCell = findViewTyped(R.id.member_briv);
        projectCell = findViewTyped(R.id.project_briv);
        corpCell = findViewTyped(R.id.corp_briv);
        recentSwitch = findViewTyped(R.id.recent_sriv);
        voiceAddSwitch = findViewTyped(R.id.voice_add_trans_sriv);
        voiceAddCell = findViewTyped(R.id.voice_add_trans_sc);
        saveButton = findViewTyped(R.id.save_btn);
        panelFrame = findViewTyped(R.id.panel_ly);
        panelControlLayout = findViewTyped(R.id.panel_control_rl);
        tabOkButton = findViewTyped(R.id.tab_ok_btn);
        wheelContainer = findViewTyped(R.id.panel_wheel_view_container_ly);
        // Inflater from the host activity, used to build the wheel panels on demand.
        layoutInflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        panelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slideInAnim = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        slideOutAnim = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_down_out);

        // Levels 1 and 2 feed the parent and child category wheels. The second adapter's data is
        // replaced each time the parent wheel moves.
        categoryAdapterFirst = new CategoryWheelViewAdapterV12(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_item_category_v12, 1);
        categoryAdapterSecond = new CategoryWheelViewAdapterV12(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_item_category_v12, 2);
        accountAdapter = new AccountSelectAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_item_gravity_center);
        projectAdapter = new ProjectWheelAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_icon_item);
        memberAdapter = new ProjectWheelAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_icon_item);
        corpAdapter = new CorporationAdapter(hostActivity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_item_gravity_center);

        categoryCell.setOnClickListener(this);
        accountCell.setOnClickListener(this);
        memberCell.setOnClickListener(this);

        // The listener set just above is kept when the cached member list has at most one member.
        // It is removed when there are more, so the member cell then opens no panel.
        if (!hasMultipleMembers()) {
            memberCell.setOnClickListener(this);
        } else {
            // 有多个成员时，不显示成员选择
            memberCell.setOnClickListener(null);
        }

        projectCell.setOnClickListener(this);
        corpCell.setOnClickListener(this);
        recentSwitch.setOnClickListener(this);
        tabOkButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        categoryCell.setPrimaryTitle(R.string.mymoney_common_res_id_554, null, null, null,
                null, null);
        categoryCell.refreshViews();
        accountCell.setPrimaryTitle(R.string.mymoney_common_res_id_555, null, null, null,
                null, null);
        accountCell.refreshViews();
        memberCell.setPrimaryTitle(R.string.mymoney_common_res_id_556, null, null, null,
                null, null);
        memberCell.refreshViews();
        projectCell.setPrimaryTitle(R.string.mymoney_common_res_id_557, null, null, null,
                null, null);
        projectCell.refreshViews();
        corpCell.setPrimaryTitle(R.string.mymoney_common_res_id_558, null, null, null,
                null, null);
        corpCell.refreshViews();

        recentSwitch.setPrimaryTitle(R.string.mymoney_common_res_id_672, null, null, null,
                null, null);
        // Keeps the flag in memory only. Nothing is stored until the save task passes
        // recentEnabled to the preference service.
        recentSwitch.setOnCheckedChangeListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean b) {
                recentEnabled = b;
                return null;
            }
        });
        recentSwitch.refreshViews();

        voiceAddSwitch.setPrimaryTitle(R.string.setting_default_pay_fragment_item_title, null, null, null, null, null);
        // Writes through to the activity's LiveData. The observer registered below pushes that
        // value back into the switch.
        voiceAddSwitch.setOnCheckedChangeListener(
                b -> {
                    if (voiceAddSetting != null) {
                        voiceAddSetting.liveData.setValue(b);
                    }
                    return null;
                });
        voiceAddSwitch.refreshViews();
        // The switch and its companion cell are both hidden when the accessibility entry is not
        // available.
        voiceAddSwitch.setVisibility(AccessibilityEntrySettings.getInstance().isAvailable() ? View.VISIBLE : View.GONE);
        voiceAddCell.setVisibility(AccessibilityEntrySettings.getInstance().isAvailable() ? View.VISIBLE : View.GONE);

        // onCreate has already run, so voiceAddSetting is set by now when the host activity
        // provides it. The observer is tied to the view lifecycle and stops when the view is
        // destroyed.
        if (voiceAddSetting != null) {
            voiceAddSetting.liveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    if (voiceAddSwitch != null) {
                        voiceAddSwitch.setChecked(voiceAddSetting.liveData.getValue(), true);
                    }
                }
            });
        }
        // Loading runs off the main thread. Until it finishes, the lists are null and taps on the
        // tab cells do nothing.
        startDataTask();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onActivityCreated, so the observer registered there can see the shared
        // holder.
        if (hostActivity instanceof SettingAddTransDefaultSetActivity) {
            voiceAddSetting = ((SettingAddTransDefaultSetActivity) hostActivity).holder;
        }
    }

    /**
     * Any tap other than OK and save first closes the last tab's panel. For a tab cell, the tapped
     * panel is then opened, unless it was already showing, which turns a second tap into a close.
     * Example: with the account panel shown, tapping the account cell closes it and stops. Tapping
     * the project cell instead closes the account panel and opens the project one. A tap on the
     * recent switch also lands here: it closes any open panel and opens nothing, since openTab has
     * no branch for it.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tab_ok_btn) {
            handleTabClick(currentTabId);
        } else if (viewId == R.id.save_btn) {
            saveSettings();
        } else {
            boolean hidePanelMode = (currentTabId == v.getId() && panelShown);
            handleTabClick(currentTabId);

            if (!hidePanelMode) {
                openTab(v.getId());
            }

            // 记录当前选中的标签
            if (viewId == R.id.category_briv || viewId == R.id.account_briv || viewId == R.id.project_briv
                    || viewId == R.id.member_briv || viewId == R.id.corp_briv) {
                // Only tab cells become the current tab, so a tap on the switch leaves
                // currentTabId as it was.
                currentTabId = v.getId();
            }
        }
    }

    /**
     * Closes the panel of the given tab. The panel is built first because the hide methods use its
     * field, which is null until that tab's panel exists. A null list means the data is not loaded
     * yet, and nothing happens.
     */
    private void handleTabClick(int currentTabId) {
        if (currentTabId == R.id.category_briv) {
            if (categories == null) {
                return;
            }
            createCategoryPanel();
            hideCategoryPanel();
        } else if (currentTabId == R.id.account_briv) {
            if (accounts == null) {
                return;
            }
            createAccountPanel();
            hideAccountPanel();
        } else if (currentTabId == R.id.project_briv) {
            if (projects == null) {
                return;
            }
            createProjectPanel();
            hideProjectPanel();
        } else if (currentTabId == R.id.member_briv) {
            if (members == null) {
                return;
            }
            createMemberPanel();
            hideMemberPanel();
        } else if (currentTabId == R.id.corp_briv) {
            if (corps == null) {
                return;
            }
            createCorpPanel();
            hideCorpPanel();
        }
    }

    /**
     * Builds the two-wheel category panel on the first call and returns the cached one afterwards.
     * The first wheel holds the top-level categories and the second holds the children of the
     * selected parent.
     */
    private View createCategoryPanel() {
        if ((categoryPanel = (LinearLayout) viewCache.get(1)) == null) {
            categoryPanel = (LinearLayout) layoutInflater.inflate(
                    com.beltezo.trans.R.layout.add_trans_two_level_newwheelview_v12, null);
            categoryPanel.setId(1);
            firstLevelWheel = ((WheelViewV12) categoryPanel
                    .findViewById(com.beltezo.trans.R.id.first_level_wv));
            secondLevelWheel = ((WheelViewV12) categoryPanel
                    .findViewById(com.beltezo.trans.R.id.second_level_wv));
            firstLevelWheel
                    .addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheelView,
                                                   int oldValue, int newValue) {
                            // Moving the parent wheel reloads the child wheel with that parent's
                            // children and tries to keep the saved subcategory. Example: if the
                            // saved subcategory is the third child of the new parent, indexOf
                            // gives 2 and the child wheel moves there.
                            categoryIdx = newValue;
                            List<CategoryVo> tmpSecondaryCategoryList = categories.get(categoryIdx).getChildren();
                            categoryAdapterSecond.setData(tmpSecondaryCategoryList);
                            secondLevelWheel.invalidateWheel(false); // 刷新

                            // 选中原先选中的值
                            secondLevelIdx = tmpSecondaryCategoryList.indexOf(selectedCategory.getChild().getChild());
                            if (secondLevelIdx >= tmpSecondaryCategoryList.size()) {
                                secondLevelIdx = tmpSecondaryCategoryList.size() - 1;
                            }
                            // -1 from indexOf means the saved subcategory belongs to another
                            // parent, so the child wheel starts at the first child.
                            if (secondLevelIdx == -1) {
                                secondLevelIdx = 0;
                            }
                            secondLevelWheel.setCurrentItem(
                                    secondLevelIdx, false);
                        }
                    });
            secondLevelWheel
                    .addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheelView,
                                                   int oldValue, int newValue) {
                            // Rebuilds the selection chain from both wheels. The selection's child
                            // becomes the current parent, the parent's child becomes the chosen
                            // subcategory, and the cell shows them as Parent>Child. The parent
                            // object inside categories is changed in place.
                            secondLevelIdx = newValue;
                            CategoryVo fcc = categories.get(categoryIdx);
                            List<CategoryVo> sccList = categories.get(categoryIdx).getChildren();
                            selectedCategory.setChild(fcc);
                            fcc.setChild(sccList.get(secondLevelIdx));
                            categoryCell.updateSubText1(null,selectedCategory.getChild().getName() + ">"
                                    + selectedCategory.getChild().getChild().getName(), null, null, null, null, null, null);
                            categoryCell.refreshViews();
                        }
                    });
            setupWheel(firstLevelWheel);
            setupWheel(secondLevelWheel);

            // The parent wheel gets its data here. The child adapter stays empty at this point and
            // is filled by the parent wheel's listener.
            firstLevelWheel.setViewAdapter(categoryAdapterFirst); //放入适配器
            categoryAdapterFirst.setData(categories); //填充数据
            secondLevelWheel.setViewAdapter(categoryAdapterSecond);

            // Starts at the saved top-level category. -1 from indexOf falls back to the first
            // category.
            categoryIdx = categories.indexOf(selectedCategory.getChild());
            if(categoryIdx == -1) categoryIdx = 0;
            firstLevelWheel.setCurrentItem(categoryIdx,false);
            viewCache.put(1,categoryPanel);  //放入索引和对应的view
            // Added hidden. The show or hide call that follows creation sets its final visibility.
            categoryPanel.setVisibility(View.GONE);
            wheelContainer.addView(categoryPanel, panelLayoutParams);
        }

        return categoryPanel;
    }

    /**
     * Builds the account wheel on the first call. Scrolling replaces selectedAccount and shows its
     * name with currency in the account cell.
     */
    private View createAccountPanel() {
        if ((accountPanel = (LinearLayout) viewCache.get(2)) == null) {
            accountPanel = (LinearLayout) layoutInflater.inflate(
                    com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);

            accountWheel = (WheelViewV12) accountPanel
                    .findViewById(com.beltezo.trans.R.id.new_wv);
            accountWheel
                    .addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheelView,
                                                   int oldValue, int newValue) {
                            accountIdx = newValue;
                            selectedAccount = accounts.get(accountIdx);
                            accountCell.updateSubText1(null,selectedAccount.getNameAndCurrencyType(),null, null, null,
                                    null, null, null);
                            accountCell.refreshViews();
                            LogHelper.logDebug("SettingDefaultIncomeFragment","mAccountWvSelectedIdx is " + accountIdx + ",account name is " + selectedAccount.getName());
                        }
                    });
            setupWheel(accountWheel);

            accountAdapter.setData(accounts);
            accountWheel.setViewAdapter(accountAdapter);

            // Starts at the saved account's position. When no default was saved, loadAccounts
            // picked the first entry, which is position 0.
            accountIdx = accounts.indexOf(selectedAccount);
            accountWheel.setCurrentItem(accountIdx);
            viewCache.put(2, accountPanel);
            LogHelper.logDebug("SettingDefaultIncomeFragment","mPanelWheelViewContainerLy.addView(mOutAccountWheelViewLy,mWheelViewLyLp)");
            wheelContainer.addView(accountPanel,panelLayoutParams);
        }
        return accountPanel;
    }

    /**
     * Same build-once pattern for projects. A saved project not found in the list starts the wheel
     * at the first entry, the default that loadProjects puts at index 0.
     */
    private View createProjectPanel() {
        if ((projectPanel = (LinearLayout) viewCache.get(3)) == null) {
            projectPanel = (LinearLayout) layoutInflater.inflate(
                    com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);

            projectWheel = (WheelViewV12) projectPanel
                    .findViewById(com.beltezo.trans.R.id.new_wv);
            projectWheel
                    .addChangingListener(new OnWheelChangedListener() {

                        @Override
                        public void onChanged(WheelView wheel, int oldValue,
                                                   int newValue) {
                            projectIdx = newValue;
                            selectedProject = projects.get(projectIdx);
                            projectCell.updateSubText1(null,selectedProject.getName(), null, null, null, null, null, null);
                            projectCell.refreshViews();
                        }
                    });
            setupWheel(projectWheel);

            projectAdapter.setData(projects);
            projectWheel.setViewAdapter(projectAdapter);

            projectIdx = projects.indexOf(selectedProject);
            if (projectIdx == -1) {
                projectIdx = 0;
            }
            projectWheel.setCurrentItem(projectIdx);
            viewCache.put(3, projectPanel);
            wheelContainer.addView(projectPanel,panelLayoutParams);
        }

        return projectPanel;
    }

    /**
     * Unlike the other panels, this one restores the wheel position from selectedCorp on every
     * call, not only when it is first built.
     */
    private View createCorpPanel(){
        if((corpPanel = (LinearLayout) viewCache.get(5)) == null){
            corpPanel = (LinearLayout) layoutInflater.inflate(
                    com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);

            corpWheel = (WheelViewV12) corpPanel.findViewById(com.beltezo.trans.R.id.new_wv);
            corpWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                    corpIdx = newValue;
                    selectedCorp = corps.get(corpIdx);
                    corpCell.updateSubText1(null,selectedCorp.getName(), null, null, null, null, null, null);
                    corpCell.refreshViews();
                }
            });
            setupWheel(corpWheel);

            corpAdapter.setData(corps);
            corpWheel.setViewAdapter(corpAdapter);

            viewCache.put(5,corpPanel);
            wheelContainer.addView(corpPanel,panelLayoutParams);
        }

        corpIdx = corps.indexOf(selectedCorp);
        if (corpIdx == -1) {
            corpIdx = 0;
        }
        corpWheel.setCurrentItem(corpIdx);
        return corpPanel;
    }

    /**
     * Same build-once pattern for members. A saved member not found in the list starts the wheel
     * at the default entry at index 0.
     */
    private View createMemberPanel() {
        if ((memberPanel = (LinearLayout) viewCache.get(4)) == null) {
            memberPanel = (LinearLayout) layoutInflater.inflate(
                    com.beltezo.trans.R.layout.add_trans_one_level_wheelview_v12, null);

            memberWheel = (WheelViewV12) memberPanel
                    .findViewById(com.beltezo.trans.R.id.new_wv);
            memberWheel
                    .addChangingListener(new OnWheelChangedListener() {

                        @Override
                        public void onChanged(WheelView wheel, int oldValue,
                                                   int newValue) {
                            memberIdx = newValue;
                            selectedMember = members.get(memberIdx);
                            memberCell.updateSubText1(null,selectedMember.getName(), null, null, null,
                                    null, null, null);
                            memberCell.refreshViews();
                        }

                    });
            setupWheel(memberWheel);

            memberAdapter.setData(members);
            memberWheel.setViewAdapter(memberAdapter);

            memberIdx = members.indexOf(selectedMember);
            if (memberIdx == -1) {
                memberIdx = 0;
            }
            memberWheel.setCurrentItem(memberIdx);

            viewCache.put(4, memberPanel);
            wheelContainer.addView(memberPanel,panelLayoutParams);
        }

        return memberPanel;
    }

    /**
     * Builds the panel for the tapped cell if needed and shows it. A null list means loading has
     * not finished, and the tap is ignored. Only the category tab also shows a toast when its list
     * is empty.
     */
    private void openTab(int viewID) {
        if (viewID == R.id.category_briv) {
            if (categories == null) {
                return;
            } else if (categories.isEmpty()){
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_561));
                return;
            }
            createCategoryPanel();
            showCategoryPanel();
        } else if (viewID == R.id.account_briv) {
            if (accounts == null) {
                return;
            }
            createAccountPanel();
            showAccountPanel();
        } else if (viewID == R.id.project_briv) {
            if (projects == null) {
                return;
            }
            createProjectPanel();
            showProjectPanel();
        } else if (viewID == R.id.member_briv){
            if (members == null){
                return;
            }
            createMemberPanel();
            showMemberPanel();
        } else if (viewID == R.id.corp_briv){
            if (corps == null){
                return;
            }
            createCorpPanel();
            showCorpPanel();
        }
    }

    /**
     * Hides the shared frame and its control bar with the slide-down animation and clears
     * panelShown. Hiding the specific panel is left to the caller.
     */
    private void hidePanel() {
        panelControlLayout.setVisibility(View.GONE);
        panelFrame.setVisibility(View.GONE);
        panelFrame.setAnimation(slideOutAnim);
        panelFrame.startAnimation(slideOutAnim);
        panelShown = false;
    }

    /**
     * Reverse of hidePanel: shows the frame and control bar with the slide-up animation and sets
     * panelShown for onClick.
     */
    private void showPanel() {
        panelControlLayout.setVisibility(View.VISIBLE);
        panelFrame.setVisibility(View.VISIBLE);
        panelFrame.setAnimation(slideInAnim);
        panelFrame.startAnimation(slideInAnim);
        panelShown = true;
    }

    /**
     * Each hide method closes the shared frame, hides its own panel and unselects its cell. Its
     * panel must already exist, which handleTabClick makes sure of.
     */
    private void hideCategoryPanel() {
        hidePanel();
        categoryPanel.setVisibility(View.GONE);
        categoryCell.setSelected(false);
    }

    private void hideAccountPanel() {
        hidePanel();
        accountPanel.setVisibility(View.GONE);
        accountCell.setSelected(false);
    }

    private void hideProjectPanel() {
        hidePanel();
        projectPanel.setVisibility(View.GONE);
        projectCell.setSelected(false);
    }

    private void hideMemberPanel() {
        hidePanel();
        memberPanel.setVisibility(View.GONE);
        memberCell.setSelected(false);
    }

    private void hideCorpPanel(){
        hidePanel();
        corpPanel.setVisibility(View.GONE);
        corpCell.setSelected(false);
    }



    /**
     * Each show method makes its panel visible and marks its cell selected before the shared frame
     * slides in.
     */
    private void showCategoryPanel() {
        categoryPanel.setVisibility(View.VISIBLE);
        categoryCell.setSelected(true);

        showPanel();
    }

    private void showAccountPanel() {
        accountPanel.setVisibility(View.VISIBLE);
        accountCell.setSelected(true);

        showPanel();
    }

    private void showProjectPanel() {
        projectPanel.setVisibility(View.VISIBLE);
        projectCell.setSelected(true);

        showPanel();
    }

    private void showMemberPanel() {
        memberPanel.setVisibility(View.VISIBLE);
        memberCell.setSelected(true);

        showPanel();
    }

    private void showCorpPanel(){
        corpPanel.setVisibility(View.VISIBLE);
        corpCell.setSelected(true);

        showPanel();
    }

    /**
     * Starts the background load of all lists and defaults. It is called once, at the end of
     * onActivityCreated.
     */
    private void startDataTask() {
        new DataTask().execute(new Void[0]);
    }

    /**
     * Replaces the top-level category list and reads the saved default category. With no
     * categories, a default parent holding a default child is added and set as the selection's
     * top-level category. That gives the wheels and the Parent>Child label something to show.
     */
    private void loadCategories() {
        if (categories != null) {
            categories.clear();
            categories = null;
        }
        categories = ServiceRegistry.getDefault().getCategoryService().listTopCategories(true);
        selectedCategory = ServiceRegistry.getDefault().getPreferenceService().getDefaultIncomeCategory();
        if (categories.isEmpty()) {
            CategoryVo fcc = CategoryVo.createDefault();
            fcc.setChild(CategoryVo.createDefault());
            categories.add(fcc);
            selectedCategory.setChild(fcc);
        }
    }

    /**
     * A null result becomes an empty list, and an empty list gets one default account, so the
     * fallback tmpList.get(0) has an entry. The saved default account is used whenever one is
     * present.
     */
    private void loadAccounts() {
        List<AccountVo> tmpList = ServiceRegistry.getDefault().getAccountService().listAccountsByFlags(true, false);
        if (tmpList == null) {
            tmpList = new ArrayList<>();
        }
        if (tmpList.isEmpty()) {
            tmpList.add(AccountVo.createDefault());
        }
        AccountVo savedAccount = ServiceRegistry.getDefault().getPreferenceService().getDefaultIncomeAccount();
        selectedAccount = (savedAccount != null) ? savedAccount : tmpList.get(0);
        accounts = tmpList;
    }

    /**
     * Gets the type 1 list from the tag service and inserts a default entry at index 0. The saved
     * project is used only if it has an id; otherwise the selection is that default entry.
     */
    private void loadProjects() {

        if (projects != null) {
            projects.clear();
        }
        projects = ServiceRegistry.getDefault().getTagService().getProjectList(1, false);
        ProjectVo fucDefault = ProjectVo.createTypeOneDefault();
        projects.add(0, fucDefault);

        // A saved project without an id is treated the same as none saved.
        ProjectVo savedProject = ServiceRegistry.getDefault().getPreferenceService().getDefaultIncomeProject();
        selectedProject = savedProject;
        if (selectedProject == null || !selectedProject.hasId()) {
            selectedProject = projects.get(0);
        }
    }

    /**
     * Same pattern for corporations: a default entry goes first, and a saved corporation is used
     * only if it has an id.
     */
    private void loadCorps(){
        if(corps != null){
            corps.clear();
            corps = null;
        }

        corps = ServiceRegistry.getDefault().getCorporationService().getCorporations(false);
        corps.add(0,CorporationVo.createDefault());

        CorporationVo savedCorp = ServiceRegistry.getDefault().getPreferenceService().getDefaultIncomeCorporation();
        selectedCorp = savedCorp;
        if(selectedCorp == null || !selectedCorp.hasId()){
            selectedCorp = corps.get(0);
        }
    }

    /**
     * Same pattern for members, using the tag service's type 2 list and its own default entry at
     * index 0.
     */
    private void loadMembers(){
        if(members != null){
            members.clear();
        }

        members = ServiceRegistry.getDefault().getTagService().getProjectList(2, false);
        ProjectVo memberDefault = ProjectVo.createTypeTwoDefault();
        members.add(0,memberDefault);

        ProjectVo savedMember = ServiceRegistry.getDefault().getPreferenceService().getDefaultIncomeMember();
        selectedMember = savedMember;
        if(selectedMember == null || !selectedMember.hasId()){
            selectedMember = members.get(0);
        }
    }

    /**
     * Seeds the recent-use switch. refreshCells applies this value to the switch once loading is
     * done.
     */
    private void loadRecentFlag() {
        recentEnabled = ServiceRegistry.getDefault().getPreferenceService().isDefaultIncomeRecentUsed();
    }

    private void loadPlaceholder(){
    }

    /**
     * The save button stays disabled until the save task's onPostExecute, so repeated taps cannot
     * start a second save in the meantime.
     */
    private void saveSettings() {
        saveButton.setEnabled(false);
        new SaveDefaultSetTask().execute(new Boolean[0]);
    }

    /**
     * Every wheel shows five rows.
     */
    private void setupWheel(WheelView wheelView) {
        wheelView.setVisibleItems(5);
    }

    /**
     * Writes every current selection into its cell. A project, corporation or member with id 0
     * shows fixed text instead of a name. It reads each selected field, so it must run only after
     * DataTask has loaded them.
     */
    private void refreshCells() {
        categoryCell.updateSubText1(null,selectedCategory.getChild().getName() + ">" + selectedCategory.getChild().getChild().getName(), null, null, null,
                null, null, null);

        accountCell.updateSubText1(null,selectedAccount.getNameAndCurrencyType(),null, null, null, null, null, null);

        recentSwitch.setChecked(recentEnabled, true);

        if(voiceAddSetting != null){
            voiceAddSwitch.setChecked(voiceAddSetting.liveData.getValue(), true);
        }

        // Id 0 gets a fixed string resource instead of the project name.
        if (selectedProject.getId() != 0L) {
            projectCell.updateSubText1(null,selectedProject.getName(), null, null, null, null, null, null);
        } else {
            projectCell.updateSubText1(R.string.mymoney_common_res_id_559, null, null, null,
                    null, null, null, null);
        }

        if(selectedCorp.getId() != 0L){
            corpCell.updateSubText1(null,selectedCorp.getName(), null, null, null, null, null, null);
        } else{
            corpCell.updateSubText1(R.string.mymoney_common_res_id_560, null, null, null
                    , null, null, null, null);
        }

        if (selectedMember.getId() != 0L) {
            memberCell.updateSubText1(null,selectedMember.getName(), null, null, null, null, null, null);
        } else {
            memberCell.updateSubText1(null,defaultMemberText, null, null, null,
                    null, null, null);
        }

        categoryCell.refreshViews();
        accountCell.refreshViews();
        projectCell.refreshViews();
        corpCell.refreshViews();
        memberCell.refreshViews();
    }

    /**
     * Runs the loaders in the background and refreshes the cells on the main thread when they
     * finish. Each loader sets both its list and its selected value, which the panels and
     * refreshCells then read.
     */
    private class DataTask extends AsyncBackgroundTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            if (!dataLoaded) {
                loadAccounts();
                loadProjects();
                loadCategories();
                loadMembers();
                loadCorps();
                loadRecentFlag();
                loadPlaceholder();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            refreshCells();
        }
    }

    /**
     * Reads the cached nickname list for the current book. Returns true only when it holds more
     * than one member, and false when nothing is cached.
     */
    private boolean hasMultipleMembers() {
        // 获取成员列表
        MemberListBean memberListBean = RxCacheManager.get(BookMemberApi.Companion
                .groupNicknameCacheKey(AccountBookService.currentBookId()), MemberListBean.class);
        // 如果有多个成员，则不显示成员选择信息
        if (memberListBean != null && memberListBean.getMembers() != null && memberListBean.getMembers().size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Saves the defaults off the main thread, shows a progress dialog while doing so, and reports
     * the result when it is done.
     */
    private class SaveDefaultSetTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        private ProgressDialog2 progressDialog = null;

        @Override
        public Boolean doInBackground(Boolean... par) {
            // Stores the voice switch state first, under switch key 1, then saves the ids of the
            // current selections. The category id is the subcategory at the end of the selection
            // chain.
            AccountBookConfig config = ServiceRegistry.getDefault().getPreferenceService();
            if(voiceAddSetting !=null) {
                AccessibilityEntrySettings.getInstance().saveSwitchState(1, voiceAddSetting.liveData.getValue());
            }
            return config.saveDefaultIncome(
                    selectedCategory.getChild().getChild().getId(),
                    selectedAccount.getId(),
                    selectedProject.getId(),
                    selectedCorp.getId(),
                    selectedMember.getId(),
                    recentEnabled
            );
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Dismissal is guarded because the activity may be finishing. An exception here is
            // only logged, so the result below is still handled.
            try {
                if (progressDialog != null && !hostActivity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logDebug("SettingDefaultIncomeFragment",e.getMessage());
            }

            // On success the host activity closes. On failure the user stays on this screen, and
            // the button is enabled again either way.
            if (result) {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_121));
                hostActivity.finish();
            } else {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_563));
            }
            saveButton.setEnabled(true);
        }

        @Override
        public void onPreExecute() {
            // The dialog made here is the one onPostExecute dismisses when the save returns.
            progressDialog = ProgressDialog2.createWithMessage(hostActivity,
                    BaseApplication.application.getString(R.string.mymoney_common_res_id_562));
        }

    }
}
