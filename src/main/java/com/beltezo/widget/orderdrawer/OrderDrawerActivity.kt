/*
 * Hosts the order/filter menu as a standalone, dimmed screen that edits an OrderModel and returns
 * it to the caller. Launcher.start puts the model and an account-mode flag into the intent.
 * initViews binds the model to OrderMenuLayout and, in account mode, also builds two menu
 * configurations. When the layout saves, the edited model goes back under the same extra key with
 * RESULT_OK. Back presses and touches that end near the left edge also close the screen.
 */
package com.beltezo.widget.orderdrawer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.model.OrderMenu
import com.beltezo.model.OrderMenuConfig
import com.beltezo.model.OrderModel
import com.beltezo.trans.R
import unnamed.OrderDrawerMenuNames
import unnamed.OrderDrawerSymbols
import unnamed.ToastUtil
import unnamed.StatusBarUtils.addStatusBarPadding
import unnamed.dimensionToPx

/**
 * 独立的筛选/排序页Activity
 */
class OrderDrawerActivity : BaseToolBarActivity() {

    /**
     * Assigned in initViews and null until then, so the safe calls below do nothing before the
     * layout exists.
     */
    private var menuLayout: OrderMenuLayout? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.isTitleEnabled = false
        stateHelper.isHomeEnabled = true
    }

    // 记录触摸时的X坐标
    private var touchStartX: Float = 0f

    /**
     * The menu layout gets the first chance to consume back; the default close is skipped only
     * when handleBackPress returns true.
     */
    override fun onBackPressed() {
        if (menuLayout?.handleBackPress() == true) return
        super.onBackPressed()

    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed. DOWN and MOVE both
     * overwrite touchStartX, so on UP it holds the last reported X rather than the start point,
     * and the screen closes if that X is below dimensionToPx(72f).
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> touchStartX = it.rawX
                MotionEvent.ACTION_MOVE -> touchStartX = it.rawX
                MotionEvent.ACTION_UP -> {
                    val touchSlop = mContext.dimensionToPx(72f)
                    if (touchStartX < touchSlop) finish() // 在左侧区域抬起时关闭页面
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_drawer)
        initViews()
    }


    private fun initViews() {
        adjustContentPadding()
        addStatusBarPadding(findViewById(R.id.head_bar_fl))
        configureWindow()
        menuLayout = findViewById(R.id.order_menu_layout)
        // Registered before the intent is checked, and the result uses the same extra key that the
        // launcher writes.
        menuLayout?.setSaveListener(object : OrderMenuLayout.SaveListener {
            override fun onSave(model: OrderModel) {
                val intent = Intent().apply {
                    putExtra("extra_order_model_config", model)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        val orderModel = intent.getSerializableExtra("extra_order_model_config") as? OrderModel
        // A missing or wrong-typed model ends the screen without setting a result, so the caller
        // receives RESULT_CANCELED.
        if (orderModel == null) {
            ToastUtil.toast("参数错误")
            finish()
            return
        }
        val isAccountMode = intent.getBooleanExtra("extra_is_account_mode", false)
        // Outside account mode, the layout is bound with the model alone and no custom menu.
        if (!isAccountMode) {
            menuLayout?.bindOrderModel(orderModel)
            return
        }
        // The first label is timeLabel when orderSymbol is any of the five period symbols and
        // nameLabel otherwise, followed by out, in and total. The secondary config always uses
        // time, out and in.
        val primaryConfig =
            OrderMenuConfig(
                arrayListOf(
                    when (orderModel.orderSymbol) {
                        OrderDrawerSymbols.yearSymbol, OrderDrawerSymbols.seasonSymbol, OrderDrawerSymbols.monthSymbol,
                        OrderDrawerSymbols.weekSymbol, OrderDrawerSymbols.daySymbol -> {
                            OrderDrawerMenuNames.timeLabel
                        }

                        else -> {
                            OrderDrawerMenuNames.nameLabel
                        }
                    },
                    OrderDrawerMenuNames.outLabel,
                    OrderDrawerMenuNames.inLabel,
                    OrderDrawerMenuNames.totalLabel
                )
            )
        val secConfig =
            OrderMenuConfig(
                arrayListOf(
                    OrderDrawerMenuNames.timeLabel,
                    OrderDrawerMenuNames.outLabel,
                    OrderDrawerMenuNames.inLabel
                )
            )

        val menu = OrderMenu(primaryConfig, secConfig)
        menuLayout?.bindOrderModel(orderModel, menu)
    }

    private fun configureWindow() {
        val layoutParams = window.attributes
        // dimAmount only takes effect together with FLAG_DIM_BEHIND; 0.5 darkens whatever lies
        // behind this window by half.
        layoutParams.dimAmount = 0.5f
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /** 启动筛选页：传入模型与是否账户模式，并以 requestCode 接收结果。 */
    companion object Launcher {

        /**
         * The result comes back to the caller's onActivityResult with this requestCode.
         */
        fun start(context: Activity, requestCode: Int, orderModel: OrderModel, isAccountMode: Boolean) {
            val intent = Intent(context, OrderDrawerActivity::class.java).apply {
                putExtra("extra_order_model_config", orderModel)
                putExtra("extra_is_account_mode", isAccountMode)
            }
            context.startActivityForResult(intent, requestCode)
        }

    }

}
