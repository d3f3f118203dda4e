package unnamed

import com.pritaro.ui.R

/** Drawable ids of the shared icon set (com.pritaro.ui), grouped as the screens name them. */
object DrawableResources {

    object CommonIcons {
        val back = R.drawable.back
        val close = R.drawable.close
        val add = R.drawable.add
        val more = R.drawable.more
        val filtered = R.drawable.filtered
        val search = R.drawable.search
        val image = R.drawable.image
        val scan = R.drawable.scan
        val camera = R.drawable.camera
        val secondOptionIcon = R.drawable.camera
        val calender = R.drawable.calender
        val memo = R.drawable.memo
        val copy = R.drawable.copy
        val account = R.drawable.account
        val like = R.drawable.like
        val idCard = R.drawable.id_card
        val trashCan = R.drawable.trash_can
        val plusCircle = R.drawable.plus_circle
        val transType = R.drawable.trans_type
        val transOption = R.drawable.trans_option
        val sealBook = R.drawable.seal_book
        val bookSetting = R.drawable.book_setting
        val bookDefault = R.drawable.book_default
        val bookLoading1 = R.drawable.book_loading1
        val fileOperate = R.drawable.file_operate
        val customerService = R.drawable.customer_service
        val minusCircle = R.drawable.minus_circle
        val creditCard = R.drawable.credit_card
        val customer = R.drawable.customer
        val shop = R.drawable.shop
        val starSquare = R.drawable.star_square
    }

    object AssistIcons {
        val assistArrowRight = R.drawable.assist_arrow_right
        val assistArrowRightSmall = R.drawable.assist_arrow_right_small
        val assistArrowDown = R.drawable.assist_arrow_down
        val assistArrowDownSmall = R.drawable.assist_arrow_down_small
        val assistArrowUp = R.drawable.assist_arrow_up
        val assistClose = R.drawable.assist_close
        val assistCloseCircle = R.drawable.assist_close_circle
        val assistOrangeClose = R.drawable.assist_orange_close
        val assistTick = R.drawable.assist_tick
        val assistAddCircle = R.drawable.assist_add_circle
        val assistAddSmall = R.drawable.assist_add_small
        val assistTriangleDown = R.drawable.assist_triangle_down
        val assistTriangleDownSquare = R.drawable.assist_triangle_down_square
        val assistSearch = R.drawable.assist_search
        val assistMenu = R.drawable.assist_menu
        val assistRefresh = R.drawable.assist_refresh
    }

    object Icons {
        val edit = R.drawable.edit1
        val dragSort = R.drawable.sort
        val eyeClose = R.drawable.eye_close
        val checkMark = R.drawable.check
        val arrow = R.drawable.arrow_right
        val expandArrow = R.drawable.assist_arrow_down
        val ghostButtonIcon = R.drawable.add
    }

    object DialogIcons {
        val dialogWarn = R.drawable.dialog_warn
        val dialogSuccess = R.drawable.dialog_success
        val dialogFail = R.drawable.dialog_fail
    }

    object BananaIcons {
        val BananaBill20 = R.drawable.banana_bill_20
    }

    object ProjectIcons {
        val project = R.drawable.project
    }
}
