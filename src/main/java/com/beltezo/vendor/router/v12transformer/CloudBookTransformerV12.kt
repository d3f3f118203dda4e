/*
 * Translates cloud-book page keys into in-app routes and copies or fixes the query parameters each
 * route needs. transformPath resolves the key either from a compat matched by
 * ProtocolCompatProvider or from needTransformPath, lowercases it and maps it to a route.
 * transformQuery branches on needTransformPath rather than on any compat rewrite, and it appends
 * parameters onto the builder it is given. checkCacheTransformedPath returns true only when no
 * compat matches the original Uri.
 */
package com.beltezo.vendor.router.v12transformer

import android.net.Uri
import com.beltezo.vendor.router.compat.IProtocolCompat
import com.beltezo.vendor.router.compat.ProtocolCompatProvider
import com.beltezo.vendor.router.transformer.IPathTransformer
import java.util.Locale

/**
 * 云账本v1.2路由转换规则
 */
class CloudBookTransformerV12 : IPathTransformer {

    override fun transformPath(scheme: String?, needTransformPath: String, originUri: Uri?, newBuilder: Uri.Builder?): String? {
        val compat: IProtocolCompat? = ProtocolCompatProvider.match(originUri)
        val path: String = if (compat == null) {
            needTransformPath
        } else {
            // When a compat matches but its rewrite is null, no route is produced.
            compat.compat(originUri, newBuilder) ?: return null
        }
        // Matching is on the Locale.ROOT lowercase form, so "CloudSuperTrans" and
        // "cloudsupertrans" both give "/cloudbook/transList"; any unlisted key returns null.
        val pathLowerCase = path.lowercase(Locale.ROOT)
        // Keys that share a route are told apart only by transformQuery: bookkeeperlist and
        // rolelist both open "/cloudbook/book_keeper_list", and poprechargeview and
        // poppersonalrechargeview both open "/cloudbook/cloud_recharge".
        when (pathLowerCase) {
            "cloudsupertrans" -> return "/cloudbook/transList"
            "cloudsealingaccount" -> return "/cloudbook/cloudSealingAccount"
            "cloudaccounts" -> // 云账本账户、分类、标签
                return "/cloudbook/cloud_category_tag_activity"
            "accountbookcustomguide" -> // 云账本自定义模式向导页
                return "/cloudbook/cloud_book_custom_guide_page"
            "dataexport" -> // 数据导出
                return "/cloudbook/cloud_trans_export"
            "calendartrans" -> // 日历账单
                return "/cloudbook/calendarTrans"
            "customizemain" -> // 装修主页
                return "/cloudbook/customize_main"
            "picturemarket" -> // 宝贝图书馆
                return "/cloudbook/picture_market"
            "reportdetail" -> // 点击查看更多，进入更多报表详情（预览）
                return "/cloudbook/report_preview"
            "reporthome" -> // 报表首页
                return "/cloudbook/report_home"
            "bookkeeperlist", // 记账人列表
            "rolelist" -> // 角色列表
                return "/cloudbook/book_keeper_list"
            "yearreport" -> // 年度报表
                return "/cloudbook/report_annual"
            "premiumfeaturedetail" -> // 扩容后的附加功能
                return "/cloudbook/premium_feature_details"
            "bananacoindetail" -> // 香蕉币账单列表
                return "/cloudbook/banana_bill_detail"
            "poprechargeview", // 账本超大容量
            "poppersonalrechargeview" -> // 个人超大容量
                return "/cloudbook/cloud_recharge"
            "cloudbookrestore" ->
                return "/cloudbook/book_restore"
            "importrecord" -> // 导入记录
                return "/cloudbook/cloud_trans_import_record"
            "importtransaction" -> // 导入详情
                return "/cloudbook/cloud_trans_import_record_detail"
            "personalcenter" -> // 个人中心
                return "/main/home"
            "cloudoperationlog" -> // 操作记录
                return "/cloudbook/cloudOperationLog"
            "openinfoflowshareview" ->
                return "/cloudbook/open_info_flow_share_view"
            "openaccountbookupgradeguide" ->
                return "/main/migrateBook"
            else -> return null
        }
    }

