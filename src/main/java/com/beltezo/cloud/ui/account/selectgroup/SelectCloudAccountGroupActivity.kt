/*
 * Lists cloud account types in an expandable list and, when the user picks one, opens the account
 * edit screen to add an account of that type. onCreate builds the adapter with an empty list, asks
 * the view model to fetch the types, then observes its LiveData so each delivered list replaces
 * the adapter's groups. Groups without children are selectable themselves; groups with children
 * only expand or collapse, and only one group stays expanded at a time. A successful result for
 * request code 1 is handed back to this screen's caller, and this screen then closes.
 */
package com.beltezo.cloud.ui.account.selectgroup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ActivitySelectCloudAccountGroupBinding
import com.beltezo.cloud.ui.account.edit.AccountEditActivity
import com.beltezo.widget.R as WidgetR
import unnamed.AccountGroupAdapter
import unnamed.CloudAccountType
import unnamed.CollectionUtils
import unnamed.KeyboardUtils

open class SelectCloudAccountGroupActivity : BaseToolBarActivity(),
    ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener,
    ExpandableListView.OnChildClickListener {

    companion object {
        /**
         * Launches with plain startActivity and no request code, so this path returns no result to
         * the caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, SelectCloudAccountGroupActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var adapter: AccountGroupAdapter? = null
    /**
     * -1 means no group has been expanded yet; onGroupExpand depends on this value being negative.
     */
    private var expandedGroupPosition: Int = -1
    private val viewModel by ViewModelUtil.lazyViewModel(this, SelectCloudAccountGroupVM::class)
    private lateinit var binding: ActivitySelectCloudAccountGroupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectCloudAccountGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.trans_common_res_id_223))
        toolbar.setTextAndIconColor(ContextCompat.getColor(this, WidgetR.color.color_on_surface))
        toolbar.setToolbarBackgroundColor(
            ContextCompat.getColor
                (this, WidgetR.color.color_surface)
        )

        // The adapter must exist before the observer runs, because the observer calls it through
        // ?. and would otherwise drop the list.
        setupExpandableList()
        loadAccountTypes()
        observeAccountGroups()
    }

    private fun observeAccountGroups() {
        viewModel.accountTypes.observe(this) {
            adapter?.setGroups(it)
        }
    }

    private fun loadAccountTypes() {
        viewModel.fetchAccountTypes()
    }

    private fun setupExpandableList() {

        adapter = AccountGroupAdapter(
            context = mContext,
            accountGroupVos = CollectionUtils.emptyList(),
        )
        binding.accountGroupAelv.setOnGroupClickListener(this)
        binding.accountGroupAelv.setOnGroupExpandListener(this)
        binding.accountGroupAelv.setOnChildClickListener(this)
        binding.accountGroupAelv.setAdapter(adapter)
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled: on RESULT_OK the same data intent is passed upward
        // unchanged and the screen finishes; a cancel or any other code keeps it open.
        when(requestCode){
            1 ->{
                if(resultCode == Activity.RESULT_OK){
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // A child tap opens the editor for that child's type; returning true consumes the click.
        adapter?.getChild(groupPosition, childPosition)?.let {
            openAccountEdit(it as CloudAccountType)
        }

        return true
    }

    override fun onGroupClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        id: Long
    ): Boolean {
        val group = adapter?.getGroup(groupPosition) as CloudAccountType
        // A type with no children is a leaf, so tapping it opens the editor for the group itself.
        if (group.children.isEmpty()) {
            openAccountEdit(group)
        } else {

            // Returning true below stops the default handling, so these explicit expand and
            // collapse calls are the only way a group changes state.
            if (binding.accountGroupAelv.isGroupExpanded(groupPosition)) {
                binding.accountGroupAelv.collapse(groupPosition)
            } else {
                binding.accountGroupAelv.expand(groupPosition)
            }
        }
        return true
    }

    override fun onGroupExpand(groupPosition: Int) {
        // Keeps one group open: with group 2 expanded, expanding group 4 collapses 2 and stores 4.
        // Collapsing a group never resets the stored position, so a later expand may collapse an
        // already closed group.
        if (expandedGroupPosition != groupPosition && expandedGroupPosition >= 0) {
            binding.accountGroupAelv.collapseGroup(expandedGroupPosition)
        }
        this.expandedGroupPosition = groupPosition
    }

    private fun openAccountEdit(item: CloudAccountType) {

        // Only the type id reaches the edit screen.
        AccountEditActivity.startAddAccountByType(this, item.id)
    }
}
