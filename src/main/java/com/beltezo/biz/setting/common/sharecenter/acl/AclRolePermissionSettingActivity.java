/*
 * Screen for creating or editing a permission role of an account book. onCreate reads the mode,
 * role id and book from the intent and then starts a background load. The load fetches the role
 * and the full permission list, wraps each permission in an option with a selected flag, and binds
 * each option to one of nine switch rows through the row's view tag. Row clicks flip those shared
 * flags in place, and the first-level and second-level category rows are kept linked. The save
 * menu starts a background save that validates the name, copies the selected permissions into the
 * role, stores it, posts an event and closes the page.
 */
package com.beltezo.biz.setting.common.sharecenter.acl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclException;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.RoleInfo;
import unnamed.ToastParams;
import unnamed.AclPermissionService;
import unnamed.EventBus;
import unnamed.PermissionTexts;
import unnamed.BookServiceHolder;
import unnamed.ProgressDialog2;
import unnamed.AclPermissionVo;
import unnamed.AclPermissionOption;
import unnamed.ToastUtils;
import unnamed.AccountBookManager;

/**
 * 账本的权限设置页
 *
 */
public class AclRolePermissionSettingActivity extends BaseToolBarActivity {
    /**
     * These messages are looked up from the application's resources once, when the class is
     * initialized, not once per activity instance.
     */
    public static final String pageTitle = BaseApplication.application.getString(R.string.AclRolePermissionSettingActivity_res_id_0);
    public static final String pageSubtitle = BaseApplication.application.getString(R.string.mymoney_common_res_id_127);
    public static final String loadFailedMessage = BaseApplication.application.getString(R.string.AclRolePermissionSettingActivity_res_id_2);
    public static final String invalidRoleMessage = BaseApplication.application.getString(R.string.AclRolePermissionSettingActivity_res_id_3);
    public static final String saveSuccessMessage = BaseApplication.application.getString(R.string.mymoney_common_res_id_121);
    public static final String roleNameEmptyMessage = BaseApplication.application.getString(R.string.AclRolePermissionSettingActivity_res_id_5);
    public static final String roleNameExistsMessage = BaseApplication.application.getString(R.string.AclRolePermissionSettingActivity_res_id_6);

    /**
     * Any other "mode" value in the intent makes both isAddMode and isEditMode false, so neither
     * the add branch nor the edit branch runs anywhere below.
     */
    private static final int ADD_MODE = 0;
    private static final int EDIT_MODE = 1;
    private EditText roleNameEt;
    private ViewGroup transactionItemView;
    private ViewGroup accountItemView;
    private ViewGroup firstLevelCategoryItemView;
    private ViewGroup secondLevelCategoryItemView;
    private ViewGroup projectMemberStoreItemView;
    private ViewGroup creditorItemView;
    private ViewGroup budgetItemView;
    private ViewGroup shareItemView;
    private ViewGroup advancedSettingsItemView;

    private AclPermissionService aclService;
    /**
     * Built on the load task's worker thread and read on the UI thread. Each element is also the
     * tag of its row, so the rows and this list share the same option objects. It is null when the
     * service returns no permission list.
     */
    private List<AclPermissionOption> permissionItems;
    /**
     * Read from the intent only in edit mode. In edit mode a value of 0 makes the load fail.
     */
    private long roleId = 0;
    /**
     * Stays null until the load task sets it. In edit mode with roleId 0 it is never set, and
     * saving then returns loadFailedMessage.
     */
    private RoleInfo aclRole;
    /**
     * Set only when the loaded role has a non-empty name. validateInput compares against it so
     * that an unchanged name in edit mode skips the duplicate check.
     */
    private String originalRoleName;
    private int mode = ADD_MODE;
    private AccountBookVo accountBookVo;

