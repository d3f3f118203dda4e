/*
 * Turns a Transaction into a display title and a leading icon for one of six display dimensions:
 * category, account, member, seller, project or memo. Each DefaultCreator constant is tied to a
 * CloudUserTitleDefinedType and implements createTitle and createDrawable, and findByName maps a
 * type's key string to its creator. For member, seller and project, createDrawable draws the first
 * non-blank character of the title, which getCharacter gets by calling createTitle. That character
 * sits on a circle whose color comes from a palette, handed out in first-seen order and remembered
 * inside that constant for the life of the process. Titles fall back to localized placeholder
 * strings when their source field is empty.
 */
package com.beltezo.cloud.utils.usertitledefined

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.trans.R
import unnamed.BaseApplication
import unnamed.BasicDataIconHelper
import unnamed.CategoryTitleHelper
import unnamed.CircleTextDrawable
import unnamed.IconResources
import unnamed.LogHelper

/**
 * Implemented by every DefaultCreator constant; among them only MEMO's title changes with
 * isForAccountTransList, where it picks between two transfer prefixes.
 */
interface CloudUserTitleDefinedCreator {
    fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String?

    enum class DefaultCreator(var mType: CloudUserTitleDefinedType) : CloudUserTitleDefinedCreator {

        CATEGORY(CloudUserTitleDefinedType.CATEGORY){
            // Payout and income use the category icon: an empty URL gives the default icon, a URL
            // known to IconResources maps to a bundled resource, and anything else is loaded as a
            // bitmap, with the default icon if that fails. Transfers and balance, liability or
            // creditor changes get fixed icons, and any other trade type returns null.
            override fun createDrawable(context: Context, vo: Transaction, isForAccountTransList: Boolean): Drawable? {
                val tradeType = vo.tradeType
                if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.INCOME.value) {
                    val categoryVo = vo.category
                    // TextUtils.isEmpty treats null as empty, so a missing icon object also takes
                    // the default-icon branch.
                    return if (TextUtils.isEmpty(categoryVo.icon?.getUrl())) {
                        // icon is empty
                        context.resources.getDrawable(BasicDataIconHelper.getDefaultCategoryIconResId())
                    } else {
                        val categoryIcon = categoryVo.icon?.getUrl()
                        // 分类图标可能是本地内置图标
                        if (IconResources.containsIcon(categoryIcon)) {
                            val resId = IconResources.getIconResId(categoryIcon)
                            context.resources.getDrawable(resId)
                        } else {
                            val iconBitmap = BasicDataIconHelper.loadCategoryIconBitmap(categoryIcon)
                            if (iconBitmap != null) {
                                BitmapDrawable(iconBitmap)
                            } else {
                                // 取不到图标用默认图标
                                context.resources.getDrawable(BasicDataIconHelper.getDefaultCategoryIconResId())
                            }
                        }
                    }
                }
                if (tradeType == TradeType.TRANSFER.value) {
                    val resId = BasicDataIconHelper.getTransferIconResId()
                    // Resource id 0 is never a valid Android resource, so this returns null rather
                    // than passing 0 to getDrawable.
                    return if (resId != 0) context.resources.getDrawable(resId) else null
                }

                if (tradeType == TradeType.BALANCE_CHANGED.value || tradeType == TradeType.LIABILITY_CHANGED.value || tradeType == TradeType.CREDITOR_CHANGED.value) {
                    val resId = BasicDataIconHelper.getBalanceChangeIconResId()
                    return if (resId != 0) context.resources.getDrawable(resId) else null
                }

                return null
            }

            override fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String? {
                return CategoryTitleHelper.getCategoryTitle(vo)
            }


        },

