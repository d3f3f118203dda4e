/*
 * Maps deep-link paths for the main module to internal route paths, then appends the query
 * parameters those routes expect. transformPath first lets a ProtocolCompatProvider compat that
 * matches the uri rewrite the path. It then lowercases the path and looks it up in a fixed table,
 * returning null for unlisted paths. transformQuery keys on originalPath and adds redirect targets
 * and copied parameters, which is how aliases sharing one route are told apart.
 * checkCacheTransformedPath answers true only when no compat matches the uri, because compat
 * rewriting takes the uri as input.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

import unnamed.AccountBookManager;

public class MainPathTransformerV12 implements IPathTransformer {

    /**
     * True exactly when ProtocolCompatProvider.match finds nothing for the uri; originalPath and
     * path do not affect the answer.
     */
    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalPath, @NonNull String path, @Nullable Uri uri) {
        return ProtocolCompatProvider.match(uri) == null;
    }

    @Override
    public String transformPath(@Nullable String cachedTransformedPath, @NonNull String path, @Nullable Uri uri,
                                @Nullable Uri.Builder builder) {

        String transformedPath = null;

        // A matching compat replaces path with its own result and is handed the builder. A null
        // result from it ends the lookup with null before the table is consulted.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(uri);
        if (protocolCompat != null) {
            path = protocolCompat.compat(uri, builder);
            if (path == null) {
                return null;
            }
        }

        // Lowercasing with Locale.ROOT makes matching case-insensitive whatever the device locale,
        // so "Main" and "MAIN" both hit "main". Paths not listed leave transformedPath null.
        switch (path.toLowerCase(Locale.ROOT)) {
            // These numeric and named aliases all open the module home route. transformQuery
            // distinguishes most of them by the redirect it appends; for example, "38" adds
            // redirect=gotoSync and "sideslip" adds redirect=gotoAccBookList.
            case "1":
            case "main":
            case "101":
            case "sideslip":
            case "27":
            case "38":
            case "multiuserbookinvite":
            case "cloudbookmemberinvite":
                //模块首页
                transformedPath = "/main/v12_main";
                break;
            // All three share the home route; transformQuery adds pageIndex for cloudhomepage and
            // a redirect plus redirect_url for suicloudbookmemberinvite, while promotion gets no
            // extra parameters.
            case "cloudhomepage":
            case "suicloudbookmemberinvite":
            case "promotion":
                //账本管家首页
                transformedPath = "/main/home";
                break;
            case "70":
            case "selectaddaccbook":
                //模板市场
                transformedPath = "/trans_second/v12_template_market";
                break;
            case "launchminiprogram":
                transformedPath = "/base/launch_wx_mini_program";
                break;
            case "wxcustomerservice":
                transformedPath = "/base/open_wx_customer_service_chat";
                break;
            case "58":
            case "extweb":
                //外部网页
                transformedPath = "/base/ext_web";
                break;
            case "appsettingnav":
            case "locationsettingnav":
                //应用设置
                transformedPath = "/main/app_setting_navigator";
                break;
            case "messagecenter":
                //消息中心
                transformedPath = "/message/message_center_v12";
                break;
            case "pinshortcut":
                //固定快捷方式
                transformedPath = "/main/create_pinned_shortcut";
                break;
            case "splashmedalshare":
            case "65":
                //奖牌分享
                transformedPath = "/main/splash_share";
                break;
            case "copyandrecoverdata":
                //同步与备份
                transformedPath = "/main/setting_sync_and_backup";
                break;
            case "accountbookcustom":
                // 账本自定义
                AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
                if (accountBookVo != null) {
                    if (accountBookVo.isCloudBook()) {
                        transformedPath = "/cloudbook/cloud_book_custom_page";
                    } else {
                        transformedPath = "/main/account_book_custom_V12";
                    }
                }
                break;
            case "voiceaddtrans":
                //语音记账
                transformedPath = "/main/voice_add_trans";
                break;
            case "accountbookimport":
                //导入账本
                transformedPath = "/main/select_import_acc_book";
                break;
            // This key contains a slash, so it only matches when the incoming path keeps its
            // "main/" prefix.
            case "main/dataexport":
                //导出
                transformedPath = "/cloudbook/cloud_trans_export";
                break;
            case "scan":
            case "107":
                //扫一扫
                transformedPath = "/main/scan";
                break;
            case "editbottomboard":
                //底部设置
                transformedPath = "/setting/home_page_setting";
                break;
            case "edittopboard":
                // 顶部设置
                transformedPath = "/main/edit_main_top_board_V12";
                break;
            case "demoledger":
                // 演示账本
                transformedPath = "/main/cloud_demo_account_book";
                break;
            case "switchbook":
                //账本切换
                transformedPath = "/main/switch_book";
                break;
        }

        return transformedPath;
    }

    /**
     * Keys on originalPath lowercased with Locale.ROOT. Returns true exactly when one of the
     * listed cases appended to the builder; any other path leaves the builder untouched and
     * returns false.
     */
    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String newPath,
                                  @NonNull Uri uri, @NonNull Uri.Builder builder) {

        boolean isChanged = false;

        switch (originalPath.toLowerCase(Locale.ROOT)) {
            case "demoledger":
                isChanged = true;
                // Copies bookId from the incoming link under the same name, so the demo book page
                // receives the caller's book id.
                String bookId = uri.getQueryParameter("bookId");
                builder.appendQueryParameter("bookId", bookId);
                break;
            case "38":
                isChanged = true;
                // Pairs with transformPath sending "38" to the module home, which then gets this
                // redirect.
                builder.appendQueryParameter("redirect", "gotoSync");
                break;
            case "locationsettingnav":
                isChanged = true;
                builder.appendQueryParameter("type", "location");
                break;
            case "27":
            case "sideslip": {
                //账本列表
                isChanged = true;
                builder.appendQueryParameter("redirect", "gotoAccBookList");
            }
            break;
            case "cloudbookmemberinvite": {
                // 邀请成员
                isChanged = true;
                builder.appendQueryParameter("redirect", "cloudBookMemberInvite");
                // redirect_url carries the whole incoming uri as a string, so the target page can
                // see every original query parameter.
                builder.appendQueryParameter("redirect_url", uri.toString());
            }
            break;
            case "suicloudbookmemberinvite": {
                // 邀请成员
                isChanged = true;
                builder.appendQueryParameter("redirect", "suicloudbookmemberinvite");
                builder.appendQueryParameter("redirect_url", uri.toString());
            }
            break;
            case "multiuserbookinvite": {
                // 多用户账本收到邀请
                isChanged = true;
                // 跳转到多用户账本
                builder.appendQueryParameter("redirect", "multiUserBookInvite");
                builder.appendQueryParameter("redirect_url", uri.toString());
            }
            break;
            case "101": {
                isChanged = true;
                // 多用户账本收到邀请
                Uri inviteUri = uri.buildUpon().path("multiUserBookInvite").build();
                // 跳转到多用户账本
                builder.appendQueryParameter("redirect", "multiUserBookInvite");
                builder.appendQueryParameter("redirect_url", inviteUri.toString());
            }
            break;
            case "cloudhomepage":
                // 页面底部tab, 不传默认为0

                String tabIndex = uri.getQueryParameter("pageIndex");
                // A missing or empty pageIndex becomes "0", so the builder always carries the
                // parameter; ?pageIndex= yields pageIndex=0.
                if (tabIndex == null || tabIndex.isEmpty()) {
                    tabIndex = "0";
                }

                isChanged = true;
                builder.appendQueryParameter("pageIndex", tabIndex);
                break;
            case "accountbookcustom":
                // 账本自定义,处理dfrom参数
                isChanged = true;
                // The incoming dfrom value is passed on under the key extra_key_dfrom.
                builder.appendQueryParameter("extra_key_dfrom", uri.getQueryParameter("dfrom"));
                break;
        }

        return isChanged;
    }
}
