/*
 * Builds Intents for the transaction entry and edit screens, the account, category, member,
 * project and corporation management screens and a settings editor, then puts the extras each one
 * needs and starts it. Most start methods take a Context and add FLAG_ACTIVITY_NEW_TASK when it is
 * not an Activity, because Android requires that flag to start an activity from any other Context.
 * Methods with a requestCode call startActivityForResult when it is zero or more and plain
 * startActivity when it is negative. The create methods return the Intent for callers that launch
 * it themselves. Edit requests are routed through TransHelper checks and the fund and stock
 * services to the debt screen, an investment trade screen or the plain edit screen. Opening the
 * default template reads a stored template id, and when none is stored it resolves one on a
 * background task first.
 */
package com.beltezo.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.api.Moment;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.addtrans.activity.EditGrowActivity;
import com.beltezo.biz.addtrans.activity.EditTransActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.AddOrEditCategoryActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.BasicDataEditActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.CorporationActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.FirstCategoryActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.FirstCategorySelectorActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.MemberActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.ProjectActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.SecondCategoryActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.AccountActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.SubAccountActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.AddAccountActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.AddOrEditSubAccountActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.EditAccountActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.SelectAccountGroupActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.activity.AccountMultiEditActivity;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.activity.CategoryMultiEditActivity;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.activity.CorporationMultiEditActivity;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.activity.ProjectMultiEditActivity;
import com.beltezo.biz.investment.newer.v12ui.InvestmentTradeActivityV12;
import com.beltezo.biz.investment.old.InvestmentTradeActivity;
import com.beltezo.biz.setting.activity.SettingEditCommonActivity;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;

import java.util.List;

import unnamed.BookSharedPreferences;
import unnamed.BookServiceHolder;
import unnamed.InvestConfigHelper;
import unnamed.LogHelper;
import unnamed.ServiceRegistry;
import unnamed.SuperTransNavHelper;
import unnamed.TransHelper;
import unnamed.SuperTransTemplateStore;

/**
 * 记账页面跳转的统一入口
 *
 * * * 注：如果Activity需要startActivityForResult接收返回结果，请在参数的最后添加一个requestCode参数，以便接收返回结果 * * *
 *           详见：{@link TransActivityNavHelper#startCorporationSelect(FragmentActivity, boolean, int)}
 */
public class TransActivityNavHelper {

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createAddTransIntent(Context context) {
        // Only the target class is set here. Most add-transaction helpers below start from this
        // bare Intent and put their own extras on it.
        return new Intent(context, AddTransActivityV12.class);
    }

