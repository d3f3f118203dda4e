/*
 * Builds a privacy settings screen that shows, for each runtime permission and for content
 * recommendations, whether it is enabled. Every cell's text and color are recomputed in onStart,
 * so returning from system settings shows the current state. Taps on the permission cells open the
 * app's system settings page, and the recommendation cell opens its own screen.
 */
package com.beltezo.biz.setting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.beltezo.R
import com.beltezo.account.config.UserConfigManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.ActivityPrivacySettingBinding
import com.beltezo.widget.toolbar.SuiToolbar
import com.beltezo.widget.v12.GenericTextCell
import java.util.Locale
import unnamed.AccountManager
import unnamed.PermissionHelper
import unnamed.StoragePermissions

class PrivacySettingActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityPrivacySettingBinding

    /**
     * These colors stay 0 until initViews loads them. onStart runs after onCreate, so the cells
     * are never painted with the unset values.
     */
    private var openTextColor: Int = 0
    private var closeTextColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCenterTitle2("隐私设置")
        initViews()
    }

    override fun onStart() {
        super.onStart()
        refreshPermissionStates()
    }

    /**
     * The tapped view's id picks the action, and ids outside these cells do nothing beyond
     * super.onClick.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        val location = id == R.id.location_cell
        // The camera, contacts, photo album and microphone cells share one branch.
        val camera = id == R.id.camera_cell ||
            id == R.id.contact_cell ||
            id == R.id.photo_album_cell ||
            id == R.id.mike_cell
        val recommendation = id == R.id.recommendation_cell

        if (location) {
            PermissionHelper.openAppSettings(this)
        } else if (camera) {
            PermissionHelper.openAppSettings(this)
        } else if (recommendation) {
            RecommendationSettingActivity.launch(this)
        }
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(4)
    }

    private fun initViews() {
        closeTextColor = resources.getColor(R.color.permission_close_text_color)
        openTextColor = resources.getColor(R.color.permission_open_text_color)

        binding.locationCell.setOnClickListener(this)
        binding.cameraCell.setOnClickListener(this)
        binding.contactCell.setOnClickListener(this)
        binding.photoAlbumCell.setOnClickListener(this)
        binding.mikeCell.setOnClickListener(this)
        binding.recommendationCell.setOnClickListener(this)
    }

    private fun isPermissionGranted(permission: String): Boolean {
        // On vivo devices below API 26, every permission is reported as not granted, whatever its
        // real state.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        val isVivo = "vivo" in manufacturer
        if (isVivo && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        return PermissionHelper.hasPermission(activity, permission)
    }

    private fun refreshPermissionStates() {
        updatePermissionCell(binding.locationCell, Manifest.permission.ACCESS_COARSE_LOCATION)
        updatePermissionCell(binding.cameraCell, Manifest.permission.CAMERA)
        updatePermissionCell(binding.contactCell, Manifest.permission.READ_CONTACTS)
        // The photo album cell checks whichever storage permission name StoragePermissions
        // returns.
        updatePermissionCell(binding.photoAlbumCell, StoragePermissions.getStoragePermission())
        updatePermissionCell(binding.mikeCell, Manifest.permission.RECORD_AUDIO)
        updateRecommendationCell(binding.recommendationCell)
    }

    private fun updatePermissionCell(cell: GenericTextCell, permission: String) {
        // A granted permission shows its status in closeTextColor, and a missing one uses
        // openTextColor.
        val granted = isPermissionGranted(permission)
        cell.setSubText1(
            text = if (granted) "已开启" else "去开启",
            colorValue = if (granted) closeTextColor else openTextColor
        )
        cell.refreshViews()
    }

    private fun updateRecommendationCell(cell: GenericTextCell) {
        val switchValue = UserConfigManager.getValueById(4)
        val enabled = AccountManager.hasUserAccount()
        // Recommendations count as on only when a user account exists and the config value is not
        // "-1". For example, "1" with an account shows on, while any value without an account
        // shows off.
        val on = enabled && switchValue != "-1"
        cell.setSubText1(
            text = if (on) "已开启" else "去开启",
            colorValue = if (on) closeTextColor else openTextColor
        )
        cell.refreshViews()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PrivacySettingActivity::class.java)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
