/*
 * Lets the user edit a shop name passed in through the "extra.name" extra and save it through
 * EditShopNameVM. onCreate fills the field with the current name, puts the cursor at its end,
 * gives it focus and starts observing saveResult. The custom save action in the toolbar checks the
 * text, logs a click and asks the view model to save. When the view model reports true, a toast is
 * shown and the screen closes; a false or null result does nothing here.
 */
package com.beltezo.bizbook.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.ShopNameEditActivityBinding
import com.beltezo.trans.R as TransR
import unnamed.EventTracker
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewThemeHelper

class EditShopNameActivity : BaseToolBarActivity() {
    private lateinit var binding: ShopNameEditActivityBinding

    private val viewModel by ViewModelUtil.activityViewModel(this, EditShopNameVM::class)

    companion object {
        // The extra key must match the one onCreate reads, or the field opens empty.
        fun start(context: Context, shopName: String) {
            val intent = Intent(context, EditShopNameActivity::class.java)
            intent.putExtra("extra.name", shopName)
            context.startActivity(intent)
        }
    }

    /**
     * Only an explicit true closes the screen; null or false leaves it open so the user can try
     * again.
     */
    private fun onSaveResult(isSuccess: Boolean?) {
        if (isSuccess == true) {
            ToastUtils.show("保存成功")
            finish()
        }
    }

    private fun onSaveClicked(view: View) {
        val shopName = binding.shopNameEt.text.toString()
        // Only an empty string is rejected, and the field's hint is reused as the toast text; a
        // name made only of spaces is not empty and goes on to be saved.
        if (shopName.isEmpty()) {
            ToastUtils.show(binding.shopNameEt.hint)
            return
        }
        EventTracker.logClickEvent(EventTracker.prefixWithBookName("_店铺设置_店铺名称_保存"))
        viewModel.modifyShopName(shopName)
    }

    /**
     * Builds one save action with a tinted icon and label, and sets its click listener on the
     * custom view itself, so taps on that view call onSaveClicked directly.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuItem = ToastParams(this, 1, "保存")
        // 创建自定义菜单项视图
        val actionView = View.inflate(this, R.layout.menu_action_view, null)
        val actionIv = actionView.findViewById<ImageView>(R.id.actionIv)
        val actionTv = actionView.findViewById<TextView>(R.id.actionTv)
        val color = ContextCompat.getColor(this, R.color.color_h)
        val drawable = ContextCompat.getDrawable(this, TransR.drawable.icon_add_trans_save)
        val tintDrawable = ViewThemeHelper.tintDrawable(this, drawable, color)
        actionIv.setImageDrawable(tintDrawable)
        actionTv.setTextColor(ViewThemeHelper.getTintColorStateList(color))
        actionTv.text = "保存"
        menuItem.customView = actionView
        actionView.setOnClickListener { onSaveClicked(it) }
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    private fun observeSaveResult() {
        viewModel.saveResult.observe(this) {
            onSaveResult(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShopNameEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the extra is missing, the field starts empty instead of failing.
        val shopName = intent.getStringExtra("extra.name") ?: ""
        binding.shopNameEt.setText(shopName, TextView.BufferType.NORMAL)
        // Moves the cursor to the end of the text: a five-character name puts the selection at
        // index 5.
        binding.shopNameEt.setSelection(binding.shopNameEt.length())
        binding.shopNameEt.requestFocus()
        observeSaveResult()
    }
}