    /**
     * Returns true when the lowercased needTransformPath has a case here, and false for any other
     * key, including routed keys with no case such as dataexport or cloudsupertrans. Because the
     * branch is chosen from needTransformPath, a compat-rewritten path does not pick it. Most
     * copied parameters fall back to an empty string when the original Uri lacks them, so the
     * parameter name is still appended.
     */
    override fun transformQuery(needTransformPath: String, transformedPath: String?, originUri: Uri, newBuilder: Uri.Builder): Boolean {
        when (needTransformPath.lowercase(Locale.ROOT)) {
            "importtransaction" -> newBuilder.appendQueryParameter("importId", originUri.getQueryParameter("importId") ?: "")
            "importrecord" -> newBuilder.appendQueryParameter("bookId", originUri.getQueryParameter("bookId") ?: "")
            "personalcenter" -> newBuilder.appendQueryParameter("pageIndex", 3.toString())
            "poprechargeview" -> {
                // Both recharge keys pass sourceFrom through and differ only in payMode:
                // book_recharge here, user_recharge for the personal variant.
                newBuilder.appendQueryParameter("sourceFrom", originUri.getQueryParameter("sourceFrom") ?: "")
                newBuilder.appendQueryParameter("payMode", "book_recharge")
            }
            "poppersonalrechargeview" -> {
                newBuilder.appendQueryParameter("sourceFrom", originUri.getQueryParameter("sourceFrom") ?: "")
                newBuilder.appendQueryParameter("payMode", "user_recharge")
            }
            "accountbookcustomguide" -> {
                // The incoming guideID parameter is forwarded under the name extra_key_guide_id.
                newBuilder.appendQueryParameter("extra_key_guide_id", originUri.getQueryParameter("guideID") ?: "")
            }
            "bookkeeperlist" -> {
                // These three values are passed exactly as read, without the empty-string default
                // that the other branches use.
                newBuilder.appendQueryParameter("extra_opt", originUri.getQueryParameter("opt"))
                newBuilder.appendQueryParameter("extra_role_id", originUri.getQueryParameter("roleId"))
                newBuilder.appendQueryParameter("include_owner", originUri.getQueryParameter("includeOwner"))
            }

            "rolelist" -> {//框架v1.2版本的角色是多人记账的角色列表
                newBuilder.appendQueryParameter("extra_opt", "100")//记录人与角色
                newBuilder.appendQueryParameter("from", "记账人与角色")
            }

            "cloudaccounts" -> newBuilder.appendQueryParameter("extra_tag_type", "Account")
            "bananacoindetail" -> {//添加查询参数
                // A missing entrance defaults to "1", so a Uri without it gets extra.bill.level=1.
                val entrance = originUri.getQueryParameter("entrance") ?: "1"
                newBuilder.appendQueryParameter("extra.bill.level", entrance)
            }
            "openaccountbookupgradeguide" -> {
                    val bookId = originUri.getQueryParameter("bookId") ?: ""
                    // materialCode is forwarded under the name function_code.
                    val functionCode = originUri.getQueryParameter("materialCode") ?: ""
                    val openAccountBookAfterSuccess = originUri.getQueryParameter("openAccountBookAfterSuccess") ?: ""
                    val dFrom = originUri.getQueryParameter("dFrom")
                    // Only the dFrom values homepageFeed and jiyibi map to a fixed source label;
                    // any other value, or no value, sends an empty migrate_source_from.
                    val migrateSourceFrom = when(dFrom) {
                        "homepageFeed" -> "随手记新首页_中部按钮_信息流推荐"
                        "jiyibi" -> "记一笔页_中部按钮_浮层_更多样式"
                        else -> ""
                    }
                    newBuilder.appendQueryParameter("migrate_book_id",bookId)
                    newBuilder.appendQueryParameter("function_code",functionCode)
                    newBuilder.appendQueryParameter("open_new_book",openAccountBookAfterSuccess)
                    newBuilder.appendQueryParameter("migrate_source_from",migrateSourceFrom)
                // Returning here gives the same result as reaching the final return true.
                return true
            }
            "picturemarket" -> {
                val pageIndex = originUri.getQueryParameter("pageIndex") ?: "0"//是否直接切到“背景”tab,默认是0
                val replaceScene = originUri.getQueryParameter("replaceScene") ?: ""//背景替换的场景，即需要返回给来源页的getPicUrls
                // Both picture-market values are forwarded under extra_key_picture_market_ names;
                // a Uri with neither parameter yields page index 0 and an empty scene.
                newBuilder.appendQueryParameter("extra_key_picture_market_page_index",pageIndex)
                newBuilder.appendQueryParameter("extra_key_picture_market_replace_scene",replaceScene)
                return true
            }
            "calendartrans" -> {
                val bookId = originUri.getQueryParameter("bookId") ?: ""//选中账本
                val selectTime = originUri.getQueryParameter("selectTime") ?: ""//选中时间
                // bookId and selectTime keep their original names, each empty when absent.
                newBuilder.appendQueryParameter("bookId",bookId)
                newBuilder.appendQueryParameter("selectTime",selectTime)
            }
            else -> return false
        }
        // Reached by every matched branch that did not return on its own.
        return true
    }

    override fun checkCacheTransformedPath(needTransformPath: String, transformedPath: String, originUri: Uri?): Boolean {
        // True only when ProtocolCompatProvider finds no compat for the original Uri.
        return ProtocolCompatProvider.match(originUri) == null
    }
}
