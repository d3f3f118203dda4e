/*
 * Shows a privacy settings screen whose cells report whether location, camera, storage and
 * microphone permissions are granted, and whether recommendations are enabled. onCreate inflates
 * the binding and calls initViews, which sets the two status colours and the click listeners.
 * onStart then calls refreshPermissionStatus each time the screen becomes visible, so a change
 * made in system settings appears when the user returns. Tapping a permission cell opens the app's
 * system settings page, and the recommendation cell navigates to a router path.
 */
package com.beltezo.cloud.ui.setting

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import com.beltezo.account.config.UserConfigManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ActivityCloudPrivacySettingBinding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.toolbar.SuiToolbar
import com.beltezo.widget.v12.GenericTextCell

import java.util.Locale

import unnamed.PermissionHelper
import unnamed.StoragePermissions

class CloudPrivacySettingActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityCloudPrivacySettingBinding
    /**
     * Status colour for a granted or enabled cell. Both colours stay 0 until initViews sets them,
     * and onCreate running before onStart ensures they are set before the first refresh.
     */
    private var enabledColor = 0
    private var disabledColor = 0

    companion object {}

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.apply {
            if (id == R.id.location_cell || id == R.id.camera_cell || id == R.id.contact_cell || id == R.id.photo_album_cell || id == R.id.mike_cell) {
                // Permissions are not requested in place. The user changes them in system
                // settings, and onStart re-reads every status on return.
                PermissionHelper.openAppSettings(this@CloudPrivacySettingActivity)
            } else if (id == R.id.recommendation_cell) {
                MRouter.get().build("/setting/recommendation_setting").navigation(this@CloudPrivacySettingActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudPrivacySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCenterTitle2("隐私设置")

        initViews()
    }

    override fun onStart() {
        super.onStart()

        refreshPermissionStatus()
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.apply {
            setToolbarType(4)
        }
    }

    private fun initViews() {
        enabledColor = Color.parseColor("#AAAAAA")
        disabledColor = Color.parseColor("#F5A623")

        // The activity itself is the listener, so these taps reach onClick above.
        binding.locationCell.setOnClickListener(this)
        binding.cameraCell.setOnClickListener(this)
        binding.photoAlbumCell.setOnClickListener(this)
        binding.mikeCell.setOnClickListener(this)
        binding.recommendationCell.setOnClickListener(this)
    }

    private fun isPermissionGranted(permission: String): Boolean {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        // On vivo devices below Android O the real check is skipped and the permission always
        // reads as not granted. For example, a vivo phone on API 25 shows the prompt text even
        // after camera access was given.
        return if (manufacturer.contains("vivo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            false
        } else {
            PermissionHelper.hasPermission(activity, permission)
        }
    }

    private fun refreshPermissionStatus() {
        with(binding) {
            updatePermissionCell(locationCell, Manifest.permission.ACCESS_COARSE_LOCATION)
            updatePermissionCell(cameraCell, Manifest.permission.CAMERA)
            // The storage permission name comes from StoragePermissions rather than a fixed
            // Manifest constant.
            updatePermissionCell(photoAlbumCell, StoragePermissions.getStoragePermission())
            updatePermissionCell(mikeCell, Manifest.permission.RECORD_AUDIO)
            updateRecommendationCell(recommendationCell)
        }
    }

    /**
     * Shared by all four permission cells: one grant check picks both the label and its colour.
     * refreshViews is then needed for the cell to redraw with the new subtext.
     */
    private fun updatePermissionCell(cell: GenericTextCell, permission: String) {
        val isGranted = isPermissionGranted(permission)
        cell.setSubText1(
            text = if (isGranted) "已开启" else "去开启",
            colorValue = if (isGranted) enabledColor else disabledColor
        )
        cell.refreshViews()
    }

    private fun updateRecommendationCell(cell: GenericTextCell) {
        // only "-1" counts as off; any other value, empty included, counts as on
        val isEnabled = UserConfigManager.getValueById(4).let {
                "-1" != it
            }
        cell.setSubText1(
            text = if (isEnabled) "已开启" else "去开启",
            colorValue = if (isEnabled) enabledColor else disabledColor
        )
        cell.refreshViews()
    }
}
