/*
 * A bottom-anchored dialog that lets the user pick one piece of book data from two linked wheels:
 * the first lists groups and the second lists the items of the chosen group. The type field picks
 * the data: accounts, categories, two kinds of project, or corporations. Callers set type, value,
 * direction and listener, either directly or through Builder, before the dialog is shown. onCreate
 * builds the window, initViews creates the wheels, adapters and listeners, and reloadData fills
 * them from AddTransDataCache and preselects value. While attached, the dialog reloads on cache
 * events, and its buttons open add, edit or search screens before closing.
 */
package com.beltezo.widget.dialog;

import android.view.Gravity;
import unnamed.AccountBookManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coil.Coil;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.beltezo.BaseApplication;
import unnamed.BasicDataIconHelper;
import com.beltezo.biz.navtrans.activity.MultiEditActivity;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.dialog.alert.BaseDialog;
import com.beltezo.widget.wheelview.NewWheelView;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.event.EventObserver;
import com.ixterio.event.NotificationCenter;
import com.ixterio.event.WeakObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WheelDialog<T> extends BaseDialog implements EventObserver {
    /**
     * Routes add, edit and search taps by button id. The OK button has no branch of its own, so
     * tapping it only closes the dialog. Every tap closes a showing dialog after any page or
     * search has been started.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tab_add_btn) {
                WheelDialog.this.dispatchAdd();
            } else if (id == R.id.tab_edit_btn) {
                WheelDialog.this.dispatchEdit();
            } else if (id == R.id.tab_search_btn) {
                WheelDialog.this.openSearch();
            }
            if (WheelDialog.this.isShowing()) {
                WheelDialog.this.dismiss();
            }
        }
    };
    /**
     * Reassigned to the shared instance at each reload; reloadData reads all of its lists from it.
     */
    public AddTransDataCache cache;
    /**
     * Kept from the constructor. The open methods start activities from it, and openSearch casts
     * it to MultiEditActivity.
     */
    public Context context;
    /**
     * 0 makes reloadData use payout categories, and any other value income ones. The category open
     * methods also turn it into a category type.
     */
    public int direction = 0;

    /**
     * Returned by listEvents. When any of these events reaches onEvent, both wheels are rebuilt.
     */
    public static final String[] eventNames = {"accountCacheUpdate", "categoryCacheUpdate", "corporationCacheUpdate", "creditorCacheUpdate", "defaultCacheUpdate", "memberCacheUpdate", "projectProjectUpdate", "reimburseCacheUpdate"};
    /**
     * Optional: both wheel listeners check it for null before calling it.
     */
    public OnChangeListener<T> changeListener;
    public AdapterManager adapterManager;
    /**
     * Set only for type 5, to the list of all corporations rather than the recent ones. The group
     * wheel listener reports whether it is empty.
     */
    public List<CorporationData> corporationDataList;

    public NewWheelView firstWheel;
    /**
     * Holds this dialog for NotificationCenter. It is registered on attach and unregistered on
     * detach.
     */
    public WeakObserver observer;

    public NewWheelView secondWheel;
    // 1 account, 2 category, 3 and 4 project lists, 5 corporation
    public int type;
    /**
     * Item to preselect, matched against each child value with equals. Null leaves both wheels on
     * their first entry.
     */
    public T value;
    /**
     * Captured in onCreate; initViews finds every view through it, so it must be set first.
     */
    public Window window;

    /**
     * In the shown code, onContentChanged always receives false as its first argument. The second
     * argument is true only for type 5 when the full corporation list is null or empty. onSelected
     * receives the value under the child wheel.
     */
    public interface OnChangeListener<T> {
        void onContentChanged(boolean changed, boolean empty);

        void onSelected(T value);
    }

    public WheelDialog(Context context) {
        super(context, com.zenlanix.lib.base.R.style.BaseTheme_Dialog_Alert);
        this.observer = new WeakObserver(this);
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setChangeListener(OnChangeListener<T> onChangeListener) {
        this.changeListener = onChangeListener;
    }

    /**
     * Ignores the event name and bundle: every listened event leads to the same full rebuild.
     */
    @Override
    public void onEvent(String event, Bundle bundle) {
        reloadData();
    }

    /**
     * Returns whatever group AccountBookManager reports as current at the time of the call.
     */
    @Override
    public String getGroup() {
        return AccountBookManager.getInstance().getCurrentGroup();
    }

    @Override
    public String[] listEvents() {
        return eventNames;
    }

    /**
     * Paired with the unregister in onDetachedFromWindow, so cache events trigger reloads only
     * while the dialog is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter.register(this.observer);
    }

    /**
     * Builds the group list for the current type, gives the child adapter the first group's
     * children, and then positions both wheels. It needs initViews to have run, because it uses
     * adapterManager and both wheels. A type outside 1 to 5 changes no items but still reattaches
     * the adapters and resets the wheels to 0.
     */
    public final void reloadData() {
        AddTransDataCache dataCache = AddTransDataCache.getInstance(true);
        this.cache = dataCache;
        int type = this.type;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        // Corporations get three groups: recent ones, all ones, and a last group
                        // holding only the empty corporation, so that entry can be picked too.
                        // Group titles come from string resources.
                        if (type == 5) {
                            List<CorporationVo> recentCorporations = dataCache.getRecentCorporationList();
                            List<CorporationVo> corporations = this.cache.getCorporationList();
                            ArrayList groupList = new ArrayList();
                            CorporationGroupData firstGroup = new CorporationGroupData(BaseApplication.context.getString(R.string.trans_common_res_id_157));
                            ArrayList firstChildren = new ArrayList();
                            for (CorporationVo corporationVo : recentCorporations) {
                                firstChildren.add(new CorporationData(corporationVo));
                            }
                            firstGroup.setChildren(firstChildren);
                            CorporationGroupData secondGroup = new CorporationGroupData(BaseApplication.context.getString(R.string.trans_common_res_id_158));
                            ArrayList secondChildren = new ArrayList();
                            for (CorporationVo corporationVo : corporations) {
                                secondChildren.add(new CorporationData(corporationVo));
                            }
                            secondGroup.setChildren(secondChildren);
                            // Keeps the full list, not the recent one, for the emptiness flag sent
                            // when the group wheel moves.
                            this.corporationDataList = secondChildren;
                            CorporationGroupData thirdGroup = new CorporationGroupData(BaseApplication.context.getString(R.string.trans_common_res_id_159));
                            ArrayList thirdChildren = new ArrayList();
                            thirdChildren.add(new CorporationData(CorporationVo.getEmptyCorporation()));
                            thirdGroup.setChildren(thirdChildren);
                            groupList.add(firstGroup);
                            groupList.add(secondGroup);
                            groupList.add(thirdGroup);
                            this.adapterManager.groupAdapter.setItems(groupList);
                            // The child wheel starts on the recent group, which may hold no
                            // entries.
                            this.adapterManager.childAdapter.setItems(((CorporationGroupData) groupList.get(0)).getChildren());
                        }
                    } else {
                        // Type 4 has two groups, recent projects and then all projects. Unlike
                        // type 5, it has no empty entry.
                        List<ProjectVo> recentProjects = dataCache.getRecentProjectList();
                        List<ProjectVo> projects = this.cache.getProjectList();
                        ArrayList groupList = new ArrayList();
                        ProjectGroupData firstGroup = new ProjectGroupData(BaseApplication.context.getString(R.string.trans_common_res_id_157));
                        ArrayList firstChildren = new ArrayList();
                        for (ProjectVo projectVo : recentProjects) {
                            firstChildren.add(new ProjectData(projectVo));
                        }
                        firstGroup.setChildren(firstChildren);
                        ProjectGroupData secondGroup = new ProjectGroupData(BaseApplication.context.getString(R.string.trans_common_res_id_158));
                        ArrayList secondChildren = new ArrayList();
                        Iterator<ProjectVo> iterator = projects.iterator();
                        while (iterator.hasNext()) {
                            secondChildren.add(new ProjectData(iterator.next()));
                        }
                        secondGroup.setChildren(secondChildren);
                        groupList.add(firstGroup);
                        groupList.add(secondGroup);
                        this.adapterManager.groupAdapter.setItems(groupList);
                        this.adapterManager.childAdapter.setItems(((ProjectGroupData) groupList.get(0)).getChildren());
                    }
                } else {
                    // Type 3 has the same shape as type 4 but reads the cache's "other" project
                    // lists.
                    List<ProjectVo> recentProjects = dataCache.getRecentOtherProjectList();
                    List<ProjectVo> projects = this.cache.getOtherProjectList();
                    ArrayList groupList = new ArrayList();
                    ProjectGroupData firstGroup = new ProjectGroupData(BaseApplication.context.getString(R.string.trans_common_res_id_157));
                    ArrayList firstChildren = new ArrayList();
                    for (ProjectVo projectVo : recentProjects) {
                        firstChildren.add(new ProjectData(projectVo));
                    }
                    firstGroup.setChildren(firstChildren);
                    ProjectGroupData secondGroup = new ProjectGroupData(BaseApplication.context.getString(R.string.trans_common_res_id_158));
                    ArrayList secondChildren = new ArrayList();
                    Iterator<ProjectVo> iterator = projects.iterator();
                    while (iterator.hasNext()) {
                        secondChildren.add(new ProjectData(iterator.next()));
                    }
                    secondGroup.setChildren(secondChildren);
                    groupList.add(firstGroup);
                    groupList.add(secondGroup);
                    this.adapterManager.groupAdapter.setItems(groupList);
                    this.adapterManager.childAdapter.setItems(((ProjectGroupData) groupList.get(0)).getChildren());
                }
            } else {
                // For example, direction 0 loads the payout list, while direction 1 or any other
                // value loads the income list.
                List<CategoryVo> categories = this.direction == 0 ? this.cache.getPayoutCategoryList() : this.cache.getIncomeCategoryList();
                ArrayList groupList = new ArrayList();
                for (CategoryVo categoryVo : categories) {
                    List<CategoryVo> subCategories = categoryVo.getSubCategoryList();
                    // A top-level category without subcategories is left out entirely. Only
                    // subcategories become selectable children.
                    if (subCategories != null && subCategories.size() > 0) {
                        CategoryGroupData categoryGroupData = new CategoryGroupData(categoryVo);
                        if (subCategories.size() > 0) {
                            ArrayList children = new ArrayList();
                            for (CategoryVo subCategory : subCategories) {
                                children.add(new CategoryData(subCategory));
                            }
                            categoryGroupData.setChildren(children);
                        }
                        groupList.add(categoryGroupData);
                    }
                }
                this.adapterManager.groupAdapter.setItems(groupList);
                // When no category qualified, the child wheel gets an empty list instead of
                // reading index 0 of an empty group list.
                this.adapterManager.childAdapter.setItems(groupList.isEmpty() ? new ArrayList() : ((CategoryGroupData) groupList.get(0)).getChildren());
            }
        } else {
            List<AccountVo> accounts = dataCache.getAccountData().getAccountList();
            ArrayList accountDataList = new ArrayList();
            for (AccountVo accountVo : accounts) {
                accountDataList.add(new AccountData(accountVo));
            }
            // Groups follow the order of getAccountGroupList, and each group's accounts are looked
            // up in the map. A group with no map entry or an empty list is skipped.
            Map<AccountGroupVo, List<AccountVo>> groupAccountMap = this.cache.getAccountData().getGroupAccountMap();
            List<AccountGroupVo> accountGroups = this.cache.getAccountData().getAccountGroupList();
            ArrayList groupList = new ArrayList();
            for (AccountGroupVo accountGroupVo : accountGroups) {
                AccountGroupData accountGroupData = new AccountGroupData(accountGroupVo);
                List<AccountVo> groupAccounts = groupAccountMap.get(accountGroupVo);
                if (groupAccounts != null && groupAccounts.size() > 0) {
                    ArrayList children = new ArrayList();
                    Iterator<AccountVo> iterator = groupAccounts.iterator();
                    while (iterator.hasNext()) {
                        children.add(new AccountData(iterator.next()));
                    }
                    accountGroupData.setChildren(children);
                    groupList.add(accountGroupData);
                }
            }
            this.adapterManager.groupAdapter.setItems(groupList);
            this.adapterManager.childAdapter.setItems(groupList.isEmpty() ? new ArrayList() : ((AccountGroupData) groupList.get(0)).getChildren());
        }
        // The adapters are reattached after every rebuild, so the wheels use the freshly set
        // lists.
        this.firstWheel.setViewAdapter(this.adapterManager.groupAdapter);
        this.secondWheel.setViewAdapter(this.adapterManager.childAdapter);
        // Scans groups, and the children within each, in order, and the first child whose value
        // equals value wins. So an item that is both recent and in the full list is found in the
        // recent group. For example, a project at recent index 2 and full index 7 puts the wheels
        // at (0, 2).
        if (this.value != null) {
            for (int groupIndex = 0; groupIndex < this.adapterManager.groupAdapter.items.size(); groupIndex++) {
                GroupData groupData = (GroupData) this.adapterManager.groupAdapter.items.get(groupIndex);
                if (CollectionUtils.isNotEmpty(groupData.getChildren())) {
                    for (int childIndex = 0; childIndex < groupData.getChildren().size(); childIndex++) {
                        Data data = (Data) groupData.getChildren().get(childIndex);
                        if (data.getValue().equals(this.value)) {
                            // The group wheel is set first. When its changing listener fires, it
                            // swaps the child items and resets the child wheel to 0, so the child
                            // index has to be applied after it.
                            this.firstWheel.setCurrentItem(groupIndex, false);
                            this.secondWheel.setCurrentItem(childIndex, false);
                            return;
                        }
                    }
                }
            }
        }
        // Fallback for a null value or one that was not found: the first group and its first
        // child.
        this.firstWheel.setCurrentItem(0, false);
        this.secondWheel.setCurrentItem(0, false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter.unregister(this.observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        this.window = window;
        // Feature 1 is Window.FEATURE_NO_TITLE. Android requires requestFeature before
        // setContentView and throws if it comes later.
        window.requestFeature(1);
        this.window.setContentView(R.layout.wheel_dialog_layout);
        // initViews must come before reloadData, which needs the wheels and adapters it creates.
        initViews();
        reloadData();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A fresh LayoutParams replaces the window attributes as a whole, so everything not set
        // below keeps its default value.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The dialog sits on the bottom edge, fills the width and wraps its content.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.windowAnimations = com.zenlanix.lib.base.R.style.PopupAnimation;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.window.setAttributes(layoutParams);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(com.zenlanix.lib.base.R.color.transparent);
    }

    /**
     * Passes type to both adapters as their mode, so type must be set before onCreate runs;
     * Builder.build does this. Both wheels show five rows.
     */
    public final void initViews() {
        this.firstWheel = (NewWheelView) this.window.findViewById(R.id.first_level_wv);
        this.secondWheel = (NewWheelView) this.window.findViewById(R.id.second_level_wv);
        this.firstWheel.setVisibleItems(5);
        this.secondWheel.setVisibleItems(5);
        this.window.findViewById(R.id.tab_add_btn).setOnClickListener(this.clickListener);
        this.window.findViewById(R.id.tab_edit_btn).setOnClickListener(this.clickListener);
        this.window.findViewById(R.id.tab_search_btn).setOnClickListener(this.clickListener);
        // The OK button shares the listener only so that tapping it dismisses the dialog.
        this.window.findViewById(R.id.tab_ok_btn).setOnClickListener(this.clickListener);
        AdapterManager adapterManager = new AdapterManager();
        this.adapterManager = adapterManager;
        // The group adapter uses a simple item layout and the child adapter a category item
        // layout. Both get type as their mode, but only the child adapter acts on it.
        adapterManager.groupAdapter = new GroupAdapter(getContext(), R.layout.add_trans_wheelview_simple_icon_item, this.type);
        this.adapterManager.childAdapter = new ChildAdapter(getContext(), R.layout.add_trans_wheelview_item_category, this.type);
        // When the group index changes, the listener notifies the caller, clears the child wheel
        // and shows the new group's children. It resets the child wheel to 0 on every call, even
        // when the old and new index are the same.
        this.firstWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    if (WheelDialog.this.changeListener != null) {
                        if (WheelDialog.this.type == 5) {
                            // For corporations, the empty flag reflects the full corporation list,
                            // not the group just selected.
                            WheelDialog.this.changeListener.onContentChanged(false, CollectionUtils.isEmpty(WheelDialog.this.corporationDataList));
                        } else {
                            WheelDialog.this.changeListener.onContentChanged(false, false);
                        }
                    }
                    WheelDialog.this.secondWheel.invalidateWheel(true);
                    // newValue indexes the group adapter's items. The child adapter receives that
                    // group's own children list, not a copy.
                    WheelDialog.this.adapterManager.childAdapter.setItems(((GroupData) WheelDialog.this.adapterManager.groupAdapter.items.get(newValue)).getChildren());
                }
                WheelDialog.this.secondWheel.setCurrentItem(0, false);
            }
        });
        this.secondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                if (WheelDialog.this.changeListener != null) {
                    WheelDialog.this.changeListener.onSelected((T) ((Data) WheelDialog.this.adapterManager.childAdapter.items.get(newValue)).getValue());
                }
            }
        });
    }

    /**
     * Maps each type to its add page; a type outside 1 to 5 does nothing.
     */
    private void dispatchAdd() {
        switch (this.type) {
            case 1:
                openAddAccountPage();
                break;
            case 2:
                openAddCategoryPage();
                break;
            case 3:
                openAddOtherProjectPage();
                break;
            case 4:
                openAddProjectPage();
                break;
            case 5:
                openAddCorporationPage();
                break;
        }
    }

    /**
     * Uses the same type-to-page mapping as dispatchAdd, but for edit pages. Other types return
     * without starting anything.
     */
    public final void dispatchEdit() {
        int type = this.type;
        if (type == 1) {
            openEditAccountPage();
            return;
        }
        if (type == 2) {
            openEditCategoryPage();
            return;
        }
        if (type == 3) {
            openEditOtherProjectPage();
        } else if (type == 4) {
            openEditProjectPage();
        } else {
            if (type != 5) {
                return;
            }
            openEditCorporationPage();
        }
    }

    /**
     * The dialog's context must be a MultiEditActivity, or the cast throws ClassCastException. The
     * dialog's type is passed along unchanged.
     */
    private void openSearch() {
        ((MultiEditActivity) this.context).showSearch(this.type);
    }

    public final void openAddAccountPage() {
        Intent intent = TransActivityNavHelper.createAccountGroupSelectIntent(this.context);
        if (!(this.context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context. The other open methods repeat the same guard.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public final void openEditAccountPage() {
        // Starts through the helper with getContext() and so skips the new-task guard used by the
        // other open methods.
        TransActivityNavHelper.startAccountActivity(getContext());
    }

    public final void openAddCategoryPage() {
        // Inverts direction: direction 0, which shows payout categories, passes 1, and direction 1
        // passes 0. Any other direction also passes 1.
        int categoryType = this.direction == 1 ? 0 : 1;
        Intent intent = TransActivityNavHelper.createFirstCategorySelectorIntent(this.context, categoryType);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public final void openEditCategoryPage() {
        // Applies the same inversion as openAddCategoryPage.
        TransActivityNavHelper.startFirstCategory(this.context, this.direction == 1 ? 0 : 1);
    }

    public final void openAddCorporationPage() {
        // Passes 5, the number this dialog uses for corporations, together with 0L.
        Intent intent = TransActivityNavHelper.createBasicDataEditIntent(this.context, 5, 0L);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public final void openEditCorporationPage() {
        Intent intent = TransActivityNavHelper.createCorporationIntent(this.context, false);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public final void openAddProjectPage() {
        // Passes 4, this dialog's number for projects.
        Intent intent = TransActivityNavHelper.createBasicDataEditIntent(this.context, 4, 0L);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public final void openEditProjectPage() {
        // The last argument is 2 here and 1 in openEditOtherProjectPage.
        Intent intent = TransActivityNavHelper.createMemberOrProjectIntent(this.context, false, 2);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public final void openAddOtherProjectPage() {
        // Passes 3, this dialog's number for other projects.
        Intent intent = TransActivityNavHelper.createBasicDataEditIntent(this.context, 3, 0L);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public final void openEditOtherProjectPage() {
        Intent intent = TransActivityNavHelper.createMemberOrProjectIntent(this.context, false, 1);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    /**
     * Child entry for a subcategory, labeled with its name.
     */
    public static class CategoryData extends Data<CategoryVo> {
        public CategoryData(CategoryVo categoryVo) {
            super(categoryVo);
        }

        @Override
        public String getLabel() {
            return getValue().getName();
        }
    }

    /**
     * The group title is the top-level category's name, and its children are that category's
     * subcategories.
     */
    public static class CategoryGroupData extends GroupData<CategoryVo, CategoryData> {
        public CategoryGroupData(CategoryVo categoryVo) {
            super(categoryVo);
        }

        @Override
        public String getTitle() {
            return getGroupValue().getName();
        }
    }

    /**
     * Reads the inherited field directly, which gives the same value as getValue().getName().
     */
    public static class AccountData extends Data<AccountVo> {
        public AccountData(AccountVo accountVo) {
            super(accountVo);
        }

        @Override
        public String getLabel() {
            return value.getName();
        }
    }

    public static class AccountGroupData extends GroupData<AccountGroupVo, AccountData> {
        public AccountGroupData(AccountGroupVo accountGroupVo) {
            super(accountGroupVo);
        }

        @Override
        public String getTitle() {
            return getGroupValue().getName();
        }
    }

    /**
     * Project entries are labeled with the display name rather than the name.
     */
    public static class ProjectData extends Data<ProjectVo> {
        public ProjectData(ProjectVo projectVo) {
            super(projectVo);
        }

        @Override
        public String getLabel() {
            return getValue().getDisplayName();
        }
    }

    /**
     * The group value is just the title string, used for the recent and full-list headings.
     */
    public static class ProjectGroupData extends GroupData<String, ProjectData> {
        public ProjectGroupData(String title) {
            super(title);
        }

        @Override
        public String getTitle() {
            return getGroupValue();
        }
    }

    public static class CorporationData extends Data<CorporationVo> {
        public CorporationData(CorporationVo corporationVo) {
            super(corporationVo);
        }

        @Override
        public String getLabel() {
            return getValue().getDisplayName();
        }
    }

    /**
     * Corporation groups hold a title string, as project groups do.
     */
    public static class CorporationGroupData extends GroupData<String, CorporationData> {
        public CorporationGroupData(String title) {
            super(title);
        }

        @Override
        public String getTitle() {
            return getGroupValue();
        }
    }

    /**
     * Collects settings and copies them onto a new dialog in build. type defaults to 0, which
     * matches no branch in reloadData or the dispatch methods, so callers set it. direction
     * defaults to 0, which selects payout categories.
     */
    public static class Builder<T> {
        public OnChangeListener<T> changeListener;
        public Context context;
        public int direction;
        public T value;
        public int type = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setType(int type) {
            this.type = type;
            return this;
        }

        public Builder<T> setValue(T value) {
            this.value = value;
            return this;
        }

        public Builder<T> setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder<T> setChangeListener(OnChangeListener<T> onChangeListener) {
            this.changeListener = onChangeListener;
            return this;
        }

        /**
         * Creates and configures the dialog but does not show it; the caller shows it.
         */
        public WheelDialog<T> build() {
            WheelDialog<T> wheelDialog = new WheelDialog<>(this.context);
            wheelDialog.setType(this.type);
            wheelDialog.setValue(this.value);
            wheelDialog.setDirection(this.direction);
            wheelDialog.setChangeListener(this.changeListener);
            return wheelDialog;
        }
    }

    /**
     * children stays null until setChildren is called. reloadData guards its preselection scan
     * with isNotEmpty for that reason.
     */
    public static abstract class GroupData<G, C> {

        public G group;
        public List<C> children;

        public abstract String getTitle();

        public GroupData(G group) {
            this.group = group;
        }

        public G getGroupValue() {
            return this.group;
        }

        public List<C> getChildren() {
            return this.children;
        }

        public void setChildren(List<C> list) {
            this.children = list;
        }
    }

    /**
     * Wraps one selectable value. reloadData compares these values with equals, so they need a
     * suitable equals to be preselected.
     */
    public static abstract class Data<T> {
        public T value;

        public abstract String getLabel();

        public Data(T value) {
            this.value = value;
        }

        public T getValue() {
            return this.value;
        }
    }

    /**
     * Holds the two adapters: initViews creates them and reloadData fills them. Their generic
     * types are left raw at the use sites.
     */
    public static class AdapterManager<G extends GroupData, C extends Data> {

        public ChildAdapter<C> childAdapter;

        public GroupAdapter<G> groupAdapter;

        public AdapterManager() {
        }
    }

    /**
     * items starts as an empty list, so the item count is 0 until reloadData fills it.
     */
    public static class ChildAdapter<T extends Data> extends AbstractWheelViewArrayAdapter {
        public LayoutInflater inflater;
        public int layoutResId;
        public int mode;
        public List<T> items = new ArrayList();

        public static class ViewHolder {
            public ImageView iconView;
            public View itemView;
            public TextView nameView;

            public ViewHolder(View view) {
                this.itemView = view;
                this.nameView = (TextView) view.findViewById(R.id.name);
                this.iconView = (ImageView) view.findViewById(R.id.icon);
            }
        }

        public ChildAdapter(Context context, int layoutResId, int mode) {
            super(context, layoutResId);
            this.layoutResId = layoutResId;
            this.mode = mode;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void setData(List list) {
            setItems(list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup viewGroup) {
            // position must be inside items; the wheel is expected to ask only within
            // getItemsCount.
            Data data = this.items.get(position);
            ViewHolder viewHolder;
            // A recycled view keeps its ViewHolder in its tag, so the view lookups run only once
            // per inflated row.
            if (view == null) {
                view = this.inflater.inflate(this.layoutResId, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.nameView.setText(data.getLabel());
            // Icons appear only in mode 2, the category type, and other modes hide the icon view.
            // In mode 2 every item must be a CategoryData, or the cast throws.
            if (this.mode != 2) {
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                loadCategoryIcon(((CategoryData) data).getValue(), viewHolder.iconView);
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across setItems calls.
            return position;
        }

        @Override
        public String getItemLabel(int position) {
            return this.items.get(position).getLabel();
        }

        /**
         * Stores the given list itself, so later changes to that list show up on the next redraw.
         */
        public void setItems(List<T> list) {
            this.items = list;
            notifyDataSetInvalidated();
        }

        /**
         * Chooses the icon source: the default icon for an empty name, a bundled resource for a
         * common icon, and otherwise a Coil request.
         */
        private void loadCategoryIcon(CategoryVo categoryVo, ImageView imageView) {
            String iconName = categoryVo.getIconName();
            if (TextUtils.isEmpty(iconName)) {
                imageView.setImageResource(BasicDataIconHelper.getDefaultIcon());
            } else if (CommonBasicDataIconResourcesHelper.isCommonIcon(iconName)) {
                imageView.setImageResource(CommonBasicDataIconResourcesHelper.getIconResId(iconName));
            } else {
                // Enqueues an asynchronous Coil request that draws into the view and uses
                // BasicDataIconHelper's default icon. On success it notifies the adapter's
                // content-change listener, if one is set, so the already drawn row can be redrawn.
                Coil.imageLoader(imageView.getContext()).enqueue(new ImageRequest.Builder(imageView.getContext()).target(imageView).f(BasicDataIconHelper.getIconUrl(iconName)).o(BasicDataIconHelper.getDefaultIcon()).i(BasicDataIconHelper.getDefaultIcon()).listener(new ImageRequest.Listener() {
                    @Override
                    public void onSuccess(@NonNull ImageRequest imageRequest, @NonNull SuccessResult successResult) {
                        if (ChildAdapter.this.contentChangeListener != null) {
                            ChildAdapter.this.contentChangeListener.onContentChanged();
                        }
                    }
                }).build());
            }
        }
    }

    /**
     * Renders only group titles, with no icon; its mode is stored but never read in the shown
     * code.
     */
    public static class GroupAdapter<T extends GroupData> extends AbstractWheelViewArrayAdapter {
        public LayoutInflater inflater;
        public List<T> items;
        public int layoutResId;
        public int mode;

        public static class ViewHolder {
            public View itemView;
            public TextView nameView;

            public ViewHolder(View view) {
                this.itemView = view;
                this.nameView = (TextView) view.findViewById(R.id.name);
            }
        }

        public GroupAdapter(Context context, int layoutResId, int mode) {
            super(context, layoutResId);
            this.layoutResId = layoutResId;
            this.mode = mode;
            this.items = new ArrayList();
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void setData(List list) {
            setItems(list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = this.inflater.inflate(this.layoutResId, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each row's text is the group's getTitle result, which is the same text getItemLabel
            // returns.
            viewHolder.nameView.setText(this.items.get(position).getTitle());
            return view;
        }

        @Override
        public int getItemsCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public String getItemLabel(int position) {
            return this.items.get(position).getTitle();
        }

        /**
         * Keeps the given list itself and calls notifyDataSetChanged, whereas ChildAdapter calls
         * notifyDataSetInvalidated.
         */
        public void setItems(List<T> list) {
            this.items = list;
            notifyDataSetChanged();
        }
    }
}