        ACCOUNT(CloudUserTitleDefinedType.ACCOUNT){

            // Maps the account type to a group icon and a color. A type not listed, including a
            // null account or type, is logged and falls through to the cash icon and cash color.
            private fun getAccountIconId(vo: Transaction): AccountIconStyle {
                var id = 0
                val accountType = vo.account?.type

                when {
                    accountType == AccountType.CASH.value -> {
                        // 现金
                        id = com.beltezo.book.R.drawable.icon_account_group_xianjin
                        return AccountIconStyle(id, -425085)
                    }
                    accountType == AccountType.CREDIT_CARD.value -> {
                        // 信用卡
                        id = com.beltezo.book.R.drawable.icon_account_group_xinyongka
                        return AccountIconStyle(id, -936897)
                    }
                    accountType == AccountType.DEBIT_CARD.value -> {
                        // 金融机构(储蓄卡)
                        id = com.beltezo.book.R.drawable.icon_account_group_jinrong
                        return AccountIconStyle(id, -10500730)
                    }
                    accountType == AccountType.FUND.value -> {
                        // 基金
                        id = com.beltezo.book.R.drawable.icon_account_group_jijin
                        return AccountIconStyle(id, -15220806)
                    }
                    accountType == AccountType.STOCK.value -> {
                        // 股票
                        id = com.beltezo.book.R.drawable.icon_account_group_gupiao
                        return AccountIconStyle(id, -15220806)
                    }
                    accountType == AccountType.Fictitious.value -> {
                        // 虚拟账户
                        id = com.beltezo.book.R.drawable.icon_account_group_xuni
                        return AccountIconStyle(id, -4683797)
                    }
                    else -> {
                        // 默认
                        LogHelper.logDetailed("", "trans", "UserTitleDefinedCreator",
                                "account id is not defined!id==" + accountType)
                        id = com.beltezo.book.R.drawable.icon_account_group_xianjin
                    }
                }

                // Only the else branch reaches this line, because every other branch returns its
                // own style.
                return AccountIconStyle(id, -425085)
            }

            override fun createDrawable(context: Context, vo: Transaction, isForAccountTransList: Boolean): Drawable {
                val iconStyle = getAccountIconId(vo)
                return context.resources.getDrawable(iconStyle.iconResId)
            }

            // Returns the account name, or a localized fallback when the account is null or its
            // name is empty.
            override fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String {
                var accountName = if (vo.account != null) (vo.account?.name
                        ?: "") else ""
                if (TextUtils.isEmpty(accountName)) {
                    accountName = BaseApplication.application.getString(R.string.trans_common_res_id_408)
                }

                val original = vo.account
                if (original != null) {
                    original.hidden
                }
                return accountName
            }




        },

