/*
 * Settings page for one basic-data type, chosen by the "data_type" argument read in onCreate.
 * onActivityCreated creates the SettingViewModel and observes the loaded BasicDataViewConfig.
 * onSettingsLoaded stores that config and mirrors it into the sort check cells and the icon and
 * hierarchy switches. Each user toggle replaces the stored config with a changed copy, sets
 * hasPendingChanges and passes the new config to a tracking call. On back, pending changes are
 * saved, and the page closes once the save returns a result.
 */
package com.beltezo.biz.basicdatamanagement.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.SettingViewModel
import com.beltezo.trans.R
import com.beltezo.trans.databinding.BasicDataSettingV12Binding
import unnamed.BasicDataViewConfig
import unnamed.CheckCellGroup
import unnamed.bundleOf

/**
 * 基础数据设置页
 */
class BasicDataSettingFragmentV12 : BaseFragment() {
    private lateinit var binding: BasicDataSettingV12Binding
    private lateinit var settingViewModel: SettingViewModel

    /**
     * Defaults to 0 when the argument is missing.
     */
    private var dataType = 0

    /** 配置现在的状态，点击复选框或开关时会被改变 */
    private var settings: BasicDataViewConfig? = null

    /**
     * Set by any user toggle and never cleared; while it is set, back starts a save instead of the
     * default handling.
     */
    private var hasPendingChanges = false

    override fun isBackIntercepted(): Boolean {
        // Returning true consumes the back press; saveAndExit then closes the activity instead of
        // the base handling.
        if (hasPendingChanges) {
            saveAndExit()
            return true
        }
        return super.isBackIntercepted()
    }

    /** 设置加载好后会被调用，这时更新各单元格的状态 */
    private fun onSettingsLoaded(settings: BasicDataViewConfig?) {
        settings ?: return
        this.settings = settings

        // The two sort cells are kept opposite: sortByName true checks the alphabet cell and
        // unchecks the custom one.
        binding.sortByCustomCheckCell.setChecked(settings.sortByName.not())
        binding.sortByAlphabetCheckCell.setChecked(settings.sortByName)
        binding.showIconSwitchCell.setChecked(settings.showIcon, false)

        // The hierarchy switch and its title are used only when hierarchySupported is true;
        // otherwise a not-supported cell is shown in its place.
        if (settings.hierarchySupported) {
            binding.showHierarchySwitchCell.visibility = View.VISIBLE
            binding.hierarchyNotSupportCell.visibility = View.GONE
            binding.showHierarchySwitchCell.setChecked(settings.showHierarchy, false)
            updateSortTitle()
        } else {
            binding.showHierarchySwitchCell.visibility = View.GONE
            binding.hierarchyNotSupportCell.visibility = View.VISIBLE
        }
    }

    private fun updateSortTitle() {
        val settings = settings ?: return
        // The switch title follows showHierarchy and is refreshed on load and again after each
        // toggle of that switch.
        val title = if (settings.showHierarchy) {
            R.string.trans_common_res_id_396
        } else {
            R.string.trans_common_res_id_397
        }
        binding.showHierarchySwitchCell.apply {
            setPrimaryTitle(title)
            refreshViews()
        }
    }

    /** 保存当前配置后关闭页面；尚未加载配置时直接关闭 */
    private fun saveAndExit() {
        val s = settings
        // Before any config has loaded there is nothing to save, so the page simply closes.
        if (s == null) {
            activity?.finish()
        } else {
            // Observed with the fragment itself as owner, not with the view lifecycle.
            settingViewModel.saveViewConfig(dataType, s).observe(this) {
                onSaveFinished(it)
            }
        }
    }

    private fun onSaveFinished(result: Boolean?) {
        // A null result leaves the page open; any non-null value, true or false, closes it.
        result ?: return
        activity?.finish()
    }

    private fun observeSettings() {
        settingViewModel.loadViewConfigs(dataType).observe(viewLifecycleOwner) {
            onSettingsLoaded(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before observeSettings, which uses settingViewModel.
        settingViewModel = ViewModelProvider(this, BasicDataViewModelFactory.getInstance()).get(SettingViewModel::class.java)
        observeSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUserVisible(true)
        dataType = arguments?.getInt("data_type") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BasicDataSettingV12Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cells = arrayOf(binding.sortByCustomCheckCell, binding.sortByAlphabetCheckCell)
        // Like the switch listeners below, this callback acts only after settings have loaded, so
        // earlier clicks change nothing.
        CheckCellGroup.bindCheckCells(cells) { inputCell ->
            settings?.let { s ->
                if (inputCell == binding.sortByCustomCheckCell) {
                    // 自定义排序
                    settings = s.copy(sortByName = false)
                    hasPendingChanges = true
                } else if (inputCell == binding.sortByAlphabetCheckCell) {
                    // 按名称
                    settings = s.copy(sortByName = true)
                    hasPendingChanges = true
                }
                // The tracking call receives the copy that was just updated.
                settingViewModel.trackSortModeToggle(dataType, settings)
            }
        }

        binding.showIconSwitchCell.setOnCheckedChangeListener {
            settings?.let { s ->
                settings = s.copy(showIcon = it)
                hasPendingChanges = true
                settingViewModel.trackVisibilityIconToggle(dataType, settings)
            }
        }

        binding.showHierarchySwitchCell.setOnCheckedChangeListener {
            settings?.let { s ->
                settings = s.copy(showHierarchy = it)
                hasPendingChanges = true
                updateSortTitle()
                settingViewModel.trackHierarchyToggle(dataType, settings)
            }
        }
    }

    companion object {
        /**
         * The type stored under "data_type" is what onCreate reads back into dataType.
         */
        fun newInstance(type: Int) = BasicDataSettingFragmentV12().apply {
            this.arguments = bundleOf("data_type" to type)
        }
    }
}
