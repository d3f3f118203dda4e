package com.beltezo.biz.basicdatamanagement.fragment

import android.os.Bundle
import android.view.View
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.MemberViewModel
import com.beltezo.trans.R
import unnamed.TagIconInfo
import unnamed.ToastUtils
import unnamed.bundleOf

/**
 * Adds or edits a member (basic data type 4), as ProjectEditFragmentV12 does for projects; labels
 * and messages are the member ones SettingEditCommonActivity uses.
 */
class MemberEditFragmentV12 : BasicDataEditUIFragmentV12() {

    companion object {
        fun newInstance(memberId: Long) = MemberEditFragmentV12().apply {
            arguments = bundleOf("basic_data_id" to memberId)
        }
    }

    private val viewModel = ViewModelUtil.fragmentViewModel(
        this,
        MemberViewModel::class,
        BasicDataViewModelFactory.getInstance()
    )

    private val memberViewModel: MemberViewModel
        get() = viewModel.value

    override fun onIconPicked(iconInfo: String?) {
        val pair = TagIconInfo.resolveIcon(iconInfo)
        showIcon(pair.first, pair.second)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isNewItem) {
            onIconPicked(null)
        } else {
            memberViewModel.getMemberById(basicDataId).observe(viewLifecycleOwner) { member ->
                if (member == null) {
                    activity?.finish()
                    return@observe
                }
                bindData(member.name, member.iconName, member.iconRes, member.iconText)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameLabel.setText(R.string.trans_common_res_id_576)
        nameEditText.setHint(R.string.SettingEditCommonActivity_res_id_39)
        iconCell.setTitle(R.string.trans_common_res_id_577)
    }

    override fun save() {
        val name = nameEditText.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.showToast(R.string.trans_common_res_id_586)
            return
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.showToast(R.string.trans_common_res_id_587)
            return
        }
        val result = if (isNewItem) {
            memberViewModel.addMember(name, iconName)
        } else {
            memberViewModel.updateMember(basicDataId, name, iconName)
        }
        result.observe(this) { pair ->
            pair?.let { finishWithResult(it.first, it.second) }
        }
    }
}
