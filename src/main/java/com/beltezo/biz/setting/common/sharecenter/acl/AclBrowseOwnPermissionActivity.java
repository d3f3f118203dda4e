/*
 * Shows a read-only view of the signed-in user's permissions in one account book. onCreate picks
 * the book, binds the fixed rows, gets that book's ACL service and starts LoadDataAsyncTask. The
 * task fetches the user's role entry, the full permission list and the user's own permissions on a
 * background thread, and flags each permission the user holds. onPostExecute then fills each
 * matching row with a title and a held/not-held subtitle and hides every row's switch, so nothing
 * on the page can be edited.
 */
package com.beltezo.biz.setting.common.sharecenter.acl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AclPermissionService;
import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.EventTracker6;
import unnamed.AclPermissionOption;
import unnamed.PermissionTexts;
import unnamed.ProgressDialog2;
import unnamed.RoleInfo;
import unnamed.ToastParams;
import unnamed.AclPermissionVo;
import unnamed.ApiUrlConfig;

/**
 * 浏览个人权限页面
 *
 */
public class AclBrowseOwnPermissionActivity extends BaseToolBarActivity {
    /**
     * These are resolved from BaseApplication.context when the class is first loaded, so that
     * context must already be set by then.
     */
    public static final String titleText = BaseApplication.context.getString(R.string.mymoney_common_res_id_460);
    public static final String subtitleText = BaseApplication.context.getString(R.string.mymoney_common_res_id_461);
    public static final String ownPermissionTitle = BaseApplication.context.getString(R.string.AclBrowseOwnPermissionActivity_res_id_2);

    /**
     * The role row and its divider are hidden together when no role entry comes back.
     */
    public ViewGroup roleItemView;
    public View roleItemDivView;
    /* 流水 */
    public ViewGroup transactionItemView;
    /* 账户 */
    public ViewGroup accountItemView;
    /* 一级分类 */
    public ViewGroup firstLevelCategoryItemView;
    /* 二级分类 */
    public ViewGroup secondLevelCategoryItemView;
    /* 项目/成员/商家 */
    public ViewGroup projectMemberStoreItemView;
    /* 债权 */
    public ViewGroup creditorItemView;
    /* 预算 */
    public ViewGroup budgetItemView;
    /* 共享中心 */
    public ViewGroup shareItemView;
    /* 高级设置 */
    public ViewGroup advancedSettingsItemView;
    /**
     * Made visible only when the permission list could not be built, that is when the task result
     * is null.
     */
    public TextView tipTv;

    /**
     * Bound to accountBookVo in initPresenter and called from the task's background thread.
     */
    public AclPermissionService permissionPresenter;
    public AccountBookVo accountBookVo;

    @Override
    public void onCustomMenuClick(ToastParams params) {
        // The help menu opens the forum detail page at the configured forum URL, with its
        // post-thread button hidden.
        EventTracker6.logClickEvent("共享中心_我的权限_帮助");
        /* 帮助 */
        MRouter.get().build("/forum/detail")
                .withString("url", ApiUrlConfig.getInstance().getForumUrl())
                .withBoolean("hidePostThreadBtn", true)
                .navigation(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acl_browse_activity);

        EventTracker6.logView("我的权限页");

        setBackTitle(titleText);
        setMenuTitle(subtitleText);

        // Order matters: the book must be resolved before initPresenter looks up its service, and
        // the views must be bound before loadData, because onPostExecute writes into them.
        initAccountBookVo();
        initViews();
        initPresenter();
        loadData();
    }

