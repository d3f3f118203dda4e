/*
 * Lets the user pick extra roles for one user id and submit them. onCreate inflates the binding,
 * sets up the role list adapter, asks RoleVM for the roles and then observes roleItems and
 * addRolesSuccess. Tapping a row switches its role between UNSELECT and SELECTING. Both the back
 * key and the back icon submit the selection, and the screen closes once a save result arrives.
 * The add-role link opens a web page with request code 1, and coming back from it reloads the
 * roles.
 */
package com.beltezo.cloud.ui.invite.role

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.databinding.ActivityAddRoleBinding
import com.beltezo.cloud.ui.invite.model.SelectStatus
import com.beltezo.vendor.router.MRouter
import unnamed.CloudPageUrls

class UserAddRoleActivity : BaseToolBarActivity() {
    companion object {
        /**
         * The user id goes into the extras and is read again by fetchRoles and submitRoles, where
         * a missing extra becomes an empty string through orEmpty.
         */
        fun start(context: Context, userId: String) {
            val intent = Intent(context, UserAddRoleActivity::class.java)
            intent.putExtra("extra_user_id", userId)
            context.startActivity(intent)
        }
    }

    private lateinit var permissionAdapter: RolePermissionAdapter

    private lateinit var binding: ActivityAddRoleBinding

    private val viewModel by activityViewModel(RoleVM::class)

    override fun getContentLayoutResId(): Int = R.layout.common_header_layout


    private fun fetchRoles() {
        viewModel.getAllRoles(intent.getStringExtra("extra_user_id").orEmpty())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the navigation in setAddRoleCallback, so roles are reloaded after
        // that page returns, whatever its resultCode.
        if (requestCode == 1) {
            fetchRoles()
        }
    }

    /**
     * super is not called, so the activity closes only through submitRoles: at once when nothing
     * is selected, otherwise after addRolesSuccess emits.
     */
    override fun onBackPressed() {
        submitRoles()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddRoleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must run before observeViewModel, because onRolesChanged writes into the
        // lateinit permissionAdapter that initView assigns.
        initView()
        fetchRoles()
        observeViewModel()
    }

    override fun onCustomLayoutInflated(customLayout: View?) {
        val titleTv = customLayout?.findViewById<TextView>(R.id.title_tv)
        val backIv = customLayout?.findViewById<ImageView>(R.id.back_iv)
        val rightLr = customLayout?.findViewById<LinearLayout>(R.id.right_ll)
        titleTv?.text = "添加角色"
        rightLr?.visibility = View.GONE
        backIv?.setOnClickListener { onSubmitClick(it) }
    }

    private fun initView() {
        permissionAdapter = RolePermissionAdapter().apply {
            setSelectCallback {
                // Any other status is left as it is, so only UNSELECT and SELECTING rows can be
                // toggled.
                if (it.roleInfo.select == SelectStatus.UNSELECT) {
                    it.roleInfo.select = SelectStatus.SELECTING
                } else if (it.roleInfo.select == SelectStatus.SELECTING) {
                    it.roleInfo.select = SelectStatus.UNSELECT
                }
                notifyItemChanged(permissionAdapter.getItemPosition(it))
            }
            setAddRoleCallback {
                MRouter.get().build("/finance/web").withString(
                    "url",
                    CloudPageUrls.upgradeProtocolPage
                )
                    .navigation(this@UserAddRoleActivity, 1)
            }
        }
        binding.roleRv.layoutManager = LinearLayoutManager(this)
        binding.roleRv.adapter = permissionAdapter
    }

    private fun observeViewModel() {
        viewModel.roleItems.observe(this, this::onRolesChanged)
        viewModel.addRolesSuccess.observe(this, this::onSaveSuccess)
    }

    private fun onRolesChanged(list: List<MultiItemEntity>) {
        permissionAdapter.setList(list)
    }

    /**
     * Finishes on any emitted value, false as well as true.
     */
    private fun onSaveSuccess(success: Boolean) {
        finish()
    }

    private fun onSubmitClick(v: View?) {
        submitRoles()
    }

    private fun submitRoles() {
        val body = YunRoleApi.UserAssignRoleBody().apply {
            userId = intent.getStringExtra("extra_user_id").orEmpty()
        }

        // Only RoleInfoItem rows in SELECTING status are sent, each with the fixed "C". For
        // example, four rows with two of them SELECTING produce two RoleIdBody entries.
        val dataList = permissionAdapter.data
        val selectRoles = ArrayList<YunRoleApi.RoleIdBody>()
        dataList.forEach {
            if (it is RolePermissionAdapter.RoleInfoItem) {
                if (it.roleInfo.select == SelectStatus.SELECTING) {
                    selectRoles.add(
                        YunRoleApi.RoleIdBody(
                            it.roleInfo.roleId,
                            "C"
                        )
                    )
                }
            }
        }

        // Nothing newly selected: just leave the page
        if (selectRoles.size == 0) {
            finish()
            return
        }

        body.roleIds = selectRoles
        viewModel.bookKeeperAddRoles(body)
    }


}
