/*
 * Shows the roles of one account book as a list, where the user can open a role's members, edit
 * its permissions, add a role or remove one. onCreate resolves the book, takes the ACL service for
 * that book and starts LoadAllAclRolesAsyncTask. That task's onPostExecute creates RoleListAdapter
 * on its first run and hands it the fetched RoleInfo list. The toolbar switches between a view
 * mode and an edit mode, kept in both isEditing and mode, and the adapter reads mode on every bind
 * to pick which row controls show. In edit mode a row's cross reveals its delete area, tapping
 * that area runs confirmDeleteRole, and the "addAclRole", "deleteAclRole" and "updateAclRole"
 * events reload the list without a progress dialog.
 */
package com.beltezo.biz.setting.common.sharecenter.acl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AclMember;
import unnamed.AclPermissionService;
import unnamed.AclPermissionVo;
import unnamed.AccountBookManager;
import unnamed.ApiUrlConfig;
import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.BookServiceHolder;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.PermissionTexts;
import unnamed.ProgressDialog2;
import unnamed.RoleInfo;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.ViewAnimations;

/**
 * 角色列表界面
 */
public class AclRoleListActivity extends BaseToolBarActivity {
    /** 页面标题 */
    private static final String TITLE = BaseApplication.application.getString(R.string.AclRoleListActivity_res_id_0);
    /** 数据范围 */
    private static final String ALL_SCOPE_TEXT = BaseApplication.application.getString(R.string.mymoney_common_res_id_464);
    /** 数据范围 */
    private static final String PARTIAL_SCOPE_TEXT = BaseApplication.application.getString(R.string.AclRoleListActivity_res_id_2);
    /** 在使用提示 */
    private static final String MEMBER_COUNT_FORMAT = BaseApplication.application.getString(R.string.AclRoleListActivity_res_id_3);

    /** 模式-查看 */
    private static final int MODE_VIEW = 0;
    /** 模式-编辑中 */
    private static final int MODE_EDIT = 1;

    /** 当前账本 账本角色 */
    private AccountBookVo accountBook;
    /** 账本角色服务 */
    private AclPermissionService roleService;

    /**
     * Drives the toolbar: fillToolbarMenu and onBackPressed read it, while mode drives row
     * rendering and clicks; startEditing and stopEditing set both together so they stay in step.
     */
    private boolean isEditing;
    /**
     * MODE_VIEW or MODE_EDIT; the adapter checks it on every createView call and in
     * rowClickListener.
     */
    private int mode = MODE_VIEW;

    private ListView roleListView;

    /**
     * Stays null until the first LoadAllAclRolesAsyncTask finishes, and is then reused by every
     * later reload, so its selectedRoleId carries over across reloads.
     */
    private RoleListAdapter adapter;

    /**
     * Holds only the most recently started load; each loadRoles call replaces it with a new task.
     */
    private LoadAllAclRolesAsyncTask loadTask;

    /**
     * 获取"全部数据"字符串
     */
    public static String getAllScopeText() {
        // Static so that code outside this activity can label a data scope with the same text; the
        // string is read once, when the class is initialized.
        return ALL_SCOPE_TEXT;
    }

    /**
     * 获取"部分数据"字符串
     */
    public static String getPartialScopeText() {
        // Counterpart of getAllScopeText, returned when a role's permission list does not cover
        // every AclPermission constant.
        return PARTIAL_SCOPE_TEXT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up role_list_lv.
        setContentView(R.layout.acl_role_list_activity);
        EventTracker6.logView("权限管理页");

        // readAccountBook must run before initRoleService, because the service is looked up from
        // accountBook.
        setBackTitle2(TITLE);

        // 读取当前账本信息
        this.readAccountBook();

        this.initViews();

        this.initRoleService();
        // initViews must run before this load, because onPostExecute attaches the new adapter to
        // roleListView; the first load passes true so a progress dialog shows.
        this.loadRoles(true);
    }

