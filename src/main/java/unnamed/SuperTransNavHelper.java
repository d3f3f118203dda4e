/*
 * Starts the transaction list screens. Most helpers build an explicit Intent for
 * SuperTransMainActivityV12 with an integer system_own_template code plus the id and name extras
 * it needs, then start it from the given context. toSubTransAccount targets
 * SubTransAccountActivityV12 instead, and toCloudBookList goes through MRouter for cloud books.
 * openSubAccount chooses between the parent's page and the account's own page before delegating.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltezo.book.db.model.AccountVo;

import com.beltezo.biz.account.activity.SubTransAccountActivityV12;
import com.beltezo.biz.supertrans.v12.activity.SuperTransMainActivityV12;
import com.beltezo.vendor.router.MRouter;

/**
 * 流水相关的页面跳转工具类
 */
public class SuperTransNavHelper {

    /**
     * 跳向流水模板
     *
     * @param context
     */
    public static void toSuperTransTemplate(Context context) {
        // Template code 7 with no other extras.
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        intent.putExtra("system_own_template", 7);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the Application; every Intent-based helper here repeats this check.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳向全部流水列表
     *
     * @param context
     */
    public static void toSuperTransMain(Context context) {
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        // Same as toSuperTransTemplate but with code 6.
        intent.putExtra("system_own_template", 6);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳向云账本流水列表，如果非云账本，跳向全部流水列表
     *
     * @param context
     */
    public static void toCloudBookList(Context context) {
        // Reads the current book directly, so a current book must exist. Cloud books open the
        // router path; others fall back to code 8.
        if (AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            MRouter.get().build("/cloudbook/transList").navigation(context);
        } else {
            Intent intent = new Intent(context, SuperTransMainActivityV12.class);
            intent.putExtra("system_own_template", 8);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 跳向单个模板的页面
     *
     * @param context
     */
    public static void toSuperTransPage(Context context, String templateId) {
        // Stays 0 when templateId is null, empty or not a whole number, for example "12a". The
        // failure is only logged, and the screen still opens with template_id 0.
        long tId = 0;
        try {
            tId = Long.parseLong(templateId);
        } catch (Exception e) {
            LogHelper.logTag("trans", "SuperTransNavHelper",
                    "toSuperTransPage parseLong exception~");
        }
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        // Code 0 with a template id, the same extras toSuperTransTemplateById sends.
        intent.putExtra("system_own_template", 0);
        intent.putExtra("template_id", tId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 通过模板id跳向单个模板的页面
     * 适用于任何场景跳向特定模板
     *
     * @param context
     * @param templateId
     */
    public static void toSuperTransTemplateById(Context context, long templateId) {
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        intent.putExtra("system_own_template", 0);
        intent.putExtra("template_id", templateId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳向分类
     *
     * @param context
     * @param categoryId
     * @param categoryName
     */
    public static void toSuperTransCategory(Context context, int type, long categoryId, String categoryName) {
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        // Type 0 picks code 13 and every other type picks 14; the id and name go through
        // unchanged.
        if (type == 0) {
            intent.putExtra("system_own_template", 13);
        } else {
            intent.putExtra("system_own_template", 14);
        }
        intent.putExtra("super_trans_category_id", categoryId);
        intent.putExtra("super_trans_category_name", categoryName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳向账户流水页
     *
     * @param context
     * @param accountId
     */
    public static void toSuperTransSpecial(Context context, long accountId) {
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        // Account id with code 9.
        intent.putExtra("super_trans_account_id", accountId);
        intent.putExtra("system_own_template", 9);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转二级账户流水页
     *
     * @param context
     * @param accountId
     * @param accountName
     */
    /**
     * A sub account of the flat account list: one that has sub accounts opens its own sub-account
     * page; any other opens its parent's page on it (as the transaction search opens a child).
     */
    public static void openSubAccount(Context context, boolean hasSubAccounts, String accountName, long accountId) {
        // With sub accounts, the lookup is skipped and the account opens its own page. Otherwise
        // the account is fetched; if it has a parent, the parent's page opens with this account as
        // subAccountId. For example, child 42 under parent 7 opens accountId 7 with subAccountId
        // 42, still showing the child's name. An account that is not found or has no parent opens
        // its own page.
        AccountVo account = hasSubAccounts ? null : ServiceRegistry.getDefault().getAccountService().getAccountById(accountId, false);
        if (account != null && account.hasParent()) {
            toSubTransAccount(context, account.getParentId(), accountName, accountId);
        } else {
            toSubAccount(context, accountId, accountName);
        }
    }

    public static void toSubAccount(Context context, long accountId, String accountName) {
        // Opens the account's own page with subAccountId 0.
        toSubTransAccount(context, accountId, accountName, 0L);
    }

    /**
     * 跳转二级账户流水页
     *
     * @param context
     * @param accountId
     * @param accountName
     * @param subAccountId
     */
    public static void toSubTransAccount(Context context, long accountId, String accountName, long subAccountId) {
        // Uses the plain keys accountId, accountName and subAccountId and no template code, unlike
        // the SuperTransMainActivityV12 helpers.
        Intent intent = new Intent(context, SubTransAccountActivityV12.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("accountName", accountName);
        intent.putExtra("subAccountId", subAccountId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳向账户项目流水页
     *
     * @param context
     * @param projectId
     * @param projectName
     */
    public static void toSuperTransProject(Context context, long projectId, String projectName) {
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        // Code 10; toSuperTransProjectList sends the same extras with code 11.
        intent.putExtra("system_own_template", 10);
        intent.putExtra("super_trans_project_id", projectId);
        intent.putExtra("super_trans_project_name", projectName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳向项目流水列表页
     *
     * @param context
     * @param projectId
     * @param projectName
     */
    public static void toSuperTransProjectList(Context context, long projectId, String projectName) {
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        intent.putExtra("system_own_template", 11);
        intent.putExtra("super_trans_project_id", projectId);
        intent.putExtra("super_trans_project_name", projectName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳向商家流水
     *
     * @param context
     * @param corpId
     * @param corpName
     */
    public static void toSuperTransCorp(Context context, long corpId, String corpName) {
        Intent intent = new Intent(context, SuperTransMainActivityV12.class);
        // Code 12 with the corp id and name.
        intent.putExtra("system_own_template", 12);
        intent.putExtra("super_trans_corp_id", corpId);
        intent.putExtra("super_trans_corp_name", corpName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
