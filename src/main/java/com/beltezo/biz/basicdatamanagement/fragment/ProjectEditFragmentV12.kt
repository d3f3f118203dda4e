/*
 * Creates or edits a project on top of BasicDataEditUIFragmentV12, filling in and reading its name
 * field, icon cell, isNewItem, basicDataId and iconName. newInstance stores the project id under
 * "basic_data_id". onActivityCreated either shows a default icon for a new item or loads the
 * existing project and binds its name and icon. save checks the trimmed name, adds or updates the
 * project through ProjectViewModel, and finishes with the id and name the view model returns.
 */
package com.beltezo.biz.basicdatamanagement.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.ProjectViewModel
import com.beltezo.trans.R
import unnamed.EventTracker6
import unnamed.TagInfo
import unnamed.ToastUtils
import unnamed.bundleOf

class ProjectEditFragmentV12 : BasicDataEditUIFragmentV12() {

    companion object {
        fun newInstance(projectId: Long) = ProjectEditFragmentV12().apply {
            arguments = bundleOf("basic_data_id" to projectId)
        }
    }

    private val viewModel = ViewModelUtil.fragmentViewModel(
        this,
        ProjectViewModel::class,
        BasicDataViewModelFactory.getInstance()
    )

    private val projectViewModel: ProjectViewModel
        get() = viewModel.value

    override fun onIconPickerLaunched() {
        // The icon click is tracked only while creating a new project.
        if (isNewItem) {
            EventTracker6.logClickEvent("新建项目_图标")
        }
    }

    override fun onIconPicked(iconInfo: String?) {
        // The resolved pair's first and second values go to showIcon in that order.
        val pair = TagInfo.resolveIcon(iconInfo)
        showIcon(pair.first, pair.second)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isNewItem) {
            // New items load nothing and show the icon TagInfo.resolveIcon gives for a null input.
            // Existing items are read by basicDataId.
            onIconPicked(null)
        } else {
            loadProject()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameLabel.setText(R.string.trans_common_res_id_574)
        nameEditText.setHint(R.string.basic_data_add_project_input_hint)
        iconCell.setTitle(R.string.trans_common_res_id_575)
        // Only afterTextChanged acts: empty text brings the hint back and any text clears it.
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    nameEditText.setHint(R.string.basic_data_add_project_input_hint)
                } else {
                    nameEditText.setHint(null)
                }
            }
        })
    }

    override fun save() {
        // Surrounding whitespace is trimmed, so a blank name fails the empty check. Emptiness is
        // checked before isExceeded, so each case gets its own toast.
        val name = nameEditText.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.showToast(R.string.trans_common_res_id_584)
            return
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.showToast(R.string.trans_common_res_id_585)
            return
        }
        if (isNewItem) {
            createProject(name)
        } else {
            updateProject(name)
        }
    }

    /**
     * 创建项目
     */
    private fun createProject(projectName: String) {
        // Saves the current iconName with the trimmed name and observes the result with the
        // fragment itself as owner.
        projectViewModel.addProject(
            projectName,
            iconName
        ).observe(this) {
            onProjectPairSaved(it)
        }
    }

    /**
     * A null result leaves the screen open; otherwise the Number id becomes a Long, so an Int 7 is
     * passed as 7L.
     */
    private fun onProjectPairSaved(projectPair: Pair<Number, String>?) {
        if (projectPair == null) {
            return
        }
        finishWithResult(
            projectPair.first.toLong(),
            projectPair.second
        )
    }

    /**
     * 加载项目
     */
    private fun loadProject() {
        projectViewModel.getProjectById(basicDataId)
            .observe(viewLifecycleOwner) { projectInfo ->
                if (projectInfo == null) {
                    // If no project exists for basicDataId, the host activity closes instead of
                    // showing empty fields.
                    activity?.finish()
                    return@observe
                }
                bindData(
                    projectInfo.tagName,
                    projectInfo.iconName,
                    projectInfo.iconResId,
                    projectInfo.iconUrl
                )
            }
    }

    /**
     * 更新项目
     */
    private fun updateProject(
        projectName: String
    ) {
        // Updates the project under basicDataId with the new name and the current iconName.
        projectViewModel.updateProject(
            basicDataId,
            projectName,
            iconName
        ).observe(this) {
            onProjectPairChanged(it)
        }
    }

    /**
     * Same handling as a save: null does nothing, and otherwise the screen finishes with the
     * returned id and name.
     */
    private fun onProjectPairChanged(projectPair: Pair<Number, String>?) {
        projectPair?.let {
            finishWithResult(
                it.first.toLong(),
                it.second
            )
        }
    }
}
