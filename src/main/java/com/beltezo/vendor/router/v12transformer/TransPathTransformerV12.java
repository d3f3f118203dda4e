/*
 * Maps transaction, account, report, budget and book-template deep links to internal routes, then
 * adds the query parameters each route needs. transformPath applies a ProtocolCompatProvider
 * compat that matches the uri, lowercases the path and picks a route. Several aliases check
 * AccountBookUtils.isCurrentBookFlag() to send flagged books to cloud routes, and the
 * add-transaction aliases also read the incoming type parameter. transformQuery, keyed on
 * originalPath, tells apart aliases that share a route by template id, system template number, tag
 * type or trade type, and copies selected incoming parameters into renamed keys. Both methods read
 * the same flag, so they should see the same current book for one link.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.RoutePathHelper;
import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

import unnamed.AccountBookUtils;
import unnamed.BookTemplateKeys;

public class TransPathTransformerV12 implements IPathTransformer {


    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalPath, @NonNull String path, @Nullable Uri uri) {
        // True only when no protocol compat matches the uri; the path arguments are not consulted.
        return ProtocolCompatProvider.match(uri) == null;
    }

    @Override
    public String transformPath(@Nullable String cachedTransformedPath, @NonNull String path, @Nullable Uri uri,
                                @Nullable Uri.Builder builder) {

        String transformedPath = null;

        // A matching compat supplies the path to look up, and a null result from it ends the
        // method with null.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(uri);
        if (protocolCompat != null) {
            path = protocolCompat.compat(uri, builder);
            if (path == null) {
                return null;
            }
        }

        // Lowercased with Locale.ROOT; unlisted paths leave transformedPath null.
        switch (path.toLowerCase(Locale.ROOT)) {
            case "member": {
                // 会员
                boolean isCloudBookFlag = AccountBookUtils.isCurrentBookFlag();
                if (isCloudBookFlag) {
                    transformedPath = "/cloudbook/cloud_category_tag_activity";
                } else {
                    transformedPath = "/trans/v12_member";
                }
            }
            break;
            case "41": {
                // 会员
                boolean isCloudBook = AccountBookUtils.isCurrentBookFlag();
                if (isCloudBook) {
                    transformedPath = "/cloudbook/cloud_category_tag_activity";
                } else {
                    transformedPath = "/trans/v12_member";
                }
            }
            break;
            case "corporation": {
                //商户
                boolean isCurrent = AccountBookUtils.isCurrentBookFlag();
                if (isCurrent) {
                    transformedPath = "/cloudbook/cloud_category_tag_activity";
                } else {
                    transformedPath = "/trans/v12_corporation";
                }
            }
            break;
            case "40": {
                // 商户
                boolean isCurrent = AccountBookUtils.isCurrentBookFlag();
                if (isCurrent) {
                    transformedPath = "/cloudbook/cloud_category_tag_activity";
                } else {
                    transformedPath = "/trans/v12_corporation";
                }
            }
            break;
            // Seven aliases share the super transaction route. transformQuery adds
            // system_own_template 6, 7 or 8 for the week, month and year aliases; supertrans
            // itself gets no extra parameter.
            case "supertrans":
            case "weektrans":
            case "15":
            case "yearstrans":
            case "monthtrans":
            case "13":
            case "14":
                //所有交易
                transformedPath = "/trans/v12_super_trans";
                break;
            case "editcategory":
                //批量编辑分类
                transformedPath = "/trans/edit_multi_category";
                break;
            case "project": {
                // 项目
                boolean isCurrent = AccountBookUtils.isCurrentBookFlag();
                if (isCurrent) {
                    transformedPath = "/cloudbook/cloud_category_tag_activity";
                } else {
                    transformedPath = "/trans/v12_project";
                }
            }
            break;
            case "42": {
                // 项目
                boolean isCurrent = AccountBookUtils.isCurrentBookFlag();
                if (isCurrent) {
                    transformedPath = "/cloudbook/cloud_category_tag_activity";
                } else {
                    transformedPath = "/trans/v12_project";
                }
            }
            break;
            // Name and numeric alias share the V12 budget route with no added query.
            case "budget":
            case "8":
                //预算
                transformedPath = "/trans/v12_budget";
                break;
            case "shortterbudgetstate":
                //短期预算状态
                transformedPath = "/trans/st_budget_state";
                break;
            case "shorttermbudgetsetting":
                //短期预算设置
                transformedPath = "/trans/st_budget_setting";
                break;
            // Both this name and "6" open the same add-template route.
            case "addtranstemplate": {
                //添加交易模板
                transformedPath = "/trans/v12_add_template";
                break;
            }
            case "6": {
                //添加交易模板
                transformedPath = "/trans/v12_add_template";
                break;
            }
            case "2":
            case "3":
            case "4":
            case "addtrans":
                //添加交易
                String type = uri.getQueryParameter("type");
                if ("overtime".equalsIgnoreCase(type) || "leave".equalsIgnoreCase(type)) {//加班、请假类型的记一笔
                    transformedPath = "/overtime/add";
                } else {
                    // A flagged book gets the cloud add route from RoutePathHelper; any other book
                    // gets the V12 add page. transformQuery then adds payout, income or transfer
                    // for "2", "3" and "4".
                    if (AccountBookUtils.isCurrentBookFlag()) {//云账本
                        transformedPath = RoutePathHelper.INSTANCE.getCloudAddTransRoutePath();
                    } else {
                        transformedPath = "/trans/v12_add_trans";
                    }
                }
                break;
            case "addcloudtrans":
                //添加交易
                transformedPath = RoutePathHelper.INSTANCE.getCloudAddTransRoutePath();
                break;
            // Numeric alias and name share the add account route.
            case "17":
            case "addaccount":
                //添加账户
                transformedPath = "/account/v12_add_account";
                break;
            // Numeric alias and name share the account home route.
            case "16":
            case "accounts":
                //账户首页
                transformedPath = "/account/v12_account";
                break;
            case "addcategory":
                //添加分类
                transformedPath = "/trans/v12_add_category";
                break;
            case "crossaccountbookreport":
                //交叉账本报表
                transformedPath = "/trans/cross_book_main";
                break;
            case "19":
            case "report":
                //报表
                transformedPath = "/trans/v12_report";
                break;
            // All nine share the add book route. transformQuery adds a template id only for "29"
            // to "35", so "28" and addaccbook open the page without one.
            case "28":
            case "29":
            case "30":
            case "31":
            case "32":
            case "33":
            case "34":
            case "35":
            case "addaccbook":
                //添加账本
                transformedPath = "/main/add_account_book";
                break;
            // These aliases each map to their own account-book invite, share or share preview
            // route, with no extra query.
            case "18":
            case "sharecenter":
                //账本邀请
                transformedPath = "/bookop/account_book_invite";
                break;
            case "20":
            case "shareaccbook":
                //账本共享
                transformedPath = "/bookop/share_account_book";
                break;
            case "shareaccountbook":
                //账本共享预览
                transformedPath = "/bookop/share_account_book_preview";
                break;
            case "reportsetting":
                //报表设置
                transformedPath = "/trans/report_setting_v12";
                break;
            case "39":
                //一级分类
                transformedPath = "/trans/v12_first_category";
                break;
            case "babyinfosetting":
                //修改成员昵称
                transformedPath = "/bookop/member_modify_nickname";
                break;
            case "billrecognize":
                // 账单识别
                transformedPath = "/trans/bill_recognize";
                break;
            case "invoicerecognition":
                // 发票识别
                transformedPath = "/trans/bill_import";
                break;
            // Both aliases open the template market, and transformQuery adds extra_tab_position=1
            // for them.
            case "accbookmarket":
            case "52":
                //账本模板市场
                transformedPath = "/trans_second/v12_template_market";
                break;
            case "supertranstemplate":
                transformedPath = "/trans/super_trans_template_manager";
                break;
            case "addedaccountbook":
                //账本模板列表
                transformedPath = "/trans_second/book_template_list";
                break;
            // Four aliases share the time line route with no extra query.
            case "transtoday":
            case "11":
            case "12":
            case "transtimeline":
                //T字流水(T字详情)
                transformedPath = "/trans/v12_time_line";
                break;
            case "templateshare":
                //模板分享
                transformedPath = "/trans_second/template_share";
                break;
            case "localtemplate":
                //本地模板列表
                transformedPath = "/trans_second/template_market_local";
                break;
            // Numeric alias and name share the template detail route.
            case "53":
            case "accbooktemplate":
                //模板详情
                transformedPath = "/trans_second/template_detail";
                break;
            // Each numeric alias here pairs with its name and maps to one route with no extra
            // query.
            case "5":
            case "assistant":
                transformedPath = "/card_niu/v12_assistant";
                break;
            case "7":
            case "taskcenter":
                //任务中心
                transformedPath = "/trans/assistant_old";
                break;
            case "addtransbytemplate":
                //记一笔
                if (AccountBookUtils.isCurrentBookFlag()) {//云账本
                    transformedPath = RoutePathHelper.INSTANCE.getCloudAddTransRoutePath();
                } else {
                    transformedPath = "/trans/v12_add_trans";
                }
                break;
        }

        return transformedPath;
    }

    /**
     * Keys on originalPath lowercased with Locale.ROOT. Returns true exactly when a listed case
     * appended to the builder; other paths leave it untouched and return false.
     */
    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String newPath, @NonNull Uri uri, @NonNull Uri.Builder builder) {

        boolean isChanged = false;

        switch (originalPath.toLowerCase(Locale.ROOT)) {
            // Each of "29" to "35" passes a different BookTemplateKeys id to the add account book
            // page.
            case "29":
                isChanged = true;
                builder.appendQueryParameter("id", BookTemplateKeys.ID_B);
                break;
            case "30":
                isChanged = true;
                builder.appendQueryParameter("id", BookTemplateKeys.ID_H);
                break;
            case "31":
                isChanged = true;
                builder.appendQueryParameter("id", BookTemplateKeys.ID_C);
                break;
            case "32":
                isChanged = true;
                builder.appendQueryParameter("id", BookTemplateKeys.ID_D);
                break;
            case "33":
                isChanged = true;
                builder.appendQueryParameter("id", BookTemplateKeys.ID_E);
                break;
            case "34":
                isChanged = true;
                builder.appendQueryParameter("id", BookTemplateKeys.ID_F);
                break;
            case "35":
                isChanged = true;
                builder.appendQueryParameter("id", BookTemplateKeys.ID_G);
                break;
            // System template number by alias: weektrans/13 gets 6, monthtrans/14 gets 7 and
            // yearstrans/15 gets 8. All of them open the super transaction route, so this
            // parameter is what tells them apart.
            case "weektrans":
            case "13":
                isChanged = true;
                builder.appendQueryParameter("system_own_template", "6");
                break;
            case "monthtrans":
            case "14":
                isChanged = true;
                builder.appendQueryParameter("system_own_template", "7");
                break;
            case "yearstrans":
            case "15":
                isChanged = true;
                builder.appendQueryParameter("system_own_template", "8");
                break;
            // "2", "3" and "4" get type payout, income and transfer respectively; for example, "3"
            // yields type=income on the add page.
            case "2":
                isChanged = true;
                builder.appendQueryParameter("type", "payout");
                break;
            case "3":
                isChanged = true;
                builder.appendQueryParameter("type", "income");
                break;
            case "4":
                isChanged = true;
                builder.appendQueryParameter("type", "transfer");
                break;
            case "member": {
                // 会员
                isChanged = true;
                // When the flag is set, the cloud category-tag page gets extra_tag_type=member;
                // otherwise the V12 member page gets tagType=2.
                boolean isCloudBook = AccountBookUtils.isCurrentBookFlag();
                if (isCloudBook) {
                    builder.appendQueryParameter("extra_tag_type", "member");
                } else {
                    builder.appendQueryParameter("tagType", "2");
                }
            }
            break;
            case "41": {
                // 会员
                isChanged = true;
                boolean isCloudBook = AccountBookUtils.isCurrentBookFlag();
                if (isCloudBook) {
                    builder.appendQueryParameter("extra_tag_type", "member");
                } else {
                    builder.appendQueryParameter("tagType", "2");
                }
            }
            break;
            case "project": {
                // 项目
                isChanged = true;
                // Added whatever the flag, so the same parameter also reaches the V12 project
                // page.
                builder.appendQueryParameter("extra_tag_type", "project");
            }
            break;
            case "corporation": {
                //商户
                isChanged = true;
                // The tag kind passed for corporation is spelled merchant.
                builder.appendQueryParameter("extra_tag_type", "merchant");
            }
            break;
            case "accbookmarket":
            case "52": {
                //模板市场交易模板
                isChanged = true;
                // Selects tab position 1 on the template market page for both aliases.
                builder.appendQueryParameter("extra_tab_position", "1");
            }
            break;
            case "addcloudtrans": {
                //增加交易类型
                isChanged = true;
                String tradeType = uri.getQueryParameter("tradeType");
                // A missing or empty tradeType defaults to "Expense".
                tradeType = TextUtils.isEmpty(tradeType) ? "Expense" : tradeType;
                builder.appendQueryParameter("trade_type", tradeType);
                // Each optional incoming value is copied under a renamed key only when it is
                // non-empty, so absent ids add no empty parameters; for example, ?transId=9 adds
                // trans_id=9 and skips account_id.
                String txnId = uri.getQueryParameter("transId");
                if (!TextUtils.isEmpty(txnId)) {
                    builder.appendQueryParameter("trans_id", txnId);
                }
                String accountId = uri.getQueryParameter("accountId");
                if (!TextUtils.isEmpty(accountId)) {
                    builder.appendQueryParameter("account_id", accountId);
                }
                String lenderId = uri.getQueryParameter("lenderId");
                if (!TextUtils.isEmpty(lenderId)) {
                    builder.appendQueryParameter("lender_id", lenderId);
                }
                String amount = uri.getQueryParameter("transAmount");
                if (!TextUtils.isEmpty(amount)) {
                    builder.appendQueryParameter("trans_amount", amount);
                }
                String transGroupId = uri.getQueryParameter("transGroupId");
                if (!TextUtils.isEmpty(transGroupId)) {
                    builder.appendQueryParameter("trans_group_id", transGroupId);
                }
                String transIdList = uri.getQueryParameter("debtTransIdList");
                if (!TextUtils.isEmpty(transIdList)) {
                    builder.appendQueryParameter("debt_transaction_ids", transIdList);
                }
                String transCopy = uri.getQueryParameter("isTransCopy");
                if (!TextUtils.isEmpty(transCopy)) {
                    builder.appendQueryParameter("is_trans_copy", transCopy);
                }
                // pageMode falls back to "0", so page_mode is always present. Example: a link with
                // only transId=9 yields trade_type=Expense, trans_id=9 and page_mode=0.
                String pageMode = uri.getQueryParameter("pageMode");
                if (!TextUtils.isEmpty(pageMode)) {
                    builder.appendQueryParameter("page_mode", pageMode);
                } else {
                    builder.appendQueryParameter("page_mode", "0");
                }
            }
        }

        return isChanged;
    }
}
