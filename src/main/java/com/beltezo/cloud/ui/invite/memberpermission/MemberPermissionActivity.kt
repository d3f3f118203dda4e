/*
 * Shows the member permission screen; its one listener set here opens the bookkeeping type
 * chooser.
 */
package com.beltezo.cloud.ui.invite.memberpermission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivityMemberPermissionBinding

class MemberPermissionActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityMemberPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setContentView and initListeners, which read
        // binding.root and binding.bookKeeperTypeRl.
        binding = ActivityMemberPermissionBinding.c(layoutInflater)
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    private fun initViews() {
        setBackTitle2("成员权限")
    }

    private fun initListeners() {
        // Starts the chooser with no extras and no result callback, so a choice made there does
        // not come back to this screen.
        binding.bookKeeperTypeRl.setOnClickListener {
            ChooseBasicDataPermissionActivity.start(this)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MemberPermissionActivity::class.java))
        }
    }
}