    @Override
    public String[] getSupportedKeys() {
        // These three keys are the only ones onReceive2 reacts to; DeleteRoleAsyncTask itself
        // posts "deleteAclRole".
        return new String[] {"addAclRole", "deleteAclRole", "updateAclRole"};
    }

    @Override
    public void onReceive2(String s, Bundle bundle) {
        if ("addAclRole".equals(s) || "deleteAclRole".equals(s) || "updateAclRole".equals(s)) {
            // false means the reload runs quietly, with no progress dialog over a list that is
            // already on screen.
            loadRoles(false);
        }
    }

    @Override
    public String getGroup() {
        // Falls back to "" when the book has no group.
        return accountBook.getGroup() == null ? "" : accountBook.getGroup();
    }

    /**
     * 读取账本信息
     */
    private void readAccountBook() {
        // 当前账本 账本角色
        accountBook = getIntent().getParcelableExtra("accountBookVo");
        // With no "accountBookVo" extra, the screen works on the current book from
        // AccountBookManager.
        if (null == accountBook) {
            // 获取当前账本
            accountBook = AccountBookManager.getInstance().getCurrentBook();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        roleListView = (ListView) findViewById(R.id.role_list_lv);
    }

    /**
     * 初始化权限服务
     */
    private void initRoleService() {
        // Every later service call, in the load and delete tasks, goes through this instance,
        // which is tied to the book resolved above.
        roleService = BookServiceHolder.forBook(accountBook).getAclService();
    }

    /**
     * 加载所有账本角色
     *
     * @param showProgress 是否显示进度
     */
    private void loadRoles(boolean showProgress) {
        // Each call builds a new task, because an AsyncTask-style instance runs only once; the
        // older task keeps running if it has not finished.
        loadTask = new LoadAllAclRolesAsyncTask(showProgress);
        loadTask.execute();
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menus) {
        // While editing only the done item (code 3) is offered; otherwise help (0), edit (1) and
        // add (2). The third constructor argument holds each code, and onMenuItemSelect switches
        // on those same numbers.
        if (isEditing) {
            ToastParams acceptItem = new ToastParams(getApplicationContext(), 0,
                    3, 0, getString(R.string.mymoney_common_res_id_127));
            acceptItem.setIconRes(com.zenlanix.lib.base.R.drawable.abc_ic_cab_done_holo_dark);
            menus.add(acceptItem);
        } else {
            ToastParams helpItem = new ToastParams(getApplicationContext(), 0,
                    0, 0, getString(R.string.mymoney_common_res_id_461));
            helpItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_actionbar_help);
            menus.add(helpItem);
            ToastParams editItem = new ToastParams(getApplicationContext(), 0,
                    1, 0, getString(com.zenlanix.lib.base.R.string.action_edit));
            editItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_edit);
            menus.add(editItem);
            ToastParams addMemberItem = new ToastParams(getApplicationContext(), 0,
                    2, 0, getString(R.string.mymoney_common_res_id_197));
            addMemberItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);
            menus.add(addMemberItem);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menuItem) {
        boolean handled = true;
        // Cases 0 to 3 line up with the help, edit, add and done items that fillToolbarMenu builds
        // with those same numbers; any other item goes to the base class.
        switch (menuItem.getGravity()) {
            case 0:
                EventTracker6.logClick("共享中心_权限管理_帮助");
                //帮助
                MRouter.get().build("/forum/detail").withString("url", ApiUrlConfig.getInstance().getForumUrl())
                        .withBoolean("hidePostThreadBtn", true)
                        .navigation(this);
                break;
            case 1:
                // 编辑
                if (isEditModeActive()) {
                    // Edit pressed while already in edit mode is reported as not handled, and
                    // nothing changes.
                    handled = false;
                } else {
                    startEditing();
                }
                break;
            case 2:
                // 添加
                openRolePermissions(0, 0);
                break;
            case 3:
                // 完成
                stopEditing();
                break;
            default:
                handled = super.onMenuItemSelect(menuItem);
                break;
        }
        return handled;
    }

    /**
     * 开启编辑状态
     */
    public void startEditing() {
        // Sets the flag before invalidateOptionsMenu so the rebuilt menu shows only the done item.
        isEditing = true;
        invalidateOptionsMenu();
        this.enterEditMode();
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        mode = MODE_EDIT;
        // Clearing the selection means no row opens already showing its delete area;
        // notifyDataSetChanged then rebinds every row under the new mode.
        adapter.setSelectedRoleId(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * 停止编辑状态
     */
    public void stopEditing() {
        // Mirror of startEditing: the flag is cleared before the menu is rebuilt, so help, edit
        // and add come back.
        isEditing = false;
        invalidateOptionsMenu();
        this.exitEditMode();
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        mode = MODE_VIEW;
        // Resetting the selection to 0 means a later edit session starts with every delete area
        // hidden.
        adapter.setSelectedRoleId(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and only closes the screen when pressed again in view mode.
        if (isEditing) {
            stopEditing();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 判断是否处于查看模式
     */
    private boolean isViewModeActive() {
        return mode == MODE_VIEW;
    }

    /**
     * 是否在编辑模式
     */
    private boolean isEditModeActive() {
        return mode == MODE_EDIT;
    }

    /**
     * 二次确认删除提示
     */
    private void confirmDeleteRole(RoleInfo role) {
        // Checked in order: a role whose isEnabled() is true is refused first, then a role with
        // any users, and only otherwise is the delete task started. Example: a custom role with 2
        // users gets the member-count toast built from MEMBER_COUNT_FORMAT and the role name.
        if (role.isEnabled()) {
            // 默认角色不可删除
            ToastUtils.show( getString(R.string.AclRoleListActivity_res_id_9));
        } else if (role.getUsers() != null && role.getUsers().size() > 0) {
            // 有账本成员在使用此角色，不能删除
            ToastUtils.show( String.format(MEMBER_COUNT_FORMAT, role.getName()));
        } else {
            // The role id becomes longs[0] in DeleteRoleAsyncTask.doInBackground.
            new DeleteRoleAsyncTask().execute(role.getId());
        }
    }

    /**
     * 打开成员设置界面
     */
    private void openRoleMembers(long roleId) {
        Intent intent = new Intent(this, AclRoleMemberSettingActivity.class);
        // This screen reads the key "roleID", while openRolePermissions uses "roleId"; the two
        // spellings must match what each target activity reads.
        intent.putExtra("roleID", roleId);
        intent.putExtra("accountBookVo", accountBook);
        startActivity(intent);
    }

    /**
     * 打开权限设置界面
     *
     * @param roleId 角色 ID。如果为 0 表示新建
     * @param settingMode 设置模式
     */
    private void openRolePermissions(long roleId, int settingMode) {
        // Passes the book along so the permission screen works on the same book as this list, not
        // on whatever book is current.
        Intent intent = new Intent(this, AclRolePermissionSettingActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("mode", settingMode);
        intent.putExtra("accountBookVo", accountBook);
        startActivity(intent);
    }

    /**
     * 加载所有角色异步任务
     */
    private final class LoadAllAclRolesAsyncTask extends IOAsyncTask<Void, Void, Void> {
        /**
         * Stays null when showProgress is false, so onPostExecute's null check skips the dismiss.
         */
        private ProgressDialog2 progressDialog = null;

        private boolean showProgress;

        /**
         * Written on the background thread and read in onPostExecute after the task completes.
         */
        private List<RoleInfo> roles;

        LoadAllAclRolesAsyncTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        public void onPreExecute() {
            if (showProgress) {
                progressDialog = ProgressDialog2.createWithMessage(activity,
                        getString(R.string.mymoney_common_res_id_462));
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // 清除缓存并刷新角色数据
            roleService.clearCache();
            // The cache is cleared before refreshEntries so the refresh, and the listing after it,
            // do not reuse stale role data; both calls get the members parsed from the same book.
            roleService.refreshEntries(accountBook, MainAccountBookManager.parseMembers(accountBook));
            // 读取账本角色列表
            roles = roleService.listEntriesForBook(accountBook, MainAccountBookManager.parseMembers(accountBook));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Nulling the field releases the dialog whether or not it was still showing.
            progressDialog = null;
            // The adapter is created on the first completed load only; later loads just swap in
            // the new list.
            if (adapter == null) {
                adapter = new RoleListAdapter(AclRoleListActivity.this, R.layout.acl_role_list_item);
                roleListView.setAdapter(adapter);
            }
            // setItems alone does not redraw the list, so notifyDataSetChanged follows to rebind
            // the visible rows.
            adapter.setItems(roles);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除角色异步任务
     */
    private final class DeleteRoleAsyncTask extends IOAsyncTask<Long, Void, Boolean> {
        private ProgressDialog2 progressDialog = null;

        @Override
        public void onPreExecute() {
            // Unlike the load task, this one always shows a progress dialog.
            progressDialog = ProgressDialog2.createWithMessage(AclRoleListActivity.this,
                    getString(R.string.AclRoleListActivity_res_id_10));
        }

        @Override
        public Boolean doInBackground(Long... longs) {
            // The background step is the single existsEntry call on the role service with the id
            // passed to execute.
            return roleService.existsEntry(longs[0]);
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // A true result shows one toast and posts "deleteAclRole" to the book's group, which
            // reaches onReceive2 and reloads the list; false shows the other toast and leaves the
            // list as it is.
            if (aBoolean) {
                ToastUtils.show( getString(R.string.AclRoleListActivity_res_id_11));
                EventBus.postToGroup(accountBook.getGroup(), "deleteAclRole");
            } else {
                ToastUtils.show( getString(R.string.AclRoleListActivity_res_id_12));
            }
        }
    }

    /**
     * 账本角色列表适配器
     */
    private final class RoleListAdapter extends BaseListAdapter<RoleInfo> {
        private LayoutInflater inflater3;
        /**
         * Holds every holder ever inflated, because rows are recycled, not created per item;
         * clearAllSelections walks this set to collapse any row whose delete area is open.
         */
        private Set<RoleViewHolder> viewHolders = new HashSet<>();
        /**
         * Id of the one row whose delete area is open in edit mode; 0 means none, so no real role
         * should use id 0.
         */
        private long selectedRoleId = 0;

        RoleListAdapter(Context context, int resource) {
            super(context, resource);
            inflater3 = LayoutInflater.from(context);
        }

        @Override
        public View createView(int position, View oldView, ViewGroup parent, int layout) {
            RoleViewHolder holder;
            // Listeners and the holder are attached only when a row is first inflated; a recycled
            // row keeps them, and only the tags are rebound below.
            if (oldView == null) {
                oldView = inflater3.inflate(layout, parent, false);
                holder = new RoleViewHolder(oldView);
                oldView.setTag(holder);
                holder.getItemContainer().setOnClickListener(rowClickListener);
                holder.getDeleteIconContainer().setOnClickListener(cancelClickListener);
                holder.getDeleteAreaView().setOnClickListener(deleteClickListener);
                viewHolders.add(holder);
            } else {
                holder = (RoleViewHolder) oldView.getTag();
            }
            // 绑定数据
            RoleInfo role = getItem(position);
            // 行点击事件参数
            holder.getItemContainer().setTag(R.id.acl_role_list_item_key_view_holder, holder);
            // The role id and holder are re-tagged on every bind because a recycled row may have
            // shown a different role before, and the click listeners read these tags to know which
            // role was tapped.
            holder.getItemContainer().setTag(R.id.acl_role_list_item_key_role_id, role.getId());
            // "叉"图标事件参数
            holder.getDeleteIconContainer().setTag(R.id.acl_role_list_item_key_view_holder, holder);
            holder.getDeleteIconContainer().setTag(R.id.acl_role_list_item_key_role_id, role.getId());
            // 删除区域点击事件参数
            holder.getDeleteAreaView().setTag(R.id.acl_role_list_item_key_role_vo, role);
            // 绑定 默认角色 | 自定义角色
            if (role.isEnabled()) {
                // Roles whose isEnabled() is true get no delete icon; clearing the drawable also
                // wipes an icon left over from a custom role this recycled row showed before.
                holder.getDeleteIconView().setImageDrawable(null);
            } else {
                // The minus drawable is loaded only when the image is empty, so a row that already
                // shows it is not reset on each bind.
                if (holder.getDeleteIconView().getDrawable() == null) {
                    holder.getDeleteIconView().setImageDrawable(
                            getResources().getDrawable(com.beltezo.book.R.drawable.icon_minus));
                }
            }
            // 绑定 角色名称
            holder.getNameView().setText(role.getName());
            // 绑定 默认角色标签 是否显示
            bindDefaultBadge(role, holder.getDefaultTypeContainer());
            // 绑定 权限文字标签
            bindPermissionLabel(role, holder.getPermissionView());
            // 绑定 数据范围文字标签
            bindDataScope(role, holder.getDataScopeView());
            // 绑定 成员数字标签
            bindMembers(role, holder.getMemberNumView(), holder.getMemberAvatarLayout());
            // 根据模式不同处理控件显示/隐藏
            if (isViewModeActive()) {
                // 查看模式：隐藏删除叉图标与区域，显示详情区域，列表项透明度不变
                holder.getDeleteIconContainer().setVisibility(View.GONE);
                // View mode hides both delete controls, so a selection left from edit mode cannot
                // show.
                holder.getDeleteAreaView().setVisibility(View.GONE);
                holder.getItemDetailView().setVisibility(View.VISIBLE);
                // Full opacity in view mode undoes the 0.3 alpha set in edit mode on a recycled
                // row.
                holder.getMemberContainer().setAlpha(1);
            } else if (isEditModeActive()) {
                // 编辑模式：根据已选中项决定删除叉图标与区域的显与隐，列表项置灰
                if (!role.isEnabled()) {
                    // 自定义角色
                    if (role.getId() == selectedRoleId) {
                        // 当前行已选中，隐藏叉图标与详情区域，显示删除区域
                        holder.getDeleteIconContainer().setVisibility(View.GONE);
                        // Only the row matching selectedRoleId shows the delete area in place of
                        // the cross and details, so at most one row is expanded at a time.
                        holder.getItemDetailView().setVisibility(View.GONE);
                        holder.getDeleteAreaView().setVisibility(View.VISIBLE);
                    } else {
                        // 当前行未选中，显示叉图标与详情区域，隐藏删除区域
                        holder.getDeleteIconContainer().setVisibility(View.VISIBLE);
                        holder.getItemDetailView().setVisibility(View.VISIBLE);
                        // Keeps a recycled row that was once selected from still showing its
                        // delete area.
                        holder.getDeleteAreaView().setVisibility(View.GONE);
                    }
                } else {
                    // 默认角色啥也不显示，显示详情区域
                    holder.getDeleteIconContainer().setVisibility(View.INVISIBLE);
                    // INVISIBLE keeps the icon's layout space, unlike GONE, so these rows keep the
                    // same layout width as the custom rows that show a cross.
                    holder.getItemDetailView().setVisibility(View.VISIBLE);
                    holder.getDeleteAreaView().setVisibility(View.GONE);
                }
                // Every row's member area is dimmed to 0.3 alpha in edit mode, whatever its type
                // or selection.
                holder.getMemberContainer().setAlpha(0.3f);
            }
            return oldView;
        }

        private long getSelectedRoleId() {
            return selectedRoleId;
        }

        private void setSelectedRoleId(long roleId) {
            selectedRoleId = roleId;
        }

        /**
         * 动画显示删除区域或删除图标
         */
        private void animateItemView(View view, boolean show) {
            // Only forwards to animateView.
            animateView(view, show);
        }

        /**
         * 隐藏删除区域动画，并清除选中角色
         */
        private void animateItemViewAndClear(View view, boolean show) {
            // Forwards to animateViewAndClearSelection, which also sets selectedRoleId to 0.
            animateViewAndClearSelection(view, show);
        }

        /**
         * 点击删除图标时，需要恢复所有项图标并隐藏删除区域
         */
        private void resetAllItemSelections() {
            // Forwards to clearAllSelections.
            clearAllSelections();
        }

        /**
         * 绑定默认角色标签
         */
        private void bindDefaultBadge(RoleInfo role, View defaultTypeContainer) {
            // The default badge shows exactly when isEnabled() is true, the same test that hides
            // the delete icon and blocks deletion.
            if (role.isEnabled()) {
                defaultTypeContainer.setVisibility(View.VISIBLE);
            } else {
                defaultTypeContainer.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定账本成员
         */
        private void bindMembers(RoleInfo role, TextView memberNumView, ViewGroup avatars) {
            List<AclMember> members = role.getUsers();

            // A null users list counts as 0 members.
            int memberNum = members == null ? 0 : members.size();
            memberNumView.setText(String.valueOf(memberNum));
            // Old avatar views are removed first, so a recycled row does not pile up one
            // AclMembersLayout per bind.
            avatars.removeAllViews();
            AclMembersLayout memberLayout = new AclMembersLayout(getContext(), members);
            avatars.addView(memberLayout);
        }

        /**
         * 绑定数据访问范围文字标签
         */
        private void bindDataScope(RoleInfo role, TextView dataScopeView) {
            List<AclPermissionVo> permissions = role.getPermissions();
            String scope;
            // A null list, or one with as many entries as AclPermission has constants, shows the
            // all-data text; any other size, including an empty list, shows the partial text. Only
            // the count is compared, not which codes are present.
            if (permissions == null || permissions.size() == AclPermission.values().length) {
                scope = getAllScopeText();
            } else {
                scope = getPartialScopeText();
            }
            dataScopeView.setText(scope);
        }

        /**
         * 绑定角色权限范围文字标签
         */
        private void bindPermissionLabel(RoleInfo role, TextView permissionView) {
            List<AclPermissionVo> permissions = role.getPermissions();
            // An empty or null permission list takes its own text and skips the scan below.
            if (permissions == null || permissions.size() == 0) {
                permissionView.setText(PermissionTexts.permissionText0);
            } else {
                // 0：无权限；1：仅高级设置；2：含预算（及高级设置）；3：含其他权限
                int permissionCategory = 0;
                // Each element raises the category: ADVANCED_SETTINGS to at least 1, BUDGET to at
                // least 2, any other code straight to 3 and stops the loop. Example:
                // [ADVANCED_SETTINGS, BUDGET] gives 1 then 2; [BUDGET, ADVANCED_SETTINGS] stays 2;
                // [ADVANCED_SETTINGS, X] ends at 3.
                for (AclPermissionVo permission : permissions) {
                    if (AclPermission.ADVANCED_SETTINGS.getCode().equals(permission.getCode())) {
                        if (permissionCategory < 1) {
                            permissionCategory = 1;
                        }
                    } else if (AclPermission.BUDGET.getCode().equals(permission.getCode())) {
                        if (permissionCategory < 2) {
                            permissionCategory = 2;
                        }
                    } else {
                        permissionCategory = 3;
                        break;
                    }
                }
                // A non-empty list always ends the loop with a category of at least 1, so the
                // final else covers category 3.
                if (permissionCategory == 1) {
                    permissionView.setText(PermissionTexts.permissionText3);
                } else if (permissionCategory == 2) {
                    permissionView.setText(PermissionTexts.permissionText2);
                } else {
                    permissionView.setText(PermissionTexts.permissionText1);
                }
            }
        }

        /**
         * 动画显示/隐藏一个控件
         */
        private void animateView(View view, boolean show) {
            // The show and hide work is left entirely to ViewAnimations.showView.
            ViewAnimations.showView(view, show);
        }

        /**
         * 动画显示/隐藏一个控件，并将角色 ID 设置为 0
         */
        private void animateViewAndClearSelection(View view, boolean show) {
            // Calls ViewAnimations.hideView on the view, then resets the selection to 0 whatever
            // the animation does.
            ViewAnimations.hideView(view, show);
            selectedRoleId = 0L;
        }

        /**
         * 清除各项删除区和图标状态：隐藏已显示的删除区域，并恢复叉图标与详情
         */
        private void clearAllSelections() {
            // Touches only holders whose delete area is VISIBLE; each gets the hide animation, and
            // its cross and details are made visible again.
            for (RoleViewHolder holder : viewHolders) {
                if (holder.getDeleteAreaView().getVisibility() == View.VISIBLE) {
                    animateViewAndClearSelection(holder.getDeleteAreaView(), true);
                    holder.getDeleteIconContainer().setVisibility(View.VISIBLE);
                    holder.getItemDetailView().setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 获取列表项 ID
         *
         * @return 角色 ID
         */
        @Override
        public long getItemId(int position) {
            // Uses the role id as the row id, so ids follow the role rather than the list
            // position.
            return getItem(position).getId();
        }

        /**
         * 点击整行处理
         */
        private View.OnClickListener rowClickListener = new View.OnClickListener() {
            // The role id tag set in createView is unboxed to long; it is what decides which
            // screen opens or which row collapses.
            @Override
            public void onClick(View view) {
                // 获取该项角色 ID
                long roleId = (long) view.getTag(R.id.acl_role_list_item_key_role_id);
                // 由 mode 决定事件行为
                if (isViewModeActive()) {
                    // 查看模式：打开该角色成员设置界面
                    openRoleMembers(roleId);
                } else if (isEditModeActive()) {
                    // 编辑模式：根据当前行是否为已选中行决定是打开权限设置界面还是动画隐藏删除区域
                    if (roleId == getSelectedRoleId()) {
                        // Tapping the selected row collapses its delete area and clears the
                        // selection, and opens nothing. Example: with selectedRoleId 5, tapping
                        // role 5 collapses it, while tapping role 7 opens role 7's permissions and
                        // leaves 5 as it was.
                        RoleViewHolder holder = (RoleViewHolder) view.getTag(R.id.acl_role_list_item_key_view_holder);
                        // 隐藏删除区域
                        animateItemViewAndClear(holder.getDeleteAreaView(), true);
                        // 显示图标和详情
                        holder.getDeleteIconContainer().setVisibility(View.VISIBLE);
                        holder.getItemDetailView().setVisibility(View.VISIBLE);
                    } else {
                        // 打开该角色权限设置界面
                        openRolePermissions(roleId, 1);
                    }
                }
            }
        };

        /**
         * 点击删除 "叉" 处理
         */
        private View.OnClickListener cancelClickListener = new View.OnClickListener() {
            // Fires only on rows showing a cross, which createView makes visible only for custom,
            // unselected rows in edit mode.
            @Override
            public void onClick(View view) {
                // 清除其他项选中状态
                resetAllItemSelections();
                RoleViewHolder holder = (RoleViewHolder) view.getTag(R.id.acl_role_list_item_key_view_holder);
                holder.getDeleteIconContainer().setVisibility(View.GONE);
                holder.getItemDetailView().setVisibility(View.GONE);
                // 动画显示删除区域
                animateItemView(holder.getDeleteAreaView(), false);
                // 设置角色 ID
                long roleId = (long) view.getTag(R.id.acl_role_list_item_key_role_id);
                // Set after resetAllItemSelections, because that reset zeroes selectedRoleId; in
                // the other order the new selection would be lost.
                setSelectedRoleId(roleId);
            }
        };

        /**
         * 删除区域点击处理
         */
        private View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full RoleInfo was tagged in createView, so confirmDeleteRole can check
                // isEnabled() and the users without another lookup.
                confirmDeleteRole((RoleInfo) view.getTag(R.id.acl_role_list_item_key_role_vo));
            }
        };
    }

    /**
     * 账本角色列表 item 缓存类
     */
    private final static class RoleViewHolder {
        /** item 容器 */
        private final ViewGroup itemContainer;

        /** 角色名 */
        private final TextView nameView;

        /** 默认类型容器 */
        private final ViewGroup defaultTypeContainer;
        /** 权限控件 */
        private final TextView permissionView;

        /** 数据权限控件 */
        private final TextView dataScopeView;

        /** 成员容器 */
        private final ViewGroup memberContainer;
        /** 成员数字控件 */
        private final TextView memberNumView;
        /** 成员头像容器 */
        private final LinearLayout memberAvatarLayout;

        /** 项详情 */
        private final View itemDetailView;

        /** 删除图标容器 编辑状态时可见 */
        private final ViewGroup deleteIconContainer;
        /** 删除图标 */
        private final ImageView deleteIconView;
        /** 删除确认区 编辑状态且已点 '叉' 的 item */
        private FrameLayout deleteAreaView;

        /**
         * Runs the findViewById lookups once per inflated row; createView then reuses them through
         * the tag for every later bind of that row.
         */
        private RoleViewHolder(View root) {
            itemContainer = (ViewGroup) root.findViewById(R.id.item_container);
            nameView = (TextView) root.findViewById(R.id.name_tv);
            defaultTypeContainer = (ViewGroup) root.findViewById(R.id.default_type_container_fl);
            permissionView = (TextView) root.findViewById(R.id.permission_tv);
            dataScopeView = (TextView) root.findViewById(R.id.data_scope_tv);
            memberContainer = (ViewGroup) root.findViewById(R.id.member_container_rl);
            memberNumView = (TextView) root.findViewById(R.id.member_num_tv);
            memberAvatarLayout = (LinearLayout) root.findViewById(R.id.member_avatar_ly);
            itemDetailView = root.findViewById(R.id.item_detail_view);
            deleteIconContainer = (ViewGroup) root.findViewById(R.id.delete_icon_container_fl);
            deleteIconView = (ImageView) root.findViewById(R.id.delete_icon_iv);
            deleteAreaView = (FrameLayout) root.findViewById(R.id.delete_area_fl);
        }

        /**
         * 获取行容器。
         */
        private ViewGroup getItemContainer() {
            // Row click target, also carrying the role-id and holder tags that rowClickListener
            // reads.
            return itemContainer;
        }

        private TextView getNameView() {
            return nameView;
        }

        private ViewGroup getDefaultTypeContainer() {
            return defaultTypeContainer;
        }

        private TextView getPermissionView() {
            return permissionView;
        }

        private TextView getDataScopeView() {
            return dataScopeView;
        }

        private ViewGroup getMemberContainer() {
            return memberContainer;
        }

        private TextView getMemberNumView() {
            return memberNumView;
        }

        private LinearLayout getMemberAvatarLayout() {
            return memberAvatarLayout;
        }

        private View getItemDetailView() {
            return itemDetailView;
        }

        private ViewGroup getDeleteIconContainer() {
            return deleteIconContainer;
        }

        private ImageView getDeleteIconView() {
            return deleteIconView;
        }

        private FrameLayout getDeleteAreaView() {
            return deleteAreaView;
        }
    }
}
