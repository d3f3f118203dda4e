package com.beltezo.biz.basicdatamanagement.fragment

import android.os.Bundle
import android.view.View
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.CorporationViewModel
import com.beltezo.trans.R
import unnamed.CorporationInfo
import unnamed.ToastUtils
import unnamed.bundleOf

/**
 * Adds or edits a corporation (basic data type 5), as ProjectEditFragmentV12 does for projects; labels
 * and messages are the corporation ones SettingEditCommonActivity uses.
 */
class CorporationEditFragmentV12 : BasicDataEditUIFragmentV12() {

    companion object {
        fun newInstance(corporationId: Long) = CorporationEditFragmentV12().apply {
            arguments = bundleOf("basic_data_id" to corporationId)
        }
    }

    private val viewModel = ViewModelUtil.fragmentViewModel(
        this,
        CorporationViewModel::class,
        BasicDataViewModelFactory.getInstance()
    )

    private val corporationViewModel: CorporationViewModel
        get() = viewModel.value

    override fun onIconPicked(iconInfo: String?) {
        val pair = CorporationInfo.resolveIcon(iconInfo)
        showIcon(pair.first, pair.second)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isNewItem) {
            onIconPicked(null)
        } else {
            corporationViewModel.getCorporationById(basicDataId).observe(viewLifecycleOwner) { corporation ->
                if (corporation == null) {
                    activity?.finish()
                    return@observe
                }
                bindData(corporation.corporationName, corporation.iconName, corporation.iconResId, corporation.iconText)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameLabel.setText(R.string.trans_common_res_id_570)
        nameEditText.setHint(R.string.SettingEditCommonActivity_res_id_24)
        iconCell.setTitle(R.string.trans_common_res_id_571)
    }

    override fun save() {
        val name = nameEditText.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.showToast(R.string.trans_common_res_id_580)
            return
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.showToast(R.string.trans_common_res_id_581)
            return
        }
        val result = if (isNewItem) {
            corporationViewModel.addCorporation(name, iconName)
        } else {
            corporationViewModel.updateCorporation(basicDataId, name, iconName)
        }
        result.observe(this) { pair ->
            pair?.let { finishWithResult(it.first, it.second) }
        }
    }
}
