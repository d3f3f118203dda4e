/*
 * Lists roles and keeps the list current. onCreate sets up the adapter, calls
 * RoleVM.getAllRoleData and binds roleItems updates into the adapter. The four bookkeeper events
 * handled in onReceive2 trigger the same reload, as does any return from the web pages opened with
 * request code 1. Role creation and role details both open the /finance/web route. A transfer tap
 * first goes through getShareBookStatus before the bookkeeper list opens.
 */
package com.beltezo.cloud.ui.invite.role

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ActivityRoleListBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.bookkeeper.BookKeeperListActivity
import com.beltezo.vendor.router.MRouter
import unnamed.CloudPageUrls
import unnamed.EventBus as EventNotifier

class RoleListActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityRoleListBinding
    private val roleVm by ViewModelUtil.activityViewModel(this, RoleVM::class)
    private lateinit var adapter: RoleListAdapter

    override fun getContentLayoutResId(): Int = R.layout.common_header_layout

    /**
     * Each key listed here is matched in onReceive2 and leads to a reload; a new key needs an
     * entry in both places.
     */
    override fun getSupportedKeys(): Array<String> = arrayOf(
        "book_keeper_add",
        "book_keeper_update",
        "book_keeper_delete",
        "book_owner_changed",
    )

    override fun onReceive2(event: String, eventArgs: Bundle) {
        super.onReceive2(event, eventArgs)
        when (event) {
            "book_keeper_add",
            "book_keeper_update",
            "book_keeper_delete",
            "book_owner_changed" -> {
                refreshRoles()
            }
        }
    }

    override fun onCustomLayoutInflated(view: View?) {
        val titleTv = view?.findViewById<TextView>(R.id.title_tv)
        val backIv = view?.findViewById<ImageView>(R.id.back_iv)
        val addTv = view?.findViewById<TextView>(R.id.add_tv)
        val rightLl = view?.findViewById<LinearLayout>(R.id.right_ll)

        titleTv?.text = "角色管理"
        addTv?.text = "创建"
        backIv?.setOnClickListener { finish() }
        // Users lacking ADD_SUB permission do not see the create button, but the click listener
        // below is still attached.
        if (!PermissionManager.checkItemPermission(Option.ADD_SUB)) {
            rightLl?.isVisible = false
        }
        rightLl?.setOnClickListener {
            MRouter.get().build("/finance/web")
                .withString("url", CloudPageUrls.rolePage)
                .navigation(this, 1)
        }
    }

    private fun refreshRoles() {
        roleVm.getAllRoleData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The create page and the role detail page both use request code 1. Returning from either,
        // with any result code, posts role_create and reloads.
        if (requestCode == 1) {
            EventNotifier.post("role_create")
            refreshRoles()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRoleListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        refreshRoles()
        observeRoles()
    }

    private fun initView() {
        adapter = RoleListAdapter().apply {
            setRoleDetailCallback {
                MRouter.get().build("/finance/web")
                    .withString("url", it)
                    .navigation(this@RoleListActivity, 1)
            }
            setTransferCallback {
                // The bookkeeper list opens only from the callback that getShareBookStatus
                // invokes, with 5, 3 and the value that callback passes back.
                roleVm.getShareBookStatus(this@RoleListActivity) {
                    BookKeeperListActivity.start(this@RoleListActivity, 5, 3, it)
                }
            }
        }
        binding.roleRv.adapter = adapter
        binding.roleRv.layoutManager = LinearLayoutManager(this)
    }

    private fun observeRoles() {
        roleVm.roleItems.observe(this) {
            adapter.setList(it)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RoleListActivity::class.java))
        }
    }
}
