/*
 * Shows a bottom-anchored dialog with two linked wheels, one for groups and one for their
 * children, for picking a single value in one of five modes. onCreate builds the views and calls
 * loadData, which turns lists from AddTransDataCache into GroupItem lists, fills the two adapters
 * and scrolls to the selected value when it is found. Turning the group wheel swaps the child
 * list, and turning the child wheel reports the child's value through SelectListener. While the
 * dialog is attached, a weak receiver is registered with EventBus, and each event reaching
 * onReceive2 reloads the lists. Mode, childMode, selected and listener must be set before the
 * dialog is first shown, as Builder2 does.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coil.request.ImageRequest;
import coil.request.ErrorResult;
import coil.request.SuccessResult;

import com.beltezo.widget.wheelview.OnWheelChangedListener;
import com.beltezo.biz.navtrans.activity.MultiEditActivity;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.NewWheelView;
import com.beltezo.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransSelectDialog<T> extends TrackedAlertDialog implements GroupedEventReceiver {
    /**
     * Event keys returned by getSupportedKeys. onReceive2 ignores which key arrived and reloads
     * all lists for any of them.
     */
    public static final String[] CACHE_UPDATE_EVENTS = new String[]{
            "accountCacheUpdate",
            "categoryCacheUpdate",
            "corporationCacheUpdate",
            "creditorCacheUpdate",
            "defaultCacheUpdate",
            "memberCacheUpdate",
            "projectProjectUpdate",
            "reimburseCacheUpdate"
    };
    /**
     * Context given to the constructor. The open* methods and onSearchAction use it, while
     * openAccountSettings uses getContext instead.
     */
    private Context context;
    /**
     * Set in onCreate before initViews, which looks up every view through it.
     */
    private Window window;

    /**
     * Group wheel. Its changing listener swaps the child list shown on secondLevelWheel and resets
     * that wheel to 0.
     */
    private NewWheelView firstLevelWheel;
    /**
     * Child wheel. Its changing listener reports the value under it to listener.
     */
    private NewWheelView secondLevelWheel;

    // 1 account, 2 category, 3 member, 4 project, 5 corporation
    private int mode;

    /**
     * In mode 2, 0 picks getCategoriesSetOne and any other value picks getCategoriesSetTwo. The
     * category add and edit screens receive 0 when this is 1 and 1 otherwise.
     */
    private int childMode = 0;

    /**
     * Created in initViews with the mode current at that time. A later setMode changes what
     * loadData builds but not the adapters' icon handling.
     */
    private Adapters adapters;
    private List<CorporationItem> items;

    private SelectListener<T> listener;

    /**
     * Refetched on every loadData, so a reload after a cache event reads the current instance.
     */
    private AddTransDataCache cache;


    /**
     * Value to preselect. loadData compares it with each child's value through that value's
     * equals, and resets both wheels to 0 when it is null or nothing matches.
     */
    private T selected;

    public TransSelectDialog(Context context) {
        super(context, com.zenlanix.lib.base.R.style.BaseTheme_Dialog_Alert);
        this.context = context;
    }


    /**
     * Shared by the add, edit, search and OK buttons. The first three start their action first;
     * every click, including OK, which matches no branch, then dismisses the dialog if it is still
     * showing.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tab_add_btn) {
                onAddAction();
            } else if (id == R.id.tab_edit_btn) {
                onEditAction();
            } else if (id == R.id.tab_search_btn) {
                onSearchAction();
            }
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public void setListener(SelectListener<T> listener) {
        this.listener = listener;
    }

    public void setSelected(T selected) {
        this.selected = selected;
    }

    public void setChildMode(int childMode) {
        this.childMode = childMode;
    }

    /**
     * Both the key and the bundle are ignored. Every delivered event rebuilds the lists from the
     * cache, which also reapplies selected.
     */
    @Override
    public void onReceive2(String s, Bundle bundle) {
        loadData();
    }

    @Override
    public String getGroup() {
        return AccountBookManager.getInstance().getGroup();
    }

    /**
     * Rebuilds both wheel lists for the current mode and restores the position of selected. It
     * needs the wheels and adapters from initViews. Each case shows the first group's children, or
     * none when no group survives filtering.
     */
    private void loadData() {
        // getCurrentInstance(true) is called again on each load rather than reusing the previous
        // instance.
        cache = AddTransDataCache.getCurrentInstance(true);

        // A mode outside 1 to 5 matches no case and leaves the adapters' previous items in place;
        // before the first load these are the empty lists their constructors create.
        switch (mode) {
            case 1:
                List<AccountVo> accountVos = cache.getTransCache().getAccounts();
                List<AccountItem> accountItems = new ArrayList<>();
                for (AccountVo accountVo : accountVos) {
                    accountItems.add(new AccountItem(accountVo));
                }
                // Children come from the map keyed by group. A group with no map entry or an empty
                // list is dropped and never appears on the first wheel.
                Map<AccountGroupVo, List<AccountVo>> accountItemMap = cache.getTransCache().getGroupedAccounts();
                List<AccountGroupVo> accountGroupVos = cache.getTransCache().getAccountGroups();
                List<GroupItem<AccountGroupVo, AccountItem>> accountGroupItems = new ArrayList<>();
                for (AccountGroupVo accountGroupVo : accountGroupVos) {
                    GroupItem<AccountGroupVo, AccountItem> accountGroupItem = new AccountGroupItem(accountGroupVo);
                    List<AccountVo> actList = accountItemMap.get(accountGroupVo);
                    if (actList != null && actList.size() > 0) {
                        List<AccountItem> actItems = new ArrayList<>();
                        for (AccountVo accountVo : actList) {
                            actItems.add(new AccountItem(accountVo));
                        }
                        accountGroupItem.setChildren(actItems);
                        accountGroupItems.add(accountGroupItem);
                    }
                }
                adapters.getGroupAdapter().setItems(accountGroupItems);
                // Example: groups A with two accounts and B with none give the group list [A], and
                // A's two accounts fill the child wheel.
                adapters.getChildAdapter().setItems(accountGroupItems.isEmpty() ? new ArrayList<AccountItem>() : accountGroupItems.get(0).getChildren());
                break;
            case 2:
                // childMode 0 reads set one; any other value reads set two.
                List<CategoryVo> categoryVos = childMode == 0 ? cache.getCategoriesSetOne() : cache.getCategoriesSetTwo();
                List<GroupItem<CategoryVo, CategoryItem>> categoryGroups = new ArrayList<>();
                for (CategoryVo categoryVo : categoryVos) {
                    List<CategoryVo> sencodeCategoryVos = categoryVo.getSubcategories();
                    // Only top-level categories with at least one subcategory become groups. Their
                    // subcategories are the children, so a top-level category itself is never
                    // offered for selection here.
                    if (sencodeCategoryVos != null && sencodeCategoryVos.size() > 0) {
                        GroupItem<CategoryVo, CategoryItem> categoryGroupItem = new CategoryGroupItem(categoryVo);
                        List<CategoryItem> CategoryItems = new ArrayList<>();
                        if (sencodeCategoryVos.size() > 0) {
                            for (CategoryVo cate : sencodeCategoryVos) {
                                CategoryItems.add(new CategoryItem(cate));
                            }
                            categoryGroupItem.setChildren(CategoryItems);
                        }
                        categoryGroups.add(categoryGroupItem);
                    }
                }

                adapters.getGroupAdapter().setItems(categoryGroups);
                adapters.getChildAdapter().setItems(categoryGroups.isEmpty() ? new ArrayList<CategoryItem>() : categoryGroups.get(0).getChildren());
                break;
            case 3:
                // In mode 3 the first group lists getProjectsSetTwo and the second lists
                // getProjectsSetOne. Both groups are added even when their lists are empty.
                List<ProjectVo> memberVoList = cache.getProjectsSetTwo();
                List<ProjectVo> premenberVoList = cache.getProjectsSetOne();

                List<GroupItem<String, ProjectItem>> memberGroups = new ArrayList<>();
                // Group titles come from string resources; modes 3 to 5 share the first two
                // titles, and mode 5 adds a third.
                GroupItem<String, ProjectItem> memberGroupItem = new ProjectGroupItem(AppContextHolder.context.getString(R.string.trans_common_res_id_157));
                List<ProjectItem> memberItems = new ArrayList<>();
                for (ProjectVo projectVo : memberVoList) {
                    memberItems.add(new ProjectItem(projectVo));
                }
                memberGroupItem.setChildren(memberItems);

                GroupItem<String, ProjectItem> premmeberGroupItem = new ProjectGroupItem(AppContextHolder.context.getString(R.string.trans_common_res_id_158));
                List<ProjectItem> premmeberItems = new ArrayList<>();
                for (ProjectVo projectVo : premenberVoList) {
                    premmeberItems.add(new ProjectItem(projectVo));
                }
                premmeberGroupItem.setChildren(premmeberItems);

                memberGroups.add(memberGroupItem);
                memberGroups.add(premmeberGroupItem);

                adapters.getGroupAdapter().setItems(memberGroups);
                // Both groups always exist here, so get(0) needs no empty check, unlike modes 1
                // and 2.
                adapters.getChildAdapter().setItems(memberGroups.get(0).getChildren());
                break;
            case 4:
                // Same two-group layout as mode 3, filled from getProjectsFromIds first and
                // getProjectsBase second.
                List<ProjectVo> projectVoList = cache.getProjectsFromIds();
                List<ProjectVo> preprojectVoList = cache.getProjectsBase();

                List<GroupItem<String, ProjectItem>> projectGroups = new ArrayList<>();
                GroupItem<String, ProjectItem> projectGroupItem = new ProjectGroupItem(AppContextHolder.context.getString(R.string.trans_common_res_id_157));
                List<ProjectItem> projectItems = new ArrayList<>();
                for (ProjectVo projectVo : projectVoList) {
                    projectItems.add(new ProjectItem(projectVo));
                }
                projectGroupItem.setChildren(projectItems);

                GroupItem<String, ProjectItem> preprojectGroupItem = new ProjectGroupItem(AppContextHolder.context.getString(R.string.trans_common_res_id_158));
                List<ProjectItem> preprojectItems = new ArrayList<>();
                for (ProjectVo projectVo : preprojectVoList) {
                    preprojectItems.add(new ProjectItem(projectVo));
                }
                preprojectGroupItem.setChildren(preprojectItems);

                projectGroups.add(projectGroupItem);
                projectGroups.add(preprojectGroupItem);

                adapters.getGroupAdapter().setItems(projectGroups);
                adapters.getChildAdapter().setItems(projectGroups.get(0).getChildren());
                break;
            case 5:
                // Three groups in order: corporations from getCorporationsFromIds, those from
                // getCorporations, and a third holding one default corporation.
                List<CorporationVo> coVoList = cache.getCorporationsFromIds();
                List<CorporationVo> preCoVoList = cache.getCorporations();

                List<GroupItem<String, CorporationItem>> coGroups = new ArrayList<>();
                GroupItem<String, CorporationItem> coGroupItem = new CorporationGroupItem(AppContextHolder.context.getString(R.string.trans_common_res_id_157));
                List<CorporationItem> coItems = new ArrayList<>();
                for (CorporationVo coVo : coVoList) {
                    coItems.add(new CorporationItem(coVo));
                }
                coGroupItem.setChildren(coItems);

                GroupItem<String, CorporationItem> preco2GroupItem = new CorporationGroupItem(AppContextHolder.context.getString(R.string.trans_common_res_id_158));
                List<CorporationItem> prepre2coItems = new ArrayList<>();
                for (CorporationVo coVo : preCoVoList) {
                    prepre2coItems.add(new CorporationItem(coVo));
                }
                preco2GroupItem.setChildren(prepre2coItems);

                // The third group always holds exactly one child, built fresh by
                // CorporationVo.createDefault on every load.
                List<CorporationItem> prepre3coItems = new ArrayList<>();
                prepre3coItems.add(new CorporationItem(CorporationVo.createDefault()));
                GroupItem<String, CorporationItem> preco3GroupItem = new CorporationGroupItem(AppContextHolder.context.getString(R.string.trans_common_res_id_159));

                preco3GroupItem.setChildren(prepre3coItems);

                coGroups.add(coGroupItem);
                coGroups.add(preco2GroupItem);
                coGroups.add(preco3GroupItem);

                adapters.getGroupAdapter().setItems(coGroups);
                adapters.getChildAdapter().setItems(coGroups.get(0).getChildren());

                break;
        }

        // Both adapters are reattached after each rebuild, including the reload that onReceive2
        // triggers.
        firstLevelWheel.setViewAdapter(adapters.getGroupAdapter());
        secondLevelWheel.setViewAdapter(adapters.getChildAdapter());

        // Searches groups in order and children within each group, and stops at the first child
        // whose value equals selected. Groups whose children fail isNotEmptyCollection are
        // skipped.
        if (selected != null) {
            for (int i = 0; i < adapters.getGroupAdapter().getItems().size(); i++) {
                GroupItem<?, ?> group = (GroupItem<?, ?>) adapters.getGroupAdapter().getItems().get(i);
                if (CollectionUtilsKt.isNotEmptyCollection(group.getChildren())) {
                    for (int j = 0; j < group.getChildren().size(); j++) {
                        Item<?> child = (Item<?>) group.getChildren().get(j);
                        if (child.getValue().equals(selected)) {
                            // Example: if selected is child 3 of group 1, the group wheel goes to
                            // 1, group 1's children are loaded, and then the child wheel goes to
                            // 3. The child index is set last because the group wheel's changing
                            // listener, when fired, resets the child wheel to 0.
                            firstLevelWheel.setCurrentItem(i, false);
                            adapters.getChildAdapter().setItems(group.getChildren());
                            secondLevelWheel.setCurrentItem(j, false);
                            // Returning here skips the reset to the first entries below.
                            return;
                        }
                    }
                }
            }
        }
        // Reached when selected is null or matches no child, so both wheels start at their first
        // entry.
        firstLevelWheel.setCurrentItem(0, false);
        secondLevelWheel.setCurrentItem(0, false);
    }


    /**
     * Registers on each attach and unregisters in onDetachedFromWindow, so cache events reload the
     * lists only while the dialog is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(attachListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        // requestFeature must come before setContentView, because the platform rejects feature
        // requests once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.wheel_dialog_layout);
        // initViews must run before loadData, which fills the adapters and wheels that initViews
        // creates.
        initViews();
        loadData();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A fresh LayoutParams replaces the window's attributes wholesale. Width MATCH_PARENT
        // and height WRAP_CONTENT give a full-width panel anchored at the
        // bottom.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        localLayoutParams.windowAnimations = com.zenlanix.lib.base.R.style.PopupAnimation;
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(localLayoutParams);
        // Replaces the default dialog window background with a transparent one, so only the
        // layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(com.zenlanix.lib.base.R.color.transparent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(attachListener);
    }

    /**
     * The Item and GroupItem subclasses only supply a label. Accounts, categories, corporations
     * and projects use the Vo's getName, and the fixed project and corporation groups show their
     * own string title.
     */
    private static class AccountItem extends Item<AccountVo> {

        public AccountItem(AccountVo value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return value.getName();
        }
    }

    private static class AccountGroupItem extends GroupItem<AccountGroupVo, AccountItem> {

        public AccountGroupItem(AccountGroupVo value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return getValue().getName();
        }

    }

    private static class CategoryItem extends Item<CategoryVo> {

        public CategoryItem(CategoryVo value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return getValue().getName();
        }
    }

    private static class CategoryGroupItem extends GroupItem<CategoryVo, CategoryItem> {

        public CategoryGroupItem(CategoryVo value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return getValue().getName();
        }

    }

    private static class CorporationItem extends Item<CorporationVo> {

        public CorporationItem(CorporationVo value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return getValue().getName();
        }

    }

    private static class CorporationGroupItem extends GroupItem<String, CorporationItem> {

        public CorporationGroupItem(String value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return getValue();
        }

    }

    private static class ProjectItem extends Item<ProjectVo> {

        public ProjectItem(ProjectVo value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return getValue().getName();
        }

    }

    private static class ProjectGroupItem extends GroupItem<String, ProjectItem> {

        public ProjectGroupItem(String value) {
            super(value);
        }

        @Override
        public String getLabel() {
            return getValue();
        }

    }

    /**
     * Each open* method that builds an Intent adds FLAG_ACTIVITY_NEW_TASK when context is not an
     * Activity, because the platform needs that flag to start an activity from a non-Activity
     * context.
     */
    private void openAccountAdd() {
        Intent intent = TransActivityNavHelper.createAccountGroupSelectIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openCategoryAdd() {
        // childMode 1 is passed as 0 and any other value as 1; for example, childMode 0 gives 1.
        Intent intent = TransActivityNavHelper.createFirstCategorySelectorIntent(context, childMode == 1 ? 0 : 1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openCategoryEdit() {
        // Starts the screen through the helper with the same childMode mapping. This method adds
        // no NEW_TASK flag itself.
        TransActivityNavHelper.startFirstCategory(context, childMode == 1 ? 0 : 1);
    }

    private void openCorporationAdd() {
        // Passes type 5 with 0L. Modes 3 and 4 call the same helper with types 3 and 4.
        Intent intent = TransActivityNavHelper.createBasicDataEditIntent(context, 5, 0L);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openMemberOrProjectAdd() {
        Intent intent = TransActivityNavHelper.createBasicDataEditIntent(context, 3, 0L);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openProjectAdd() {
        Intent intent = TransActivityNavHelper.createBasicDataEditIntent(context, 4, 0L);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openCorporationEdit() {
        Intent intent = TransActivityNavHelper.createCorporationIntent(context, false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openMemberOrProjectEdit() {
        // The mode 3 and mode 4 edit screens share this helper and differ only in the last
        // argument, 1 or 2.
        Intent intent = TransActivityNavHelper.createMemberOrProjectIntent(context, false, 1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openProjectEdit() {
        Intent intent = TransActivityNavHelper.createMemberOrProjectIntent(context, false, 2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Must run after window is set in onCreate. The adapters read mode here, so mode has to be set
     * before this point.
     */
    private void initViews() {

        firstLevelWheel = (NewWheelView) window.findViewById(R.id.first_level_wv);
        secondLevelWheel = (NewWheelView) window.findViewById(R.id.second_level_wv);
        // Each wheel shows five rows at a time.
        firstLevelWheel.setVisibleItems(5);
        secondLevelWheel.setVisibleItems(5);

        window.findViewById(R.id.tab_add_btn).setOnClickListener(tabClickListener);
        window.findViewById(R.id.tab_edit_btn).setOnClickListener(tabClickListener);
        window.findViewById(R.id.tab_search_btn).setOnClickListener(tabClickListener);
        // The OK button shares tabClickListener but matches none of its branches, so it only
        // dismisses the dialog.
        window.findViewById(R.id.tab_ok_btn).setOnClickListener(tabClickListener);

        // A raw Adapters lets one holder serve every mode's group and child types. The casts in
        // loadData and in the listeners rely on the lists matching the current mode.
        adapters = new Adapters<>();


        adapters.setGroupAdapter(new SimpleWheelAdapter<GroupItem>(getContext(), R.layout.add_trans_wheelview_simple_icon_item, mode));
        adapters.setChildAdapter(new CategoryWheelAdapter<>(getContext(), R.layout.add_trans_wheelview_item_category, mode));

        // On a real group change, reports the child state and loads the new group's children. The
        // child wheel returns to 0 even when the index is unchanged.
        firstLevelWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    // In mode 5 the second argument is true when the newly chosen group has no
                    // children, such as an empty first group. Every other mode passes false.
                    if (mode == 5) {
                        listener.onChildStateChanged(false, CollectionUtilsKt.isEmptyCollection(((GroupItem) adapters.getGroupAdapter().getItems().get(newValue)).getChildren()));
                    } else {
                        listener.onChildStateChanged(false, false);
                    }
                    secondLevelWheel.invalidateWheel(true);
                    adapters.getChildAdapter().setItems(((GroupItem) adapters.getGroupAdapter().getItems().get(newValue)).getChildren());
                }
                secondLevelWheel.setCurrentItem(0, false);
            }
        });
        // Reports the value under the child wheel each time it changes. No call is made when
        // listener is null.
        secondLevelWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                if (listener != null) {
                    // The unchecked cast assumes the dialog's T matches the Vo type of the current
                    // mode's children, for example AccountVo in mode 1.
                    Item<T> item = (Item<T>) adapters.getChildAdapter().getItems().get(newValue);
                    listener.onItemSelected(item.getValue());
                }
            }
        });
    }

    /**
     * Must be called before the dialog is first shown. initViews hands the mode to both adapters
     * once, while loadData reads it on every reload.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A group value plus its child list. children stays null until setChildren, which loadData
     * calls for every group it adds.
     */
    private static abstract class GroupItem<G, C> {
        private G value;
        private List<C> children;

        public GroupItem(G value) {
            this.value = value;
        }

        public G getValue() {
            return value;
        }

        public abstract String getLabel();

        public List<C> getChildren() {
            return children;
        }

        public void setChildren(List<C> children) {
            this.children = children;
        }

    }

    /**
     * Wraps one selectable value. getValue is what onItemSelected receives and what loadData
     * compares with selected.
     */
    private static abstract class Item<T> {
        protected T value;

        public Item(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public abstract String getLabel();
    }

    /**
     * Keeps the group and child adapters together, so loadData and both wheel listeners reach them
     * through the single adapters field.
     */
    private static class Adapters<G extends GroupItem, C extends Item> {
        private SimpleWheelAdapter<G> groupAdapter;
        private CategoryWheelAdapter<C> childAdapter;

        public SimpleWheelAdapter<G> getGroupAdapter() {
            return groupAdapter;
        }

        public void setGroupAdapter(SimpleWheelAdapter<G> groupAdapter) {
            this.groupAdapter = groupAdapter;
        }

        public CategoryWheelAdapter<C> getChildAdapter() {
            return childAdapter;
        }

        public void setChildAdapter(CategoryWheelAdapter<C> childAdapter) {
            this.childAdapter = childAdapter;
        }
    }

    /**
     * Group adapter for the first wheel. items starts as an empty list, so getItemsCount is 0
     * until loadData supplies groups.
     */
    private static class SimpleWheelAdapter<T extends GroupItem> extends ArrayWheelAdapter<T> {

        public List<T> getItems() {
            return items;
        }

        /**
         * Replacing the list calls notifyDataSetChanged, whereas the child adapter calls
         * notifyDataSetInvalidated.
         */
        public void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        private List<T> items;
        private LayoutInflater inflater;
        private int layoutResId;
        private int mode;

        public SimpleWheelAdapter(Context context, int layoutResId, int mode) {
            super(context, layoutResId);
            this.layoutResId = layoutResId;
            this.mode = mode;
            items = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItemText(int index) {
            return items.get(index).getLabel();
        }

        @Override
        public long getItemId(int index) {
            // The position doubles as the id.
            return index;
        }

        @Override
        public View getItemView(int index, View view, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row is inflated once and tagged with its holder, and a recycled view reuses
            // the holder from its tag. The layout must contain R.id.name.
            if (view == null) {
                view = inflater.inflate(layoutResId, parent, false);
                holder = new ItemViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }
            T item = items.get(index);
            holder.getNameView().setText(item.getLabel());
            return view;
        }

        /**
         * Routed to setItems, so this path also notifies the wheel.
         */
        @Override
        public void setData(List list) {
            setItems(list);
        }

        private static class ItemViewHolder {
            private TextView nameView;
            private View view;

            public ItemViewHolder(View view) {
                this.view = view;
                nameView = (TextView) view.findViewById(R.id.name);
            }

            public TextView getNameView() {
                return nameView;
            }

        }
    }

    /**
     * Child adapter for the second wheel. It shows an icon per row only in mode 2 and hides the
     * icon in every other mode.
     */
    private static class CategoryWheelAdapter<T extends Item> extends ArrayWheelAdapter<T> {

        public List<T> getItems() {
            return items;
        }

        public void setItems(List<T> items) {
            this.items = items;
            notifyDataSetInvalidated();
        }

        private List<T> items;
        private LayoutInflater inflater;
        private int layoutResId;
        private int mode;

        public CategoryWheelAdapter(Context context, int layoutResId, int mode) {
            super(context, layoutResId);
            this.layoutResId = layoutResId;
            this.mode = mode;
            items = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItemText(int index) {
            return items.get(index).getLabel();
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getItemView(int index, View view, ViewGroup parent) {
            CategoryViewHolder holder;
            // The item is read before the view is resolved, so an index outside items throws
            // before anything is inflated.
            T item = items.get(index);
            if (view == null) {
                view = inflater.inflate(layoutResId, parent, false);
                holder = new CategoryViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (CategoryViewHolder) view.getTag();
            }
            holder.getNameView().setText(item.getLabel());
            // only category items carry an icon
            if (mode == 2) {
                holder.getIconView().setVisibility(View.VISIBLE);
                // The cast holds only in mode 2, where loadData fills this adapter with
                // CategoryItem children.
                loadIcon(((CategoryItem) item).getValue(), holder.getIconView());
            } else {
                holder.getIconView().setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public void setData(List list) {
            setItems(list);
        }

        /**
         * Picks the icon in three steps. An empty name gives the default icon, and a name known to
         * IconResources gives its bundled resource. Any other name is fetched with Coil from
         * getIconUrl, showing the default icon while loading and on error.
         */
        private void loadIcon(CategoryVo value, final ImageView iconView) {
            String icon = value.getIconName();
            if (TextUtils.isEmpty(icon)) {
                iconView.setImageResource(BasicDataIconHelper.getDefaultIcon());
            } else if (IconResources.containsIcon(icon)) {
                iconView.setImageResource(IconResources.getIconResId(icon));
            } else {
                // A one-element array lets the listener, which is built before enqueue returns,
                // reach the Disposable assigned afterwards. A success that arrives before the
                // assignment finds null and skips dispose.
                final coil.request.Disposable[] handle = new coil.request.Disposable[1];
                ImageRequest request = new ImageRequest.Builder(iconView.getContext())
                        .target(iconView)
                        .data(BasicDataIconHelper.getIconUrl(icon))
                        .placeholder(BasicDataIconHelper.getDefaultIcon())
                        .error(BasicDataIconHelper.getDefaultIcon())
                        .listener(new ImageRequest.Listener() {
                            // onError, onStart and onCancel only defer to the interface defaults;
                            // onSuccess is the only callback that acts.
                            @Override
                            public void onError(ImageRequest request, ErrorResult result) {
                                ImageRequest.Listener.super.onError(request, result);
                            }

                            @Override
                            public void onStart(ImageRequest request) {
                                ImageRequest.Listener.super.onStart(request);
                            }

                            @Override
                            public void onCancel(ImageRequest request) {
                                ImageRequest.Listener.super.onCancel(request);
                            }

                            @Override
                            public void onSuccess(@NonNull ImageRequest request, @NonNull SuccessResult result) {
                                if (handle[0] != null) {
                                    handle[0].dispose();
                                }
                            }
                        })
                        .build();
                // The Disposable returned by enqueue is stored here for onSuccess to dispose.
                handle[0] = ImageLoaderProvider.get(iconView.getContext()).enqueue(request);
            }
        }

        /**
         * Caches the name and icon views of one child row. R.id.icon is looked up even in modes
         * that hide it.
         */
        private static class CategoryViewHolder {
            private TextView nameView;
            private ImageView iconView;
            private View view;

            public CategoryViewHolder(View view) {
                this.view = view;
                nameView = (TextView) view.findViewById(R.id.name);
                iconView = (ImageView) view.findViewById(R.id.icon);
            }

            public TextView getNameView() {
                return nameView;
            }

            public ImageView getIconView() {
                return iconView;
            }

        }
    }

    /**
     * onItemSelected receives the value of the child under the second wheel. onChildStateChanged
     * is called on each group change; in this class its first argument is always false, and its
     * second is true only in mode 5 for a group with no children.
     */
    public interface SelectListener<T> {
        void onItemSelected(T value);

        void onChildStateChanged(boolean first, boolean second);
    }

    /**
     * Collects mode, childMode, selected and listener, and build applies them before the dialog is
     * shown. Unset fields stay 0 or null, and mode 0 matches no loadData case, so both wheels stay
     * empty.
     */
    public static class Builder2<T> {
        private Context context;
        private SelectListener<T> listener;
        private T selected;
        private int childMode;
        private int mode;

        public Builder2(Context context) {
            this.context = context;
        }

        public Builder2<T> mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder2<T> childMode(int childMode) {
            this.childMode = childMode;
            return this;
        }

        public Builder2<T> selected(T selected) {
            this.selected = selected;
            return this;
        }

        public Builder2<T> listener(SelectListener<T> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a separate dialog carrying the same settings.
         */
        public TransSelectDialog<T> build() {
            TransSelectDialog<T> dialog = new TransSelectDialog<>(context);
            dialog.setMode(mode);
            dialog.setSelected(selected);
            dialog.setChildMode(childMode);
            dialog.setListener(listener);
            return dialog;
        }
    }

    /**
     * Casts context to MultiEditActivity, so search works only when the dialog was created with
     * that activity; any other context throws ClassCastException.
     */
    private void onSearchAction() {
        ((MultiEditActivity)context).openSearch(mode);
    }

    /**
     * Picks the add screen for the mode. A mode outside 1 to 5 starts nothing, yet the click still
     * dismisses the dialog.
     */
    private void onAddAction() {
        switch (mode) {
            case 1:
                openAccountAdd();
                break;
            case 2:
                openCategoryAdd();
                break;
            case 3:
                openMemberOrProjectAdd();
                break;
            case 4:
                openProjectAdd();
                break;
            case 5:
                openCorporationAdd();
                break;
        }
    }

    /**
     * Same mode mapping as add. Mode 1 opens account settings rather than an edit screen built
     * from an Intent.
     */
    private void onEditAction() {
        switch (mode) {
            case 1:
                openAccountSettings();
                break;
            case 2:
                openCategoryEdit();
                break;
            case 3:
                openMemberOrProjectEdit();
                break;
            case 4:
                openProjectEdit();
                break;
            case 5:
                openCorporationEdit();
                break;

        }
    }

    /**
     * Uses getContext rather than the stored context and adds no flag here.
     */
    private void openAccountSettings() {
        TransActivityNavHelper.startAccountActivity(getContext());
    }

    /**
     * Created during field initialisation, so it exists before onAttachedToWindow registers it.
     * The same instance is passed to unregister.
     */
    private WeakEventReceiver attachListener = new WeakEventReceiver(this);

    @Override
    public String[] getSupportedKeys() {
        return CACHE_UPDATE_EVENTS;
    }
}