    /**
     * A row has no tag until onPostExecute binds an option to it. This happens before the load
     * finishes, or when the permission list held no matching code, and such clicks are ignored.
     * Plain rows simply toggle; the two category rows also adjust each other.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (v.getTag() == null) {
                return;
            }

            if (id == R.id.acl_item_view_transaction
                    || id == R.id.acl_item_view_account
                    || id == R.id.acl_item_view_project_member_store
                    || id == R.id.acl_item_view_creditor
                    || id == R.id.acl_item_view_budget
                    || id == R.id.acl_item_view_share
                    || id == R.id.acl_item_view_advanced_settings) {
                onSwitchItemClick(v);
            } else if (id == R.id.acl_item_view_first_level_category) {
                onFirstLevelCategoryClick(v);
            } else if (id == R.id.acl_item_view_second_level_category) {
                onSecondLevelCategoryClick(v);
            }
        }
    };

    /**
     * The toolbar save icon set in onCreate routes here.
     */
    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        saveRole();
    }

    private void initViews() {
        roleNameEt = findViewById(R.id.role_name_input_et);
        transactionItemView = findViewById(R.id.acl_item_view_transaction);
        accountItemView = findViewById(R.id.acl_item_view_account);
        firstLevelCategoryItemView = findViewById(R.id.acl_item_view_first_level_category);
        secondLevelCategoryItemView = findViewById(R.id.acl_item_view_second_level_category);
        projectMemberStoreItemView = findViewById(R.id.acl_item_view_project_member_store);
        creditorItemView = findViewById(R.id.acl_item_view_creditor);
        budgetItemView = findViewById(R.id.acl_item_view_budget);
        shareItemView = findViewById(R.id.acl_item_view_share);
        advancedSettingsItemView = findViewById(R.id.acl_item_view_advanced_settings);
    }

    private void bindClickListeners() {
        transactionItemView.setOnClickListener(this.itemClickListener);
        accountItemView.setOnClickListener(this.itemClickListener);
        firstLevelCategoryItemView.setOnClickListener(this.itemClickListener);
        secondLevelCategoryItemView.setOnClickListener(this.itemClickListener);
        projectMemberStoreItemView.setOnClickListener(this.itemClickListener);
        creditorItemView.setOnClickListener(this.itemClickListener);
        budgetItemView.setOnClickListener(this.itemClickListener);
        shareItemView.setOnClickListener(this.itemClickListener);
        advancedSettingsItemView.setOnClickListener(this.itemClickListener);
    }

    /**
     * Must run before initAclService, because the service is chosen from accountBookVo. A missing
     * book extra falls back to the current book.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        this.mode = intent.getIntExtra("mode", ADD_MODE);

        if (isEditMode()) {
            this.roleId = intent.getLongExtra("roleId", 0);
        }

        accountBookVo = getIntent().getParcelableExtra("accountBookVo");
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        }
    }

    /**
     * Turning first-level categories on also forces second-level categories on; turning it off
     * leaves second-level as it is. Example: both off, tap first-level, and both end up on.
     */
    private void onFirstLevelCategoryClick(View v) {
        AclPermissionOption optionItem = (AclPermissionOption) v.getTag();

        optionItem.selected = !optionItem.selected;
        updateSwitchIcon((ViewGroup) v, optionItem);

        if (optionItem.selected) {
            AclPermissionOption secondLevelCategoryOptionItem = (AclPermissionOption) this.secondLevelCategoryItemView.getTag();

            secondLevelCategoryOptionItem.selected = true;
            updateSwitchIcon(this.secondLevelCategoryItemView, secondLevelCategoryOptionItem);
        }
    }

    /**
     * Generic toggle: flips the option shared with permissionItems and redraws only this row.
     */
    private void onSwitchItemClick(View v) {
        AclPermissionOption optionItem = (AclPermissionOption) v.getTag();

        optionItem.selected = !optionItem.selected;
        updateSwitchIcon((ViewGroup) v, optionItem);
    }

    /**
     * Mirror rule of onFirstLevelCategoryClick: turning second-level off forces first-level off.
     * Together the two rules keep first-level on only while second-level is on.
     */
    private void onSecondLevelCategoryClick(View v) {
        AclPermissionOption optionItem = (AclPermissionOption) v.getTag();

        optionItem.selected = !optionItem.selected;
        updateSwitchIcon((ViewGroup) v, optionItem);

        if (!optionItem.selected) {
            AclPermissionOption firstLevelCategoryOptionItem = (AclPermissionOption) this.firstLevelCategoryItemView.getTag();

            firstLevelCategoryOptionItem.selected = false;
            updateSwitchIcon(this.firstLevelCategoryItemView, firstLevelCategoryOptionItem);
        }
    }

    /**
     * Depends on accountBookVo, so it must follow readIntentExtras.
     */
    private void initAclService() {
        this.aclService = BookServiceHolder.forBook(accountBookVo).getAclService();
    }


    private void setTitleText(ViewGroup item, String title) {
        TextView titleTv = item.findViewById(R.id.title_tv);

        titleTv.setText(title);
    }

    private void setSubtitleText(ViewGroup item, String subtitle) {
        TextView subtitleTv = item.findViewById(R.id.subtitle_tv);

        subtitleTv.setText(subtitle);
    }

    /**
     * Picks the switch image from the flag and rewrites the subtitle from the flag and the
     * option's code. Example: BUDGET on shows permissionText3 and off shows permissionText0; SHARE
     * shows permissionText5 and permissionText6; the other rows show permissionText4 and
     * permissionText0.
     */
    private void updateSwitchIcon(ViewGroup item, AclPermissionOption optionItem) {
        ImageView switchIv = item.findViewById(R.id.switch_iv);
        TextView subtitleTv = item.findViewById(R.id.subtitle_tv);

        if (optionItem.selected) {
            switchIv.setImageDrawable(getResources().getDrawable(com.zenlanix.lib.base.R.drawable.widget_icon_switch_on));

            if (AclPermission.ADVANCED_SETTINGS.getCode().equals(optionItem.getDisplayName())
                    || AclPermission.BUDGET.getCode().equals(optionItem.getDisplayName())) {
                subtitleTv.setText(PermissionTexts.permissionText3);
            } else if (AclPermission.SHARE.getCode().equals(optionItem.getDisplayName())) {
                subtitleTv.setText(PermissionTexts.permissionText5);
            } else {
                subtitleTv.setText(PermissionTexts.permissionText4);
            }

        } else {
            switchIv.setImageDrawable(getResources().getDrawable(com.zenlanix.lib.base.R.drawable.widget_icon_switch_off));

            if (AclPermission.SHARE.getCode().equals(optionItem.getDisplayName())) {
                subtitleTv.setText(PermissionTexts.permissionText6);
            } else {
                subtitleTv.setText(PermissionTexts.permissionText0);
            }
        }
    }

    private boolean isAddMode() {
        return this.mode == ADD_MODE;
    }

    private boolean isEditMode() {
        return this.mode == EDIT_MODE;
    }


    /**
     * Each call creates a new task, because a task instance is executed only once.
     */
    private void loadAclRole() {
        new LoadAclRoleAsyncTask().execute();
    }

    private void saveRole() {
        new SaveRoleAsyncTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acl_role_permission_setting_activity);

        // The menu title and save icon form the toolbar action that triggers onCustomMenuClick and
        // so saveRole.
        setBackTitle2(pageTitle);
        setMenuTitle(pageSubtitle);
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_actionbar_save);

        // read intent extras
        readIntentExtras();
        // init views
        initViews();
        // bind click listeners
        bindClickListeners();
        // init dependency object
        initAclService();
        // load acl role info
        loadAclRole();
    }

    /**
     * Fills the activity fields aclRole and permissionItems in the background. onPostExecute then
     * fills the name field and binds the rows on the UI thread.
     */
    private class LoadAclRoleAsyncTask extends IOAsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            if (isEditMode()) {
                // Returning false leaves aclRole null and the rows untagged. onPostExecute only
                // shows the load-failed toast.
                if (roleId == 0) {
                    return false;
                }

                // The edit-mode role is built from its id, the book and the member list parsed
                // from that book.
                aclRole = aclService.createEntryForId(roleId, accountBookVo,
                        MainAccountBookManager.parseMembers(accountBookVo));
            } else {
                aclRole = new RoleInfo();
            }

            // The complete list defines every option. Whether an option starts selected comes from
            // buildPermissionItems.
            List<AclPermissionVo> permissions = aclService.listAllPermissions();

            permissionItems = this.buildPermissionItems(permissions);
            return true;
        }

        /**
         * Produces one option per permission, in the same order. An option is selected only in
         * edit mode and only when the role's permission list contains that permission, matched by
         * equals. Example: permissions [A, B, C] and role permissions [B] give flags false, true,
         * false. In add mode all flags start false.
         */
        private List<AclPermissionOption> buildPermissionItems(List<AclPermissionVo> permissions) {
            if (permissions == null) {
                return null;
            }

            List<AclPermissionVo> selectedPermissions = null;

            if (isEditMode()) {
                // The role's permissions are looked up by aclRole.getDescription().
                selectedPermissions = aclService.findPermissionsByBook(aclRole.getDescription());
            }

            List<AclPermissionOption> result = new ArrayList<AclPermissionOption>(permissions.size());

            for (AclPermissionVo permission : permissions) {
                AclPermissionOption optionItem = new AclPermissionOption();

                optionItem.value = permission;

                if (isEditMode() && selectedPermissions != null) {
                    if (selectedPermissions.contains(permission)) {
                        optionItem.selected = true;
                    }
                }

                result.add(optionItem);
            }

            return result;
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (!success) {
                ToastUtils.show(loadFailedMessage);
                return;
            }

            // Prefills the name with the cursor at its end. It also remembers the name for the
            // rename check in validateInput.
            if (!TextUtils.isEmpty(aclRole.getName())) {
                roleNameEt.setText(aclRole.getName());
                roleNameEt.setSelection(aclRole.getName().length());
                originalRoleName = aclRole.getName();
            }

            // Add mode opens the keyboard on the name field after a 100 ms delay, posted on the
            // EditText itself.
            if (isAddMode()) {
                roleNameEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(roleNameEt, InputMethodManager.SHOW_FORCED);
                    }
                }, 100);
            }

            // With no permission list, no row gets a tag, so every switch stays inert.
            if (permissionItems == null) {
                return;
            }

            // Rows are matched by comparing each option's display name with a permission code. An
            // option matching no row keeps its flag in permissionItems and is still written by
            // saveRolePermissions. setSubtitleText gives the initial text; updateSwitchIcon then
            // sets the subtitle from the flag.
            for (AclPermissionOption permissionItem : permissionItems) {
                String permissionDisplayName = permissionItem.getDisplayName();

                if (AclPermission.TRANSACTION.getCode().equals(permissionDisplayName)) {
                    setTitleText(transactionItemView, AclPermission.TRANSACTION.getName());
                    setSubtitleText(transactionItemView, PermissionTexts.permissionText1);
                    updateSwitchIcon(transactionItemView, permissionItem);
                    // The tag is the same AclPermissionOption object held in permissionItems. The click
                    // handlers flip its selected flag in place, and saveRolePermissions reads
                    // those flags back.
                    transactionItemView.setTag(permissionItem);
                } else if (AclPermission.ACCOUNT.getCode().equals(permissionDisplayName)) {
                    setTitleText(accountItemView, AclPermission.ACCOUNT.getName());
                    setSubtitleText(accountItemView, PermissionTexts.permissionText1);
                    updateSwitchIcon(accountItemView, permissionItem);
                    accountItemView.setTag(permissionItem);
                } else if (AclPermission.FIRST_LEVEL_CATEGORY.getCode().equals(permissionDisplayName)) {
                    setTitleText(firstLevelCategoryItemView, AclPermission.FIRST_LEVEL_CATEGORY.getName());
                    setSubtitleText(firstLevelCategoryItemView, PermissionTexts.permissionText1);
                    updateSwitchIcon(firstLevelCategoryItemView, permissionItem);
                    firstLevelCategoryItemView.setTag(permissionItem);
                } else if (AclPermission.SECOND_LEVEL_CATEGORY.getCode().equals(permissionDisplayName)) {
                    setTitleText(secondLevelCategoryItemView, AclPermission.SECOND_LEVEL_CATEGORY.getName());
                    setSubtitleText(secondLevelCategoryItemView, PermissionTexts.permissionText1);
                    updateSwitchIcon(secondLevelCategoryItemView, permissionItem);
                    secondLevelCategoryItemView.setTag(permissionItem);
                } else if (AclPermission.PROJECT_MEMBER_STORE.getCode().equals(permissionDisplayName)) {
                    setTitleText(projectMemberStoreItemView, AclPermission.PROJECT_MEMBER_STORE.getName());
                    setSubtitleText(projectMemberStoreItemView, PermissionTexts.permissionText1);
                    updateSwitchIcon(projectMemberStoreItemView, permissionItem);
                    projectMemberStoreItemView.setTag(permissionItem);
                } else if (AclPermission.CREDITOR.getCode().equals(permissionDisplayName)) {
                    setTitleText(creditorItemView, AclPermission.CREDITOR.getName());
                    setSubtitleText(creditorItemView, PermissionTexts.permissionText1);
                    updateSwitchIcon(creditorItemView, permissionItem);
                    creditorItemView.setTag(permissionItem);
                } else if (AclPermission.BUDGET.getCode().equals(permissionDisplayName)) {
                    setTitleText(budgetItemView, AclPermission.BUDGET.getName());
                    setSubtitleText(budgetItemView, PermissionTexts.permissionText3);
                    updateSwitchIcon(budgetItemView, permissionItem);
                    budgetItemView.setTag(permissionItem);
                } else if (AclPermission.SHARE.getCode().equals(permissionDisplayName)) {
                    setTitleText(shareItemView, AclPermission.SHARE.getName());
                    setSubtitleText(shareItemView, PermissionTexts.permissionText5);
                    updateSwitchIcon(shareItemView, permissionItem);
                    shareItemView.setTag(permissionItem);
                } else if (AclPermission.ADVANCED_SETTINGS.getCode().equals(permissionDisplayName)) {
                    setTitleText(advancedSettingsItemView, AclPermission.ADVANCED_SETTINGS.getName());
                    setSubtitleText(advancedSettingsItemView, PermissionTexts.permissionText3);
                    updateSwitchIcon(advancedSettingsItemView, permissionItem);
                    advancedSettingsItemView.setTag(permissionItem);
                }
            }
        }
    }

    /**
     * doInBackground returns null on success or a message to show. onPostExecute treats a null or
     * empty result as success.
     */
    private class SaveRoleAsyncTask extends IOAsyncTask<Void, Void, String> {
        private ProgressDialog2 progressDialog = null;

        @Override
        public String doInBackground(Void... params) {
            try {
                // Covers a save tapped before loading finished, and a failed edit-mode load.
                if (aclRole == null) {
                    return loadFailedMessage;
                }
                // Validation runs first, so a rejected name is never copied into aclRole.
                this.validateInput();
                this.saveRolePermissions();

                if (isEditMode()) {
                    aclService.updateEntry(aclRole);
                } else if (isAddMode()) {
                    long id = aclService.saveEntry(aclRole);

                    // An id of 0 from saveEntry is reported as an invalid role instead of success.
                    if (id == 0) {
                        return invalidRoleMessage;
                    }
                }

                return null;
            } catch (AclException ex) {
                // Only AclException is turned into a toast message here; other exceptions are not
                // caught by this method.
                return ex.getMessage();
            }
        }

        /**
         * Reads the current text of the name field. TextUtils.isEmpty rejects only null or zero
         * length, so a name of spaces passes. The duplicate lookup runs in add mode, and in edit
         * mode only when the name differs from originalRoleName. Example: editing "Viewer" and
         * keeping it skips the lookup; renaming it to "Editor" when hasPermission("Editor") is
         * true throws roleNameExistsMessage.
         */
        private void validateInput() throws AclException {
            String roleName = roleNameEt.getText().toString();

            if (TextUtils.isEmpty(roleName)) {
                throw new AclException(roleNameEmptyMessage);
            }

            if (isAddMode() || (isEditMode() && !roleName.equals(originalRoleName))) {
                boolean roleNameExists = aclService.hasPermission(roleName);

                if (roleNameExists) {
                    throw new AclException(roleNameExistsMessage);
                }
            }
        }

        /**
         * Always sets the typed name. If permissionItems is null, the role's permissions are left
         * untouched; otherwise they are replaced by the selected values, in permissionItems order.
         */
        private void saveRolePermissions() {
            aclRole.setName(roleNameEt.getText().toString());

            if (permissionItems == null) {
                return;
            }

            List<AclPermissionVo> selectedPermissions = new ArrayList<AclPermissionVo>(permissionItems.size());

            for (AclPermissionOption optionItem : permissionItems) {
                if (optionItem.selected) {
                    selectedPermissions.add(optionItem.value);
                }
            }

            aclRole.setPermissions(selectedPermissions);
        }

        /**
         * Dismisses the dialog from onPreExecute. On success it toasts, posts "addAclRole" or
         * "updateAclRole" on the book's group according to the mode, and closes the page. On
         * failure the page stays open with the user's edits intact.
         */
        @Override
        public void onPostExecute(String errorMessage) {
            // hide progress dialog if it is showing
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;

            if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(saveSuccessMessage);

                if (isAddMode()) {
                    EventBus.post(accountBookVo.getGroup(), "addAclRole");
                } else if (isEditMode()) {
                    EventBus.post(accountBookVo.getGroup(), "updateAclRole");
                }

                finish();
            } else {
                ToastUtils.show(errorMessage);
            }
        }

        /**
         * Creates the dialog on the UI thread before the background save starts; onPostExecute
         * clears the reference.
         */
        @Override
        public void onPreExecute() {

            progressDialog = ProgressDialog2.createWithMessage(mContext,
                    getString(R.string.AclRolePermissionSettingActivity_res_id_7));
        }

    }

}