        MEMBER(CloudUserTitleDefinedType.MEMBER){
            // The count advances only when a new character is first seen, and the map pins that
            // character to its color. With eight palette entries, first characters A, B, A, C get
            // palette indexes 0, 1, 0, 2, and the ninth distinct character reuses index 0.
            private var count = 0
            private val mCharacterColorMap = HashMap<String, Int>()
            private val mBackgroundColors = intArrayOf(-9935382, -10989569, -13873940, -11179046, -11427585, -14567169, -9326337, -7939329)

            override fun createDrawable(context: Context, vo: Transaction, isForAccountTransList: Boolean): Drawable {
                var bgColor: Int
                val character = getCharacter(vo, isForAccountTransList)

                //同一账单相同的名称根据同样的背景色
                if (mCharacterColorMap.containsKey(character)) {
                    bgColor = mCharacterColorMap[character]!!
                } else {
                    // The modulus equals the palette length, so the index stays within
                    // mBackgroundColors.
                    bgColor = mBackgroundColors[count++ % 8]
                    mCharacterColorMap[character] = bgColor
                }

                return CircleTextDrawable(context, getCharacter(vo, isForAccountTransList), bgColor)
            }

            override fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String? {
                // Falls back to a localized placeholder when there is no member or the member's
                // name is empty.
                var user = if (vo.member != null) vo.member!!.name else ""
                if (TextUtils.isEmpty(user)) {
                    user = BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_236)
                }
                return user
            }

        },

        SELLER(CloudUserTitleDefinedType.SELLER){
            // Same color scheme as MEMBER, but with its own palette, map and counter, so one
            // character can get different colors in different dimensions.
            private var count = 0
            private val mCharacterColorMap = HashMap<String, Int>()
            private val mBackgroundColors = intArrayOf(-640924, -54999, -48059, -37345, -29361, -24031, -18348, -9660)

            override fun createDrawable(context: Context, vo: Transaction, isForAccountTransList: Boolean): Drawable {
                var bgColor: Int
                val character = getCharacter(vo, isForAccountTransList)

                //同一账单相同的名称根据同样的背景色
                if (mCharacterColorMap.containsKey(character)) {
                    bgColor = mCharacterColorMap[character]!!
                } else {
                    bgColor = mBackgroundColors[count++ % 8]
                    mCharacterColorMap[character] = bgColor
                }

                return CircleTextDrawable(context, getCharacter(vo, isForAccountTransList), bgColor)
            }

            override fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String? {
                // Falls back to a localized placeholder when there is no merchant or its name is
                // empty.
                var seller = if (vo.merchant != null) vo.merchant!!.name else ""
                if (TextUtils.isEmpty(seller)) {
                    seller = BaseApplication.application.getString(R.string.trans_common_res_id_409)
                }
                return seller
            }

        },

        PROJECT(CloudUserTitleDefinedType.PROJECT){
            // Same color scheme as MEMBER, with a separate green-range palette and its own map and
            // counter.
            private var count = 0
            private val mCharacterColorMap = HashMap<String, Int>()
            private val mBackgroundColors = intArrayOf(-16746922, -14643092, -14631871, -11484573, -16737724, -14504648, -13454996, -7355616)

            override fun createDrawable(context: Context, vo: Transaction, isForAccountTransList: Boolean): Drawable {
                var bgColor: Int
                val character = getCharacter(vo, isForAccountTransList)

                //同一账单相同的名称根据同样的背景色
                if (mCharacterColorMap.containsKey(character)) {
                    bgColor = mCharacterColorMap[character]!!
                } else {
                    bgColor = mBackgroundColors[count++ % 8]
                    mCharacterColorMap[character] = bgColor
                }

                return CircleTextDrawable(context, getCharacter(vo, isForAccountTransList), bgColor)
            }

            override fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String? {
                // Falls back to a localized placeholder when there is no project or its name is
                // empty.
                var project = if (vo.project != null) vo.project!!.name else ""
                if (TextUtils.isEmpty(project)) {
                    project = BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_267)
                }
                return project
            }


        },

        MEMO(CloudUserTitleDefinedType.MEMO){
            // MEMO uses one fixed background for every character and keeps no per-character map.
            private val backgroundColor = -5259056 //背景色

            override fun createDrawable(context: Context, vo: Transaction, isForAccountTransList: Boolean): Drawable {
                val character = getCharacter(vo, isForAccountTransList)

                return CircleTextDrawable(context, character, backgroundColor)
            }

            // Builds the title as an optional prefix, a space, then the memo. Transfers use one of
            // two localized prefixes chosen by isForAccountTransList, and balance, liability or
            // creditor changes use the account name. For example, a balance change on account
            // "Wallet" with memo "fix" gives "Wallet fix".
            override fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String {
                var memo = if (vo.memo != null) vo.memo!! else ""
                memo = if (TextUtils.isEmpty(memo)) "" else memo

                var p = ""
                if (vo.tradeType == TradeType.TRANSFER.value) {
                    p = if (isForAccountTransList)
                        BaseApplication.application.getString(R.string.trans_common_res_id_567)
                    else BaseApplication.application.getString(R.string.trans_common_res_id_568)

                } else if (vo.tradeType == TradeType.BALANCE_CHANGED.value || vo.tradeType == TradeType.LIABILITY_CHANGED.value || vo.tradeType == TradeType.CREDITOR_CHANGED.value) {
                    p = vo.account?.name ?: ""
                }

                if (!TextUtils.isEmpty(p)) {
                    // If the memo is empty the result keeps a trailing space, such as "Wallet ",
                    // which is not empty, so the fallback below does not apply.
                    memo = "$p $memo"
                }

                // The placeholder is used only when there is neither a prefix nor a memo.
                return if (TextUtils.isEmpty(memo)) BaseApplication.application.getString(R.string.trans_common_res_id_410) else memo
            }

        };

        // Redeclared abstract here so each constant must supply its own title.
        abstract override fun createTitle(vo: Transaction, isForAccountTransList: Boolean): String?

        fun createOtherTitle(vo: Transaction): String {
            return ""
        }

        // Nullable because CATEGORY returns null for trade types it has no icon for.
        abstract fun createDrawable(context: Context, vo: Transaction, isForAccountTransList: Boolean): Drawable?

        // 获取title第一个字符
        fun getCharacter(vo: Transaction, isForAccountTransList: Boolean): String {
            // Trims characters at or below ' ' from both ends, then keeps the first char. For
            // example, "  Tom " gives start=2 and end=4, so the result is "T". An empty or
            // all-blank title ends with start=end+1, which gives "". The !! throws if createTitle
            // returns null.
            val title = createTitle(vo, isForAccountTransList)!!
            var end = title.length - 1
            var start = 0
            var startFlag = false
            while (start <= end) {
                // Until the first non-blank character is found, this reads from the left end, then
                // it switches to scanning inward from the right.
                val current = title[if (!startFlag) start else end]
                val leftBlank = current <= ' '

                if (!startFlag) {
                    if (!leftBlank) {
                        startFlag = true
                    } else {
                        start++
                    }
                } else {
                    if (!leftBlank) {
                        break
                    }
                    end--
                }
            }

            return title.subSequence(start, end + 1).toString().take(1)
        }


        companion object {

            /**
             * Matches the lowercase key from getName(), such as "category", not the enum
             * constant's own name. The match is case-sensitive, and an unknown key returns null.
             */
            fun findByName(name: String): DefaultCreator? {
                enumValues<DefaultCreator>().forEach{custom->
                    if (custom.mType.getName()==name){
                        return custom
                    }
                }
                return null
            }
        }


    }
}

/**
 * Pairs an icon resource id with a color int for the account icon choice above.
 */
private class AccountIconStyle(var iconResId: Int, var iconColor: Int)
