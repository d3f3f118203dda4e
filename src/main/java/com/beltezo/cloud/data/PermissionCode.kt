/*
 * Groups permission areas into nested singleton objects by module, so each area is referenced by
 * its path, such as PermissionCode.BasicData.Account. Only one nested object, Role under
 * MemberPermission, defines a value: a fixed string code. All the other objects are empty and act
 * only as namespace markers.
 */
package com.beltezo.cloud.data

/**
 * 权限码，按模块
 */
object PermissionCode {
    /**
     * 容量权限
     */
    object Capacity

    /**
     * 基础数据
     */
    object BasicData {
        /**
         * 分类
         */
        object Category

        /**
         * 项目
         */
        object Project

        /**
         * 成员
         */
        object Member

        /**
         * 商家
         */
        object Merchant

        /**
         * 资金账户
         */
        object Account

        /**
         * 借贷人
         */
        object Lender
    }

    /**
     * 结账
     */
    object SealingAccount

    /**
     * 记账
     */
    object Accounting

    /**
     * 账本管理员
     */
    object BookManager {
        /**
         * An empty object, reached as PermissionCode.BookManager.Manager.
         */
        object Manager
    }

    /**
     * Has no doc comment; it only encloses the Account object below.
     */
    object BookAccount {

        /**
         * This is separate from BasicData.Account; the enclosing object tells the two apart.
         */
        object Account
    }

    /**
     * 流水
     */
    object XTrans

    /**
     * 日历
     */
    object CalendarTrans

    /**
     * 结转
     */
    object CarryOver

    /**
     * 复制到账本
     */
    object CopyToBook

    /**
     * 导入数据
     */
    object DataImport

    /**
     * 操作日志
     */
    object OperationLog

    /**
     * 统计
     */
    object Statistics

    /**
     * 账本超级流水
     */
    object BookSuperTrans

    /**
     * 账本图表
     */
    object BookChart

    /**
     * Holds the Add and Edit objects, both empty, under one path.
     */
    object CloudTransRecord {
        /**
         * 新增
         */
        object Add

        /**
         * 编辑
         */
        object Edit
    }

    /**
     * An empty object with no members and no nested objects.
     */
    object CoverPicture

    /**
     * 回收站
     */
    object RecycleBin {
        /**
         * 账本
         */
        object Book

        /**
         * 流水
         */
        object Trans
    }

    /**
     * 导出
     */
    object DataExport

    /**
     * 会员权限
     */
    object MemberPermission {
        /**
         * 角色
         */
        object Role {
            /**
             * 角色权限码
             */
            val CODE: String = "03000206"
        }

        /**
         * 管理成员
         */
        object MemberManager

        /**
         * 高级功能
         */
        object PremiumFeature
    }

    /**
     * 个人高级功能
     */
    object PersonalPremiumFeature

    /**
     * 敏感权限
     */
    object SensitivePermission
}
