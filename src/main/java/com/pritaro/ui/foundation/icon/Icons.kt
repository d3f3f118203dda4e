/*
 * Groups drawable resource ids into nested objects by icon family, so callers write
 * Icons.Function.searchIcon() and get back the Int from an R.drawable constant. Each accessor is a
 * plain function with no state, so call order never matters. Some families share drawables: Form
 * and Function both map accountIcon and memoIcon to the same resources. Same-named Assist
 * accessors instead resolve to separate assist_-prefixed drawables. TabBar and Navigation are
 * declared with no members.
 */
package com.pritaro.ui.foundation.icon

import androidx.compose.runtime.internal.StabilityInferred
import com.pritaro.ui.R

@StabilityInferred(parameters = 1)
object Icons {

    /**
     * Every accessor here returns a drawable whose name carries the assist_ prefix, so
     * Assist.closeIcon and Function.closeIcon yield different images despite sharing a name.
     */
    @StabilityInferred(parameters = 1)
    object Assist {
        fun addIcon() = R.drawable.assist_add

        fun addCircleIcon() = R.drawable.assist_add_circle

        fun addSmallIcon() = R.drawable.assist_add_small

        fun arrowDownIcon() = R.drawable.assist_arrow_down

        fun arrowDownSmallIcon() = R.drawable.assist_arrow_down_small

        fun arrowRightIcon() = R.drawable.assist_arrow_right

        fun arrowRightSmallIcon() = R.drawable.assist_arrow_right_small

        fun arrowUpIcon() = R.drawable.assist_arrow_up

        fun closeIcon() = R.drawable.assist_close

        fun closeCircleIcon() = R.drawable.assist_close_circle

        fun editIcon() = R.drawable.assist_edit

        fun eyeIcon() = R.drawable.assist_eye

        fun eyeCloseIcon() = R.drawable.assist_eye_close

        fun helpIcon() = R.drawable.assist_help

        fun imageIcon() = R.drawable.assist_image

        fun menuIcon() = R.drawable.assist_menu

        fun orangeCloseIcon() = R.drawable.assist_orange_close

        fun refreshIcon() = R.drawable.assist_refresh

        fun searchIcon() = R.drawable.assist_search

        fun tickIcon() = R.drawable.assist_tick

        fun triangleDownIcon() = R.drawable.assist_triangle_down

        fun triangleDownSquareIcon() = R.drawable.assist_triangle_down_square
    }

    /**
     * Declares no accessors, so Icons.TabBar can be referenced but offers nothing to call.
     */
    @StabilityInferred(parameters = 1)
    object TabBar

    /**
     * accountIcon and memoIcon return the same ids as the Function accessors of the same names, so
     * editing R.drawable.account or R.drawable.memo changes both families at once.
     */
    @StabilityInferred(parameters = 1)
    object Form {
        //表单类图标
        fun accountIcon() = R.drawable.account

        fun amountIcon() = R.drawable.amount

        fun category2Icon() = R.drawable.category2

        fun exchangeIcon() = R.drawable.exchange

        fun member1Icon() = R.drawable.member1

        fun memoIcon() = R.drawable.memo

        fun projectIcon() = R.drawable.project

        fun timeIcon() = R.drawable.time
    }

    /**
     * Empty like TabBar.
     */
    @StabilityInferred(parameters = 1)
    object Navigation

    /**
     * Holds one accessor whose name mirrors the drawable name banana_bill_20.
     */
    @StabilityInferred(parameters = 1)
    object BananaBill {
        fun bananaBill20Icon() = R.drawable.banana_bill_20
    }

    /**
     * After walletIcon the accessors start again alphabetically from accountIcon, so search the
     * whole object before adding a name. Accessor names do not always match the drawable name
     * exactly.
     */
    @StabilityInferred(parameters = 1)
    object Function {
        //流程功能类图标
        fun imageSubscriptionIcon() = R.drawable.image_subscription

        fun likeIcon() = R.drawable.like

        /**
         * Same drawable as Form.memoIcon.
         */
        fun memoIcon() = R.drawable.memo

        fun menuCheckIcon() = R.drawable.menu_check

        fun messageIcon() = R.drawable.message

        fun minusCircleIcon() = R.drawable.minus_circle

        fun moreIcon() = R.drawable.more

        fun moreCircleIcon() = R.drawable.more_circle

        fun plusCircleIcon() = R.drawable.plus_circle

        fun recyclerCanIcon() = R.drawable.recycler_can

        fun scanIcon() = R.drawable.scan

        fun searchIcon() = R.drawable.search

        fun settingIcon() = R.drawable.setting

        fun shareIcon() = R.drawable.share

        fun shopIcon() = R.drawable.shop

        fun starSquareIcon() = R.drawable.star_square

        fun transOptionIcon() = R.drawable.trans_option

        fun transTypeIcon() = R.drawable.trans_type

        fun trashCanIcon() = R.drawable.trash_can

        fun unlockIcon() = R.drawable.unlock

        fun userRibbonIcon() = R.drawable.user_ribbon

        fun walletIcon() = R.drawable.wallet

        /**
         * Same drawable as Form.accountIcon.
         */
        fun accountIcon() = R.drawable.account

        fun addIcon() = R.drawable.add

        fun backIcon() = R.drawable.back

        fun bookDefaultIcon() = R.drawable.book_default

        /**
         * The drawable name carries a trailing 1 that the accessor name drops, so renaming the
         * resource means editing this reference by hand.
         */
        fun bookLoadingIcon() = R.drawable.book_loading1

        fun bookSettingIcon() = R.drawable.book_setting

        fun calenderIcon() = R.drawable.calender

        fun cameraIcon() = R.drawable.camera

        fun closeIcon() = R.drawable.close

        /**
         * Accessor drops the trailing 2 of cloud_sync2.
         */
        fun cloudSyncIcon() = R.drawable.cloud_sync2

        fun collapseIcon() = R.drawable.collapse

        fun consultingServiceIcon() = R.drawable.consulting_service

        fun copyPlusIcon() = R.drawable.copy_plus

        fun copyTransferIcon() = R.drawable.copy_transfer

        fun creditCardIcon() = R.drawable.credit_card

        fun customerIcon() = R.drawable.customer

        fun customerServiceIcon() = R.drawable.customer_service

        fun dateIcon() = R.drawable.date

        /**
         * Accessor drops the trailing 1 of edit1.
         */
        fun editIcon() = R.drawable.edit1

        fun eyeIcon() = R.drawable.eye

        fun eyeCloseIcon() = R.drawable.eye_close

        fun eyeFoldIcon() = R.drawable.eye_fold

        fun feedbackIcon() = R.drawable.feedback

        fun filterIcon() = R.drawable.filter

        fun filteredIcon() = R.drawable.filtered

        fun imageIcon() = R.drawable.image
    }

    /**
     * Result icons, each backed by a dialog_-prefixed drawable.
     */
    @StabilityInferred(parameters = 1)
    object Dialog {
        fun failIcon() = R.drawable.dialog_fail

        fun successIcon() = R.drawable.dialog_success

        fun warnIcon() = R.drawable.dialog_warn
    }
}
