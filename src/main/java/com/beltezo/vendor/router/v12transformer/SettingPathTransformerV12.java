/*
 * Maps settings-related deep-link paths to internal route paths without touching the query:
 * transformQuery always returns false and adds nothing. transformPath lets a
 * ProtocolCompatProvider compat matching the uri rewrite the path first. It then looks up the
 * lowercased result in a fixed table, and unlisted paths yield null. The category label route
 * depends on whether the current AccountBookManager book is a cloud book, so one path can resolve
 * to different routes as the current book changes.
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

public class SettingPathTransformerV12 implements IPathTransformer {

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalPath, @NonNull String path, @Nullable Uri uri) {
        // True only when no protocol compat matches the uri, because a compat can replace the path
        // using the uri.
        return ProtocolCompatProvider.match(uri) == null;
    }

    @Override
    public String transformPath(@Nullable String cachedTransformedPath, @NonNull String path, @Nullable Uri uri, @Nullable Uri.Builder builder) {

        String transformedPath = null;

        // A matching compat supplies the path to look up; a null result from it makes the whole
        // method return null.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(uri);
        if (protocolCompat != null) {
            path = protocolCompat.compat(uri, builder);
            if (path == null) {
                return null;
            }
        }

        // Lowercased with Locale.ROOT so matching does not depend on input casing or device
        // locale.
        switch (path.toLowerCase(Locale.ROOT)) {
            case "feedback":
                //意见反馈
                transformedPath = "/setting/feedback";
                break;
            case "helpandfeedback":
                //帮助与反馈
                transformedPath = "/setting/feedback/main";
                break;
            // Numeric alias and name share the advanced settings route.
            case "44":
            case "advancedsetting":
                transformedPath = "/setting/advanced";
                break;
            case "salarysetting":
                //工资设置
                transformedPath = "/overtime/setting_salary";
                break;
            case "addtranssetting":
                //记一笔设置
                transformedPath = "/setting/add_trans_setting";
                break;
            case "aboutssj":
                //关于
                transformedPath = "/setting/about_ssj";
                break;
            // Only the numeric form is listed for the upgrade route.
            case "45":
                //版本升级
                transformedPath = "/setting/upgrade";
                break;
            case "xbooktopboardsetting":
                //顶部配置
                transformedPath = "/xbook/top_board_setting";
                break;
            case "categorylabelsetting":
                //分类标签
                AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
                if (accountBookVo.isCloudBook()) {
                    transformedPath = "/cloudbook/cloud_category_label_selector";
                } else {
                    transformedPath = "/setting/category_label_setting";
                }
                break;
            case "closeaccountrecord":
                //封账记录
                transformedPath = "/cloudbook/cloud_sealing_account_records";
                break;
            case "babydatasetting":
                // 宝宝数据设置
                transformedPath = "/baby/baby_data";
                break;
            case "mainpagesetting":
                // 首页设置
                transformedPath = "/setting/main_page_setting";
                break;
        }


        return transformedPath;
    }

    /**
     * Settings routes keep the incoming query as-is.
     */
    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String newPath, @NonNull Uri uri, @NonNull Uri.Builder builder) {
        return false;
    }
}
