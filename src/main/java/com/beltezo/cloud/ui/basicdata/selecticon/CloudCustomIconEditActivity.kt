/*
 * Shows the user's custom icons in a four-column grid where tapping an icon toggles its selection.
 * A select-all label in the toolbar toggles every icon at once, and a delete icon or the bottom
 * bar asks for confirmation before passing the selected icon IDs to the view model. Every toggle
 * keeps the allSelected flag, the label text and the delete icon image in step with the adapter's
 * selection. The icon list reaches the adapter through an observer, and the screen closes when the
 * view model reports a successful update.
 */
package com.beltezo.cloud.ui.basicdata.selecticon

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.databinding.ActivityCloudCustomIconEditBinding
import com.beltezo.cloud.ui.basicdata.selecticon.adapter.CloudCustomIconEditAdapter
import com.beltezo.trans.R
import unnamed.TextContentDialog
import unnamed.ToastUtils

class CloudCustomIconEditActivity : BaseToolBarActivity() {
    /**
     * The view model is not created here; it is created the first time the viewModel getter reads
     * this lazy value.
     */
    private val viewModelLazy = activityViewModel(CloudIconSelectorVM::class)

    val viewModel: CloudIconSelectorVM
        get() = viewModelLazy.value
    private lateinit var binding: ActivityCloudCustomIconEditBinding
    private lateinit var adapter: CloudCustomIconEditAdapter
    /**
     * Flipped by toggleSelectAll and recomputed by updateSelectionState after each single tap, so
     * the next select-all toggle always goes in the right direction.
     */
    private var allSelected: Boolean = false
    /**
     * These views may be null, so every use goes through a safe call and a missing view is simply
     * skipped.
     */
    private var selectAllText: TextView? = null
    private var deleteIcon: ImageView? = null

    override fun getContentLayoutResId(): Int {
        return R.layout.custom_icon_edit_toolbar_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudCustomIconEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initViews must run before observeViewModel, because the observer writes into the
        // lateinit adapter that initViews creates.
        initViews()
        viewModel.loadCustomIcons()
        observeViewModel()
    }

    override fun onCustomLayoutInflated(customView: View) {
        val backTextView = customView.findViewById<TextView>(com.beltezo.account.R.id.back_tv)
        selectAllText = customView.findViewById(com.beltezo.cloud.R.id.select_all_tv)
        val countTextView = customView.findViewById<TextView>(com.beltezo.cloud.R.id.count_tv)

        // The back label, the select-all label and the count label all take the same color.
        val titleColor = ContextCompat.getColor(this, com.beltezo.widget.R.color.color_a)
        backTextView.setTextColor(titleColor)
        selectAllText?.setTextColor(titleColor)
        countTextView.setTextColor(titleColor)

        backTextView.setOnClickListener { v ->
            goBack()
        }
        selectAllText?.setOnClickListener { view: View ->
            toggleSelectAll()
        }
    }

    fun initViews() {
        deleteIcon = findViewById<View>(com.beltezo.cloud.R.id.operation_delete_iv) as ImageView
        val bottomLayoutContainer = binding.bottomLayoutContainer
        adapter = CloudCustomIconEditAdapter()
        adapter.setItemListener(object : CloudCustomIconEditAdapter.ItemListener {
            override fun onItemClick(v: View, position: Int) {
                // A tap flips only this item, then updateSelectionState rescans the whole list to
                // set the label and the delete icon.
                adapter.toggleSelection(position)
                updateSelectionState()
            }
        })
        binding.iconRecycleView.adapter = adapter
        binding.iconRecycleView.layoutManager = GridLayoutManager(this, 4)
        binding.iconRecycleView.itemAnimator = DefaultItemAnimator()
        binding.iconRecycleView.setHasFixedSize(false)

        // The delete icon and the bottom bar both lead to the same confirmed delete.
        deleteIcon?.setOnClickListener { view: View? ->
            delete()
        }
        bottomLayoutContainer.setOnClickListener { view: View? ->
            delete()
        }
    }

    private fun delete() {
        val selectIcons = adapter.getSelectedIcons()
        if (selectIcons.isNotEmpty()) {
            // The IDs are collected into a set, so duplicates collapse; for example, IDs [3, 3, 5]
            // become {3, 5}.
            val ids = selectIcons.map { it.getId() }.toSet()
            // Nothing is deleted until the positive button is pressed, and the cancel button has
            // no listener.
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle(getString(R.string.trans_common_res_id_252))
                .setContent(getString(R.string.CustomIconEditActivity_res_id_5))
                .setPositiveButton(
                    getString(R.string.CustomIconEditActivity_res_id_7)
                ) { dialog: DialogInterface?, which: Int ->
                    viewModel.deleteIcons(ids)
                }
                .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null)
                .createDialog()
                .show()
        } else {
            // With nothing selected, no dialog opens and only a toast is shown.
            ToastUtils.show(getString(R.string.CustomIconEditActivity_res_id_8))
        }
    }

    fun goBack() {
        finish()
    }

    fun toggleSelectAll() {
        // The new state goes to the adapter first. Selecting all enables the delete icon, and
        // clearing all disables it.
        allSelected = !allSelected
        adapter.setAllSelected(allSelected)
        if (allSelected) {
            selectAllText?.text = getString(R.string.trans_common_res_id_424)
            deleteIcon?.setImageResource(R.drawable.nav_delete_enable)
        } else {
            selectAllText?.text = getString(com.beltezo.cloud.R.string.trans_common_res_id_460)
            deleteIcon?.setImageResource(R.drawable.nav_delete_disable)
        }
    }

    fun updateSelectionState() {
        // One unselected icon clears isAllSelected and one selected icon sets isAnySelected. For
        // example, 3 icons with 2 selected give false and true, so the label shows the select-all
        // text and delete is enabled.
        var isAllSelected = true
        var isAnySelected = false
        for (icon in adapter.icons) {
            if (icon.isSelected()) {
                isAnySelected = true
            } else {
                isAllSelected = false
            }
        }
        allSelected = isAllSelected
        if (allSelected) {
            selectAllText?.text = getString(R.string.trans_common_res_id_424)
        } else {
            selectAllText?.text = getString(com.beltezo.cloud.R.string.trans_common_res_id_460)
        }

        if (isAnySelected) {
            deleteIcon?.setImageResource(R.drawable.nav_delete_enable)
        } else {
            deleteIcon?.setImageResource(R.drawable.nav_delete_disable)
        }
    }

    fun observeViewModel() {
        // Each emission replaces the adapter's whole icon list.
        viewModel.customIcons.observe(this) { imageResourceItems: List<Image> ->
            adapter.icons = imageResourceItems
        }
        // A false update leaves the screen open.
        viewModel.updateState.observe(this) { success: Boolean ->
            if (success) {
                finish()
            }
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras and expects no result.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    CloudCustomIconEditActivity::class.java
                )
            )
        }
    }
}