    public static void startAddTrans(Context context) {
        Intent intent = createAddTransIntent(context);
        // An Activity context launches into its own task. Any other Context, such as the
        // application or a service, needs FLAG_ACTIVITY_NEW_TASK or startActivity fails. The same
        // check recurs in every Context-based start method in this class.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The caller's type goes under "transType" unchecked, the same key the other add helpers use.
     */
    public static void startAddTransOfType(Context context, int type) {
        Intent intent = createAddTransIntent(context);
        intent.putExtra("transType", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Picks the edit path by debt type. When TransHelper.isNonZeroType accepts debtTransType the
     * debt-aware path runs, otherwise the investment/plain path runs. isCrossBook is carried only
     * on the second path; the debt path passes false if it reaches startEditTransOrInvestment.
     */
    public static void startEditTransByMode(Context context, int type, long transId, int debtTransType, boolean isCrossBook) {
        if (TransHelper.isNonZeroType(debtTransType)) {
            startEditTransByDebt(context, transId, type, debtTransType);
        } else {
            startEditTransOrInvestment(context, type, transId, isCrossBook);
        }
    }

    /**
     * The add-side counterpart of startEditTransByMode. A debt type opens the add screen in debt
     * mode for mainTransId. Any other type reopens the add screen with the id under "id".
     */
    public static void startEditOrDebtTrans(Context context, long mainTransId, int type, int debtType) {
        if (TransHelper.isNonZeroType(debtType)) {
            startAddDebtTrans(context, mainTransId, type, debtType);
        } else {
            startTransByType(context, type, mainTransId);
        }
    }

    /**
     * When TransHelper.isValidTransition accepts the type/debtType pair, the record opens like an
     * ordinary transaction, never cross-book. Otherwise the add screen from
     * ActivityNavHelper.buildAddTransIntent opens with keyModeIsEdit true and the debt type
     * attached.
     */
    public static void startEditTransByDebt(Context context, long id, int type, int debtType) {
        if (TransHelper.isValidTransition(type, debtType)) {
            startEditTransOrInvestment(context, type, id, false);
        } else {
            Intent intent = ActivityNavHelper.buildAddTransIntent(context);
            intent.putExtra("keyEditTransId", id);
            intent.putExtra("keyTransType", type);
            intent.putExtra("keyDebtTransType", debtType);
            intent.putExtra("keyModeIsEdit", true);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The same id goes under both keyMainTransId and keyEditTransId. keyModeIsEdit false marks
     * this as an add rather than an edit of that transaction.
     */
    public static void startAddDebtTrans(Context context, long id, int type, int debtType) {
        Intent intent = ActivityNavHelper.buildAddTransIntent(context);
        intent.putExtra("keyMainTransId", id);
        intent.putExtra("keyEditTransId", id);
        intent.putExtra("keyTransType", type);
        intent.putExtra("keyDebtTransType", debtType);
        intent.putExtra("keyModeIsEdit", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as startAddDebtTrans plus keyDebtGroupId. groupId is put even when null or
     * empty, unlike the helpers that skip empty strings.
     */
    public static void startAddDebtTransWithGroup(Context context, long id, int type, int debtType, String groupId) {
        Intent intent = ActivityNavHelper.buildAddTransIntent(context);
        intent.putExtra("keyMainTransId", id);
        intent.putExtra("keyEditTransId", id);
        intent.putExtra("keyTransType", type);
        intent.putExtra("keyDebtTransType", debtType);
        intent.putExtra("keyDebtGroupId", groupId);
        intent.putExtra("keyModeIsEdit", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only types 0 and 1 are looked up in the fund service and then the stock service. A non-zero
     * fund id wins even when a stock id is also found. Types 2 and 3 go straight to the edit
     * screen. Any other type returns without opening anything.
     */
    public static void startEditTransOrInvestment(Context context, int type, long id, boolean isCrossBook) {
        if (type == 0 || type == 1) {
            // Both lookups run before either result is tested, and a result of 0 is treated as no
            // linked record.
            long fundTransId = BookServiceHolder.getDefault().getFundTransactionService().findIdByTransId(id);
            long stockTransId = BookServiceHolder.getDefault().getStockTransactionService().getStockRecordId(id);
            if (fundTransId != 0) {
                FundTransactionRecord record = BookServiceHolder.getDefault()
                        .getFundTransactionService().findRecordById(fundTransId);
                // If the fund id is found but its record comes back null, nothing opens and there
                // is no fallback to the plain edit screen.
                if (record != null) {
                    // InvestConfigHelper.isInvestFunctionEnabled chooses between the V12 trade
                    // screen and InvestmentTradeActivity. Both receive the record type and its
                    // fund account id.
                    if (InvestConfigHelper.isInvestFunctionEnabled()) {
                        // The fund and stock paths cast context to Activity, so callers must pass
                        // an Activity whenever the id can belong to an investment record.
                        InvestmentTradeActivityV12.launchFundTrade((Activity) context, record.getType(), record.getFundAccountId());
                    } else {
                        InvestmentTradeActivity.startFundTrade((Activity) context, record.getType(), record.getFundAccountId());
                    }
                }
            } else if (stockTransId != 0) {
                // Unlike the fund path, the stock record is passed on with its transaction id
                // rather than an account id.
                StockTransactionRecord record = BookServiceHolder.getDefault().getStockTransactionService().getStockTrade(stockTransId);
                if (record != null) {
                    if (InvestConfigHelper.isInvestFunctionEnabled()) {
                        InvestmentTradeActivityV12.launchStockTrade((Activity) context, record.getType(), record.getTransactionId());
                    } else {
                        InvestmentTradeActivity.startStockTrade((Activity) context, record.getType(), record.getTransactionId());
                    }
                }
            } else {
                // No fund or stock record is linked to this id, so the ordinary edit screen opens
                // with the same arguments.
                startEditTransActivity(context, type, id, isCrossBook);
            }
        } else if (type == 2 || type == 3) {
            // These types are never looked up as investment records.
            startEditTransActivity(context, type, id, isCrossBook);
        }
    }

    /**
     * The plain edit screen receives the cross-book flag under is_cross_book, plus the type and
     * id. It is reached from startEditTransOrInvestment and can also be called directly.
     */
    public static void startEditTransActivity(Context context, int type, long id, boolean isCrossBook) {
        Intent intent = new Intent(context, EditTransActivityV12.class);
        intent.putExtra("is_cross_book",
                isCrossBook);
        intent.putExtra("transType", type);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startTransByType(Context context, int type, long id) {
        // Always puts the id under "id", because isOldId is false.
        startTransByTypeOrOldId(context, type, id, false);
    }

    /**
     * The id lands under "oldId" or "id", never both. Example: type 1, id 42, isOldId true puts
     * transType 1 and oldId 42.
     */
    public static void startTransByTypeOrOldId(Context context, int type, long id, boolean isOldId) {
        Intent intent = createAddTransIntent(context);
        intent.putExtra("transType", type);
        if (isOldId) {
            intent.putExtra("oldId", id);
        } else {
            intent.putExtra("id", id);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A null or empty from is left out entirely rather than stored as an empty string.
     */
    public static void startAddTransFrom(Context context, String from) {
        Intent intent = createAddTransIntent(context);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The Moment goes under key_record next to fragmentType 9, the same fragmentType value
     * startAddTransFragment puts.
     */
    public static void startEditGrow(Context context, Moment moment) {
        Intent intent = new Intent(context, EditGrowActivity.class);
        intent.putExtra("fragmentType", 9);
        intent.putExtra("key_record", moment);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The key for the account id depends on type: 2 uses transferAccountInId, 3 uses
     * transferAccountOutId, and every other type uses accountId. Example: type 3 with account 7
     * gives transferAccountOutId 7 and transType 3.
     */
    public static void startAddTransForAccount(Context context, int type, long accountId) {
        Intent intent = createAddTransIntent(context);
        if (type == 2) {
            intent.putExtra("transferAccountInId", accountId);
        } else if (type == 3) {
            intent.putExtra("transferAccountOutId", accountId);
        } else {
            intent.putExtra("accountId", accountId);
        }
        intent.putExtra("transType", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This helper and the next three differ only in the key that carries the preselected id next
     * to transType: categoryId, memberId, projectId or corpId.
     */
    public static void startAddTransForCategory(Context context, int type, long categoryId) {
        Intent intent = createAddTransIntent(context);
        intent.putExtra("transType", type);
        intent.putExtra("categoryId", categoryId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAddTransForMember(Context context, int type, long memberId) {
        Intent intent = createAddTransIntent(context);
        intent.putExtra("transType", type);
        intent.putExtra("memberId", memberId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAddTransForProject(Context context, int type, long projectId) {
        Intent intent = createAddTransIntent(context);
        intent.putExtra("transType", type);
        intent.putExtra("projectId", projectId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAddTransForCorporation(Context context, int type, long corpId) {
        Intent intent = createAddTransIntent(context);
        intent.putExtra("transType", type);
        intent.putExtra("corpId", corpId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The id of the last shown template comes from the book's shared preferences. A value of 0
     * means none is stored, so a template is resolved off the main thread and navigation happens
     * when that finishes. Any other id navigates right away.
     */
    public static void startDefaultTemplateTrans(Context context) {
        long firstTemplateId = BookSharedPreferences.getDefault().getSuperTransTemplateLastShow();
        if (firstTemplateId == 0) {
            new SuperTransTemplateLoadTask(context).execute(new Void[]{});
        } else {
            SuperTransNavHelper.toSuperTransTemplateById(context, firstTemplateId);
        }
    }

    /**
     * Besides isQuickAddTrans, isFromSecurityLogin is always set true here, whichever screen makes
     * the call.
     */
    public static void startQuickAddTrans(Context context, int transType) {
        Intent intent = createAddTransIntent(context);
        intent.putExtra("transType", transType);
        //表示进入到快速记账页面
        intent.putExtra("isQuickAddTrans", true);
        intent.putExtra("isFromSecurityLogin", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds its own Intent instead of calling createAddTransIntent, but targets the same
     * AddTransActivityV12 and adds fragmentType 9.
     */
    public static void startAddTransFragment(Context context) {
        Intent intent = new Intent(context, AddTransActivityV12.class);
        intent.putExtra("fragmentType", 9);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The Intent comes from createAccountIntent, which callers can also use to launch the account
     * list themselves.
     */
    public static void startAccountActivity(Context context) {
        Intent intent = createAccountIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent createAccountIntent(Context context) {
        return new Intent(context, AccountActivityV12.class);
    }

    /**
     * FragmentActivity helpers like this one never add FLAG_ACTIVITY_NEW_TASK, since the caller is
     * always an Activity. isUseCache travels under the key isTrue.
     */
    public static void startSubAccount(FragmentActivity activity, long id, String name, boolean isUseCache) {
        Intent intent = new Intent(activity, SubAccountActivityV12.class);
        intent.putExtra("accountId", id);
        intent.putExtra("accountName", name);
        intent.putExtra("isTrue", isUseCache);
        activity.startActivity(intent);
    }

    /**
     * Mode 0 with the sub-account id opens the screen for editing, while
     * startAddSubAccountSaveToDb uses mode 1.
     */
    public static void startEditSubAccount(FragmentActivity activity, long id) {
        Intent intent = new Intent(activity, AddOrEditSubAccountActivityV12.class);
        intent.putExtra("mode", 0);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Mode 1 with saveToDb true. The id is passed the same way as in edit mode.
     */
    public static void startAddSubAccountSaveToDb(FragmentActivity activity, long id) {
        Intent intent = new Intent(activity, AddOrEditSubAccountActivityV12.class);
        intent.putExtra("mode", 1);
        intent.putExtra("saveToDb", true);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createAccountGroupSelectIntent(Context context) {
        return new Intent(context, SelectAccountGroupActivityV12.class);
    }

    /**
     * getActivity returns null once the fragment is detached, and the call then does nothing.
     * Starting through the fragment sends the result to the fragment's onActivityResult, not the
     * activity's.
     */
    public static void startAccountGroupSelectForFragment(Fragment fragment, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = createAccountGroupSelectIntent(activity);
        // A negative requestCode means no result is wanted. 0 is a valid request code and still
        // uses startActivityForResult.
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * The currently chosen group name goes under account_name, the same key createAddAccountIntent
     * uses for the default account name.
     */
    public static void startAccountGroupSelect(FragmentActivity activity, String chooseAccountGroup, int requestCode) {
        Intent intent = createAccountGroupSelectIntent(activity);
        intent.putExtra("account_name", chooseAccountGroup);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createAddAccountIntent(Context context, long accountGroupId, String accountName) {
        // accountGroupId is always put. A null or empty accountName leaves no account_name extra
        // at all.
        Intent intent = new Intent(context, AddAccountActivityV12.class);
        intent.putExtra("account_group_id", accountGroupId);
        if (!TextUtils.isEmpty(accountName)) {
            intent.putExtra("account_name", accountName);
        }
        return intent;
    }

    public static void startAddAccount(FragmentActivity activity, long accountGroupId, String defAccountName, int requestCode) {
        Intent intent = createAddAccountIntent(activity, accountGroupId, defAccountName);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createFirstCategorySelectorIntent(Context context, int type) {
        // Only category_type is set here; callers add categoryName themselves when they need it.
        Intent intent = new Intent(context, FirstCategorySelectorActivityV12.class);
        intent.putExtra("category_type", type);
        return intent;
    }

    /**
     * The fragment variant returns silently when the fragment is detached. Otherwise it adds the
     * chosen first-level name under categoryName, even when that name is null.
     */
    public static void startFirstCategorySelectorForFragment(Fragment fragment, int type, String chooseCategoryFirst, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = createFirstCategorySelectorIntent(activity, type);
        intent.putExtra("categoryName", chooseCategoryFirst);
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * Builds the same extras by hand instead of calling createFirstCategorySelectorIntent, so a
     * key change has to be made in both places.
     */
    public static void startFirstCategorySelector(FragmentActivity activity, int type, String chooseCategoryFirst, int requestCode) {
        Intent intent = new Intent(activity, FirstCategorySelectorActivityV12.class);
        intent.putExtra("category_type", type);
        intent.putExtra("categoryName", chooseCategoryFirst);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startSecondCategory(Context context, String categoryId, int type, long parentId) {
        // Argument order changes on the way through: categoryId moves from first to last in the
        // launchCategoryPage call.
        SecondCategoryActivityV12.launchCategoryPage(context, type, parentId, categoryId);
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createCorporationIntent(Context context, boolean selectModel) {
        // select_model is put whether true or false, so the extra is always present.
        Intent intent = new Intent(context, CorporationActivityV12.class);
        intent.putExtra("select_model", selectModel);
        return intent;
    }

    /**
     * Same requestCode rule as the other selector methods; the class Javadoc points here as the
     * model for result-returning starts.
     */
    public static void startCorporationSelect(FragmentActivity activity, boolean selectModel, int requestCode) {
        Intent intent = createCorporationIntent(activity, selectModel);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createMemberOrProjectIntent(Context context, boolean selectModel, int tagType) {
        Intent intent;
        // tagType 2 selects the member screen. Every other value, including 0 or negatives,
        // selects the project screen, and select_model is set the same way on both.
        if (tagType == 2) {
            intent = new Intent(context, MemberActivityV12.class);
            intent.putExtra("select_model", selectModel);
        } else {
            intent = new Intent(context, ProjectActivityV12.class);
            intent.putExtra("select_model", selectModel);
        }
        return intent;
    }

    public static void startMemberOrProjectSelector(FragmentActivity activity, boolean selectModel, int tagType, int requestCode) {
        Intent intent = createMemberOrProjectIntent(activity, selectModel, tagType);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createSettingEditIntent(Context context, int dataType) {
        // dataType travels under mode. The WithId variant below also adds id to address an
        // existing item.
        Intent intent = new Intent(context, SettingEditCommonActivity.class);
        intent.putExtra("mode", dataType);
        return intent;
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createSettingEditIntentWithId(Context context, int dataType, long dataId) {
        Intent intent = new Intent(context, SettingEditCommonActivity.class);
        intent.putExtra("mode", dataType);
        intent.putExtra("id", dataId);
        return intent;
    }

    /**
     * 通过Intent进行跳转一般而言仅用于自定义结果回调获取数据的场景，否则请调用带requestCode参数的方法
     */
    public static Intent createBasicDataEditIntent(Context context, int dataType, long dataId) {
        // This screen uses the keys data_type and data_id, not the mode/id pair used for
        // SettingEditCommonActivity.
        Intent intent = new Intent(context, BasicDataEditActivityV12.class);
        intent.putExtra("data_type", dataType);
        intent.putExtra("data_id", dataId);
        return intent;
    }

    /**
     * A detached fragment returns silently. Otherwise the result goes back to the fragment when
     * requestCode is zero or more.
     */
    public static void startBasicDataEditForFragment(Fragment fragment, int dataType, long dataId, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = createBasicDataEditIntent(activity, dataType, dataId);
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * Activity variant of startBasicDataEditForFragment with the same Intent and the same
     * requestCode rule.
     */
    public static void startBasicDataEdit(FragmentActivity activity, int dataType, long dataId, int requestCode) {
        Intent intent = createBasicDataEditIntent(activity, dataType, dataId);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startAddOrEditCategory(FragmentActivity activity,
                                              int type, int mode, String defCategoryName, long dataId, int requestCode) {
        Intent intent = new Intent(activity, AddOrEditCategoryActivityV12.class);
        // A null or empty default name leaves no categoryName extra.
        if (!TextUtils.isEmpty(defCategoryName)) {
            intent.putExtra("categoryName", defCategoryName);
        }
        // type 1 uses modes 1/2, other types use modes 3/4; mode 2 means editing an existing category
        if (type == 1) {
            if (mode == 2) {
                intent.putExtra("mode", 2);
                intent.putExtra("id", dataId);
            } else {
                // id is put only in the edit modes; dataId is ignored when adding.
                intent.putExtra("mode", 1);
            }
        } else if (mode == 2) {
            // Example: type 2, mode 2, dataId 15 gives mode 4 and id 15, while type 2 with mode 1
            // gives mode 3 and no id.
            intent.putExtra("mode", 4);
            intent.putExtra("id", dataId);
        } else {
            intent.putExtra("mode", 3);
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * No showAddBtn extra is put here. The WithAddBtn variant below sets it explicitly.
     */
    public static void startCategoryMultiEdit(Context context, int categoryType, long firstCategoryId) {
        Intent intent = new Intent(context, CategoryMultiEditActivity.class);
        intent.putExtra("categoryType", categoryType);
        intent.putExtra("firstCategoryId", firstCategoryId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startCategoryMultiEditWithAddBtn(Context context, int categoryType, long firstCategoryId, boolean showAddBtn) {
        Intent intent = new Intent(context, CategoryMultiEditActivity.class);
        intent.putExtra("categoryType", categoryType);
        intent.putExtra("firstCategoryId", firstCategoryId);
        intent.putExtra("showAddBtn", showAddBtn);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Uses mode 5, which startAddOrEditCategory never produces, and starts without a request code,
     * so no result comes back.
     */
    public static void startEditCategory(FragmentActivity activity, long dataId) {
        Intent intent = new Intent(activity, AddOrEditCategoryActivityV12.class);
        intent.putExtra("mode", 5);
        intent.putExtra("id", dataId);
        activity.startActivity(intent);
    }

    public static void startCorporationMultiEdit(Context context) {
        Intent intent = new Intent(context, CorporationMultiEditActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * tagType is passed through to the multi-edit screen unchanged.
     */
    public static void startProjectMultiEdit(Context context, int tagType) {
        Intent intent = new Intent(context, ProjectMultiEditActivity.class);
        intent.putExtra("tagType", tagType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The three account multi-edit helpers open the same screen with no extra, with
     * compositeAccountId, or with accountGroupId.
     */
    public static void startAccountMultiEdit(Context context) {
        Intent intent = new Intent(context, AccountMultiEditActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startCompositeAccountMultiEdit(Context context, long compositeAccountId) {
        Intent intent = new Intent(context, AccountMultiEditActivity.class);
        intent.putExtra("compositeAccountId", compositeAccountId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAccountGroupMultiEdit(Context context, long groupId) {
        Intent intent = new Intent(context, AccountMultiEditActivity.class);
        intent.putExtra("accountGroupId", groupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The id goes under account_id and the composite flag under edit_composite_account. The
     * requestCode rule matches the other selectors.
     */
    public static void startEditAccount(FragmentActivity activity, long dataId, boolean isCompositeAccount, int requestCode) {
        Intent intent = new Intent(activity, EditAccountActivityV12.class);
        intent.putExtra("account_id", dataId);
        intent.putExtra("edit_composite_account", isCompositeAccount);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The category_type key matches the one used by the first-category selector Intents.
     */
    public static void startFirstCategory(Context context, int type) {
        Intent intent = new Intent(context, FirstCategoryActivityV12.class);
        intent.putExtra("category_type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Resolves a template id off the main thread for startDefaultTemplateTrans and then navigates
     * to it. The Context is held until onPostExecute runs.
     */
    public static class SuperTransTemplateLoadTask extends AsyncBackgroundTask<Void, Void, Long> {

        public Context context;

        public SuperTransTemplateLoadTask(Context context) {
            this.context = context;
        }

        /**
         * Returns 0 when the template list is null or empty, or when any step throws. The
         * exception is logged through LogHelper.logCaught and not rethrown.
         */
        @Override
        public Long doInBackground(Void... voids) {
            SuperTransTemplateStore dao = ServiceRegistry.getDefault()
                    .getSuperTransactionTemplateService();
            long firstTemplateId = 0;
            try {
                //获取第一个模板
                if (dao.hasTemplates()) {
                    dao.clearTemplates();
                } else {
                    dao.setSyncEnabled(true);
                }
                List<TransactionListTemplateVo> templates = dao.getAllTemplates();
                if (templates != null && templates.size() > 0) {
                    // Only the first entry is used, in whatever order getAllTemplates returns.
                    firstTemplateId = templates.get(0).getId();
                }
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "TransActivityNavHelper", e);
            }
            return firstTemplateId;
        }

        @Override
        public void onPostExecute(Long firstTemplateId) {
            // Navigates with whatever id doInBackground returned, 0 included.
            SuperTransNavHelper.toSuperTransTemplateById(context, firstTemplateId);
        }
    }

}
