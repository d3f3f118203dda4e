/*
 * Shows one role's form in one of two modes chosen by the integer extra "extra_mode". Mode 1
 * builds a create-role screen with all permission rows and the avatar grid visible. Mode 2 shows
 * an existing role with those rows hidden and a delete-role text shown instead. The header and the
 * body each read the intent on their own, so neither depends on the other running first. onCreate
 * inflates the binding, fills the name and description from the parcelable role and sets up the
 * five-column avatar grid. It then asks RoleVM for the role's data and pushes each roleInfoList
 * update into the adapter.
 */
package com.beltezo.cloud.ui.invite.role

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.databinding.ActivityAddOrShowRoleBinding
import com.beltezo.cloud.ui.invite.bookkeeper.BookKeeperListActivity
import com.beltezo.cloud.ui.invite.memberpermission.MemberPermissionActivity

class AddOrShowRoleActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityAddOrShowRoleBinding
    private val roleVm by ViewModelUtil.activityViewModel(this, RoleVM::class)
    private lateinit var avatarAdapter: RoleAvatarAdapter
    /**
     * Filled in initView before loadRoleDetail runs; while it is null, add and delete taps do
     * nothing and the detail load is sent an empty id.
     */
    private var roleInfo: YunRoleApi.RoleInfo? = null

    override fun getContentLayoutResId(): Int = R.layout.common_header_layout

    @SuppressLint("SetTextI18n")
    override fun onCustomLayoutInflated(view: View?) {
        val titleTv = view?.findViewById<TextView>(R.id.title_tv)
        val backIv = view?.findViewById<ImageView>(R.id.back_iv)
        val addTv = view?.findViewById<TextView>(R.id.add_tv)
        val addIv = view?.findViewById<ImageView>(R.id.add_iv)
        val rightLl = view?.findViewById<LinearLayout>(R.id.right_ll)
        // Missing extras fall back to -1 for the mode and 0 for the count. A mode of -1 matches
        // neither branch, so only the back button gets wired.
        val mode = intent.getIntExtra("extra_mode", -1)
        val roleNum = intent.getIntExtra("extra_role_num", 0)
        val roleInfo = intent.getParcelableExtra<YunRoleApi.RoleInfo>("extra_role_info")
        when (mode) {
            1 -> {
                titleTv?.text = "创建角色"
                addTv?.text = "保存"
                addIv?.isVisible = false
                rightLl?.setOnClickListener { }
            }
            2 -> {
                roleInfo?.let {
                    // For a role named Cashier and a count of 3, the title reads Cashier(3).
                    titleTv?.text = "${it.roleName}($roleNum)"
                }
                rightLl?.isVisible = false
            }
        }
        backIv?.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddOrShowRoleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initView must run first, because it sets roleInfo, which loadRoleDetail reads, and the
        // lateinit avatarAdapter, which observeAvatars uses.
        initView()
        initClickListeners()
        loadRoleDetail()
        observeAvatars()
    }

    private fun initView() {
        roleInfo = intent.getParcelableExtra("extra_role_info")
        roleInfo?.let {
            binding.roleNameEt.setText(it.roleName)
            binding.roleDescEt.setText(it.roleDesc)
        }
        avatarAdapter = RoleAvatarAdapter().apply {
            // The adapter reports true for the add tile and false for the delete tile. This maps
            // them to 1 and 2 and opens the bookkeeper list with 4 and the role id, but only once
            // a role is known.
            setOnActionListener {
                roleInfo?.let { info ->
                    BookKeeperListActivity.start(this@AddOrShowRoleActivity, 4, if (it) 1 else 2, info.roleId)
                }
            }
        }
        binding.roleAvatarRv.adapter = avatarAdapter
        binding.roleAvatarRv.layoutManager = GridLayoutManager(this, 5)
        val mode = intent.getIntExtra("extra_mode", -1)
        // Without a mode extra, the layout's default visibilities are kept.
        if (mode == -1) return
        updateViewsForMode(mode)
    }

    /**
     * Both branches set the same eight views to opposite states, so mode 2 is mode 1 inverted; any
     * other mode changes nothing.
     */
    private fun updateViewsForMode(mode: Int) {
        when (mode) {
            1 -> {
                binding.dataPermissionRl.isVisible = true
                binding.dataPermissionTv.isVisible = true
                binding.viewRl.isVisible = true
                binding.addRl.isVisible = true
                binding.updateRl.isVisible = true
                binding.deleteRl.isVisible = true
                binding.recyclerRl.isVisible = true
                binding.deleteRoleTv.isVisible = false
            }
            2 -> {
                binding.dataPermissionRl.isVisible = false
                binding.dataPermissionTv.isVisible = false
                binding.viewRl.isVisible = false
                binding.addRl.isVisible = false
                binding.updateRl.isVisible = false
                binding.deleteRl.isVisible = false
                binding.recyclerRl.isVisible = false
                binding.deleteRoleTv.isVisible = true
            }
        }
    }

    private fun initClickListeners() {
        binding.dataPermissionRl.setOnClickListener {
            MemberPermissionActivity.start(this)
        }
    }

    private fun loadRoleDetail() {
        // With no role extra, as on the create screen, an empty id is sent.
        roleVm.loadRoleInfo(roleInfo?.roleId.orEmpty())
    }

    private fun observeAvatars() {
        roleVm.roleInfoList.observe(this) {
            avatarAdapter.setList(it)
        }
    }

    companion object {}
}
