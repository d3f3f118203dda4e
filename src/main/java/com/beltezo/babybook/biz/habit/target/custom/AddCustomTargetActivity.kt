/*
 * Lets the user name a custom target and pick its icon, then hands both to AddCustomViewModel for
 * saving. The icon picker is started with request code 1, and its result replaces iconName and
 * refreshes the preview. The toolbar menu item runs name validation before addTarget2 is called.
 * The screen closes only when targetLiveData emits a non-null target; errors and progress are
 * reported by the view model, not here.
 */
package com.beltezo.babybook.biz.habit.target.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import coil.load
import com.zenlanix.lib.base.R
import com.beltezo.babybook.databinding.ActivityAddCustomTargetBinding
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.activity.AddOrEditBasicDataIconActivityV12
import org.json.JSONObject
import unnamed.ToastParams
import unnamed.HabitIconRegistry
import unnamed.EventTracker2
import unnamed.ToastUtil

class AddCustomTargetActivity : BaseToolBarActivity() {

    companion object

    private val viewModel: AddCustomViewModel by ViewModelUtil.activityViewModel(this, AddCustomViewModel::class)

    private lateinit var binding: ActivityAddCustomTargetBinding
    /**
     * Default icon key. It is sent as the target's icon and also passed to the picker as the
     * current choice.
     */
    private var iconName: String = "icon_qtzx"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddCustomTargetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("自定义目标")
        setMenuIconRes(R.drawable.icon_search_frame_copy_v12)

        // The picker's answer arrives in onActivityResult under request code 1, the same code
        // checked there.
        binding.iconSelectLy.setOnClickListener {
            val intent = Intent(mContext, AddOrEditBasicDataIconActivityV12::class.java).apply {
                putExtra("extra.disableCustom", true)
                putExtra("iconName", iconName)
            }
            startActivityForResult(intent, 1)
        }

        refreshIcon()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored. A missing or empty iconName also
        // keeps the previous icon, so iconName never becomes empty.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                val icon = data?.getStringExtra("iconName")
                if (!icon.isNullOrEmpty()) {
                    iconName = icon
                    refreshIcon()
                }
            }
        }
    }

    // The toolbar menu item saves the target
    override fun onCustomMenuClick(params: ToastParams?) {
        super.onCustomMenuClick(params)
        submitTarget()
    }

    private fun refreshIcon() {
        // If the registry returns -1 for an unknown key, the image view keeps whatever it showed
        // before.
        val resId = HabitIconRegistry.getIconResId(iconName)
        if (resId != -1) {
            binding.iconIv.load(resId)
        }
    }

    private fun submitTarget() {
        val name = binding.inputEt.text.toString()
        // Whitespace-only input is rejected too: "  " is not empty but trims to "".
        if (TextUtils.isEmpty(name) || name.trim() == "") {
            ToastUtil.show("目标名称不能为空")
            return
        }
        // Length is measured on the untrimmed text, so spaces count. For example, "ab   cdf" has 8
        // characters and is refused.
        if (name.length > 6) {
            ToastUtil.show("目标名称不超过6个字哦~")
            binding.inputEt.requestFocus()
            return
        }
        val params = JSONObject().apply { put("text", name) }
        EventTracker2.logClickWithExtra("首页_习惯打卡_添加目标_保存", params.toString())
        // The category is always the same fixed value for targets created on this screen.
        viewModel.addTarget2(name, "自定义", iconName)
    }

    private fun observeViewModel() {
        // Only a non-null target closes the screen, so after a failure the user can edit the name
        // and save again.
        viewModel.targetLiveData.observe(this) { targetVo ->
            if (targetVo != null) {
                ToastUtil.show("添加成功")
                finish()
            }
        }
    }

}