    public final void initAccountBookVo() {
        accountBookVo = getIntent().getParcelableExtra("accountBookVo");
        // With no book in the intent extra, the page falls back to the current account book.
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        }
    }

    public final void initPresenter() {
        permissionPresenter = BookServiceHolder.forBook(accountBookVo).getAclService();
    }

    public final void initViews() {
        roleItemView = (ViewGroup) findViewById(R.id.role_item_view);
        roleItemDivView = findViewById(R.id.role_item_div_view);
        transactionItemView = (ViewGroup) findViewById(R.id.transaction_item_view);
        accountItemView = (ViewGroup) findViewById(R.id.account_item_view);
        firstLevelCategoryItemView = (ViewGroup) findViewById(R.id.first_level_category_item_view);
        secondLevelCategoryItemView = (ViewGroup) findViewById(R.id.second_level_category_item_view);
        projectMemberStoreItemView = (ViewGroup) findViewById(R.id.project_member_store_item_view);
        creditorItemView = (ViewGroup) findViewById(R.id.creditor_item_view);
        budgetItemView = (ViewGroup) findViewById(R.id.budget_item_view);
        shareItemView = (ViewGroup) findViewById(R.id.share_item_view);
        advancedSettingsItemView = (ViewGroup) findViewById(R.id.advanced_settings_item_view);
        tipTv = (TextView) findViewById(R.id.tip_tv);
    }

    public final void loadData() {
        new LoadDataAsyncTask().execute();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground; shareInfo is
     * handed from the background step to the UI step through this object's field.
     */
    public final class LoadDataAsyncTask extends IOAsyncTask<Void, Void, List<AclPermissionOption>> {
        public ProgressDialog2 loadingDialog = null;
        public RoleInfo shareInfo = null;

        @Override
        public void onPreExecute() {
            // The dialog is kept so that onPostExecute can dismiss it.
            loadingDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_462));
        }

        @Override
        public List<AclPermissionOption> doInBackground(Void... voids) {
            String loginName = AccountManager.getAccountName();
            // A null result here is not an error; it only makes onPostExecute hide the role row.
            shareInfo = permissionPresenter.createEntry(loginName, MainAccountBookManager.parseMembers(accountBookVo));
            List<AclPermissionVo> entirePermissions = permissionPresenter.listAllPermissions();
            List<AclPermissionVo> shareInfoPermissions = permissionPresenter.findPermissionsByUser(loginName);
            // Yields null when the full permission list is null, which shows the tip instead of
            // the rows.
            return buildPermissionItems(entirePermissions, shareInfoPermissions);
        }

        /**
         * Makes one option per entry of entire, in the same order, and flags it selected when the
         * user's list contains an equal entry. For example, entire [A, B, C] and user list [B]
         * give A unselected, B selected and C unselected. A null user list leaves every option
         * unselected.
         */
        public final List<AclPermissionOption> buildPermissionItems(List<AclPermissionVo> entire, List<AclPermissionVo> shareInfoPermissions) {
            if (entire == null) {
                return null;
            }
            List<AclPermissionOption> optionItems = new ArrayList<>(entire.size());
            for (AclPermissionVo aclPermissionVo : entire) {
                AclPermissionOption optionItem = new AclPermissionOption();
                optionItem.value = aclPermissionVo;
                // contains compares with equals and scans the whole user list once per permission.
                if (shareInfoPermissions != null && shareInfoPermissions.contains(aclPermissionVo)) {
                    optionItem.selected = true;
                }
                optionItems.add(optionItem);
            }
            return optionItems;
        }

        /**
         * A null or empty text hides the description instead of showing a blank line.
         */
        public final void setDescriptionText(ViewGroup viewGroup, String text) {
            TextView textTv = (TextView) viewGroup.findViewById(R.id.desc_tv);
            if (TextUtils.isEmpty(text)) {
                textTv.setVisibility(View.GONE);
            } else {
                textTv.setText(text);
                textTv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * As with the description, a null or empty text hides the subtitle.
         */
        public final void setSubtitleText(ViewGroup viewGroup, String text) {
            TextView textTv = (TextView) viewGroup.findViewById(R.id.subtitle_tv);
            if (!TextUtils.isEmpty(text)) {
                textTv.setVisibility(View.VISIBLE);
                textTv.setText(text);
            } else {
                textTv.setVisibility(View.GONE);
            }
        }

        public final void hideSwitch(ViewGroup viewGroup) {
            ImageView switchIv = (ImageView) viewGroup.findViewById(R.id.switch_iv);
            switchIv.setVisibility(View.GONE);
        }

        public final void setTitleText(ViewGroup viewGroup, String text) {
            TextView titleTv = (TextView) viewGroup.findViewById(R.id.title_tv);
            titleTv.setText(text);
        }

        @Override
        public void onPostExecute(List<AclPermissionOption> result) {
            // Dismisses only a dialog that is still showing, then drops the reference.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;

            // On failure the rows keep whatever their layout defines, and only the tip is added.
            if (result == null) {
                //未能获取权限列表
                tipTv.setVisibility(View.VISIBLE);
                return;
            }

            if (shareInfo != null) {
                setTitleText(roleItemView, ownPermissionTitle);
                //角色条目显示角色名称
                setSubtitleText(roleItemView, null);
                hideSwitch(roleItemView);
                setDescriptionText(roleItemView, shareInfo.getName());
            } else {
                //无角色信息时隐藏角色条目
                roleItemView.setVisibility(View.GONE);
                roleItemDivView.setVisibility(View.GONE);
            }

            // Each option is matched by its display name against a permission code. Options with
            // no matching code are skipped, and a row with no matching option keeps its layout
            // defaults. If two options share a code, the later one overwrites the row.
            for (AclPermissionOption permission : result) {
                String displayName = permission.getDisplayName();
                if (AclPermission.TRANSACTION.getCode().equals(displayName)) {
                    setTitleText(transactionItemView, AclPermission.TRANSACTION.getName());
                    //设置副标题文本
                    setSubtitleText(transactionItemView, permission.selected ? PermissionTexts.permissionText1 : PermissionTexts.permissionText0);
                    //隐藏switch
                    hideSwitch(transactionItemView);
                } else if (AclPermission.ACCOUNT.getCode().equals(displayName)) {
                    setTitleText(accountItemView, AclPermission.ACCOUNT.getName());
                    setSubtitleText(accountItemView, permission.selected ? PermissionTexts.permissionText1 : PermissionTexts.permissionText0);
                    hideSwitch(accountItemView);
                } else if (AclPermission.FIRST_LEVEL_CATEGORY.getCode().equals(displayName)) {
                    setTitleText(firstLevelCategoryItemView, AclPermission.FIRST_LEVEL_CATEGORY.getName());
                    setSubtitleText(firstLevelCategoryItemView, permission.selected ? PermissionTexts.permissionText1 : PermissionTexts.permissionText0);
                    hideSwitch(firstLevelCategoryItemView);
                } else if (AclPermission.SECOND_LEVEL_CATEGORY.getCode().equals(displayName)) {
                    setTitleText(secondLevelCategoryItemView, AclPermission.SECOND_LEVEL_CATEGORY.getName());
                    setSubtitleText(secondLevelCategoryItemView, permission.selected ? PermissionTexts.permissionText1 : PermissionTexts.permissionText0);
                    hideSwitch(secondLevelCategoryItemView);
                } else if (AclPermission.PROJECT_MEMBER_STORE.getCode().equals(displayName)) {
                    setTitleText(projectMemberStoreItemView, AclPermission.PROJECT_MEMBER_STORE.getName());
                    setSubtitleText(projectMemberStoreItemView, permission.selected ? PermissionTexts.permissionText1 : PermissionTexts.permissionText0);
                    hideSwitch(projectMemberStoreItemView);
                } else if (AclPermission.CREDITOR.getCode().equals(displayName)) {
                    setTitleText(creditorItemView, AclPermission.CREDITOR.getName());
                    setSubtitleText(creditorItemView, permission.selected ? PermissionTexts.permissionText1 : PermissionTexts.permissionText0);
                    hideSwitch(creditorItemView);
                } else if (AclPermission.BUDGET.getCode().equals(displayName)) {
                    setTitleText(budgetItemView, AclPermission.BUDGET.getName());
                    // Budget and advanced settings use permissionText3 when selected, share uses
                    // permissionText5 or permissionText6, and every other row uses permissionText1
                    // or permissionText0.
                    setSubtitleText(budgetItemView, permission.selected ? PermissionTexts.permissionText3 : PermissionTexts.permissionText0);
                    hideSwitch(budgetItemView);
                } else if (AclPermission.SHARE.getCode().equals(displayName)) {
                    setTitleText(shareItemView, AclPermission.SHARE.getName());
                    setSubtitleText(shareItemView, permission.selected ? PermissionTexts.permissionText5 : PermissionTexts.permissionText6);
                    hideSwitch(shareItemView);
                } else if (AclPermission.ADVANCED_SETTINGS.getCode().equals(displayName)) {
                    setTitleText(advancedSettingsItemView, AclPermission.ADVANCED_SETTINGS.getName());
                    setSubtitleText(advancedSettingsItemView, permission.selected ? PermissionTexts.permissionText3 : PermissionTexts.permissionText0);
                    hideSwitch(advancedSettingsItemView);
                }
            }
        }
    }
}
