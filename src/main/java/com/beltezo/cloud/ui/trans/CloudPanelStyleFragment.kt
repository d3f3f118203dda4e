/*
 * Shows a preview of one picker panel style and lets the user adopt it, handing the chosen style
 * key back to the hosting activity as its result. The arguments stored by newInstance are read
 * once in onCreate, which also logs a view event. onViewCreated then shrinks the preview to fit
 * the screen, sets the button's state, picks the preview image and wires the button. The button
 * counts as "in use" when the previewed style equals the currently selected style.
 */
package com.beltezo.cloud.ui.trans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.FragmentCloudPanelStyleBinding
import com.beltezo.data.entity.BookUserEntity.PickerPanelMode
import unnamed.EventTracker
import unnamed.OperationAnalytics
import unnamed.ScreenUtils as ScreenHelper
import unnamed.ToastHelper
import unnamed.dipToPx

class CloudPanelStyleFragment : BaseFragment() {

    private lateinit var binding: FragmentCloudPanelStyleBinding
    private lateinit var dFrom: String
    private lateinit var pickerStyle: String
    private lateinit var selectPickerStyle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty source and the flat mode key for both styles, so
        // an argument-less fragment previews flat mode with its button already shown as in use.
        dFrom = arguments?.getString("extra_key_dfrom") ?: ""
        pickerStyle = arguments?.getString("picker_style") ?: PickerPanelMode.PICKER_PANEL_FLAT_MODE.key
        selectPickerStyle = arguments?.getString("select_picker_style") ?: PickerPanelMode.PICKER_PANEL_FLAT_MODE.key

        EventTracker.logViewWithExtra(String.format("记一笔_记一笔样式_%s_浏览", PickerPanelMode.getValueByKey(pickerStyle)), OperationAnalytics.buildEventJson(dFrom))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCloudPanelStyleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers touch binding, so they must run after onCreateView has inflated it, which
        // onViewCreated guarantees.
        updateExhibitScale()
        refreshUseButton()
        // A key matching none of the three modes leaves whatever image the layout itself declares.
        if (pickerStyle == PickerPanelMode.PICKER_PANEL_FLAT_MODE.key) {
            binding.styleExhibitIv.setImageResource(R.drawable.cloud_panel_flat_exhibit_img)
        } else if (pickerStyle == PickerPanelMode.PICKER_PANEL_DRAWER_MODE.key) {
            binding.styleExhibitIv.setImageResource(R.drawable.cloud_panel_drawer_exhibit_img)
        } else if (pickerStyle == PickerPanelMode.PICKER_PANEL_WHEEL_MODE.key) {
            binding.styleExhibitIv.setImageResource(R.drawable.cloud_panel_wheel_exhibit_img)
        }
        // Tapping marks the style in use, toasts, logs, then returns RESULT_OK with the
        // picker_style extra and closes the host activity; when detached, activity is null and
        // only the button and toast change.
        binding.styleChooseBtn.setOnClickListener {
            binding.styleChooseBtn.alpha = 0.5f
            binding.styleChooseBtn.text = "使用中"
            ToastHelper.show("设置成功")

            EventTracker.logClickWithExtra(
                String.format(
                    "记一笔_记一笔样式_%s_使用",
                    PickerPanelMode.getValueByKey(pickerStyle)
                ),
                OperationAnalytics.buildEventJson(dFrom)
            )

            activity?.run {
                val intent = Intent().apply {
                    putExtra("picker_style", pickerStyle)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    fun refreshUseButton() {
        if (pickerStyle == selectPickerStyle) {
            binding.styleChooseBtn.alpha = 0.5f
            binding.styleChooseBtn.text = "使用中"
        } else {
            binding.styleChooseBtn.alpha = 1f
            binding.styleChooseBtn.text = "使用"
        }
    }

    /**
     * Scales the preview down so its width plus margins fit the space left after 196dp of side
     * padding. In dp terms a 360dp-wide screen gives (360 − 196) / (440 + 68) = 164 / 508 ≈ 0.32;
     * a result of 1 or more leaves the view untouched.
     */
    fun updateExhibitScale() {
        //获取屏幕宽度px值
        activity ?: return
        val screenWidth = ScreenHelper.getScreenWidth(context)
        //减去两侧间距后，除以展示图宽度与其两侧边距之和，得到缩放值
        val space = screenWidth - requireActivity().dipToPx(196f)
        val scaleX: Float = space.toFloat() / (requireActivity().dipToPx(299f + 141f) + requireActivity().dipToPx(34f * 2)) // 展示图宽度 + 两侧各34dp边距
        //小于1f时才应用缩放值，不做放大
        if (scaleX < 1f) {
            //上下边距调为0，使之与缩放后的容器贴合
            (binding.styleExhibitIv.layoutParams as LinearLayout.LayoutParams).let {
                // View scaling only transforms drawing and keeps the original layout bounds, so
                // the vertical margins are dropped to reduce the empty space around the shrunken
                // image.
                it.topMargin = 0
                it.bottomMargin = 0
                binding.styleExhibitIv.layoutParams = it
            }
            binding.styleExhibitIv.let {
                //重设缩放系数
                binding.styleExhibitIv.scaleX = scaleX
                binding.styleExhibitIv.scaleY = scaleX
                //重新请求布局
                binding.styleExhibitIv.requestLayout()
            }
        }
    }

    companion object {
        /**
         * The argument keys must match those read in onCreate, or the fragment silently falls back
         * to its defaults.
         */
        fun newInstance(dFrom: String, pickerStyle: String, selectPickerStyle: String) = CloudPanelStyleFragment().apply {
            arguments = Bundle().apply {
                putString("extra_key_dfrom", dFrom)
                putString("picker_style", pickerStyle)
                putString("select_picker_style", selectPickerStyle)
            }
        }
    }
}
