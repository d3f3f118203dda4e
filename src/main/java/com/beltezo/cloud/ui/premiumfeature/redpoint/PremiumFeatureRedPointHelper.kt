/*
 * Stores a per-account-book set of red-dot flags as JSON in AccountBookKv. Callers read or change
 * those flags through inline lambdas applied to a parsed model. updateModel parses, applies its
 * lambda and writes the whole model back. showIfPermitted parses the same way but runs its lambda
 * only when PermissionManager allows the resource code, and it never saves. Both do nothing when
 * the current group is empty.
 */
package com.beltezo.cloud.ui.premiumfeature.redpoint

import unnamed.AccountBookManager

import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.utils.GsonUtil

/**
 * 高级功能小红点管理类
 * 负责高级功能权限检测和小红点展示逻辑
 */
object PremiumFeatureRedPointHelper {

    /**
     * 小红点展示数据模型，以 JSON 形式保存在账本 kv 中
     */
    data class PremiumFeatureRedPointModel(
        var addTransPagePopDialogAddBtn: Boolean = false,
        var addTransPagePopDialogEditBtn: Boolean = false,
        // 报表页顶部菜单小红点
        var reportPageTopMenuBtn: Boolean = false,
        var categoryLabelSettingPage: Boolean = false,
        // 超级流水页分组菜单小红点
        var superTransPageGroupMenu: Boolean = false,
        // 超级流水页抽屉菜单小红点
        var superTransPageSlideMenu: Boolean = false,
        // 报表页抽屉菜单小红点
        var reportPageSlideMenu: Boolean = false,
        // 报表页设置默认图表小红点
        var reportPageSettingDefaultChart: Boolean = false,
        // 主账本页顶部菜单按钮小红点
        var mainPageTopMenuButton: Boolean = false,
        // 主账本页底部导航栏按钮小红点
        var mainPageBottomTabButton: Boolean = false
    )

    /**
     * 更新个人权益资源展示情况到 kv 中。
     */
    inline fun updateModel(action: PremiumFeatureRedPointModel.() -> Unit) {
        /**
         * With no current account book, no flags are read or written.
         */
        if (AccountBookManager.getCurrentGroup().isEmpty()) return
        val kv = AccountBookKv.getDefault()
        val jsonStr = kv.premiumFeatureMerchantRedPointConfig
        /**
         * Stored JSON that fails to parse or yields null falls back to a model with every flag
         * false.
         */
        val model: PremiumFeatureRedPointModel = runCatching {
            GsonUtil.fromJson2(PremiumFeatureRedPointModel::class.java, jsonStr)
        }.getOrNull() ?: PremiumFeatureRedPointModel()
        model.apply(action)
        /**
         * The whole model is serialised again, so any flag set in action is saved alongside the
         * unchanged ones.
         */
        kv.premiumFeatureMerchantRedPointConfig = GsonUtil.toJson2(model)
    }

    /**
     * 有对应资源权限时，以当前展示情况执行 showAction
     */
    inline fun showIfPermitted(
        resourceCode: String?,
        showAction: PremiumFeatureRedPointModel.() -> Unit
    ) {
        if (AccountBookManager.getCurrentGroup().isEmpty()) return
        val checked = PermissionManager.isAllowed(resourceCode)
        val kv = AccountBookKv.getDefault()
        val jsonStr = kv.premiumFeatureMerchantRedPointConfig
        val model = runCatching {
            GsonUtil.fromJson2(PremiumFeatureRedPointModel::class.java, jsonStr)
        }.getOrNull() ?: PremiumFeatureRedPointModel()
        // Changes made inside showAction stay on this local copy and are not written back to kv.
        if (checked) {
            model.apply(showAction)
        }
    }

}
