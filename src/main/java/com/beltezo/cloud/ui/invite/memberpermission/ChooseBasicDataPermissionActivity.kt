/*
 * Shows a fixed list of bookkeeping types with selection marks in a RecyclerView. onCreate sets up
 * the toolbar and adapter, asks the view model for list 1, then observes the view model's
 * LiveData. Each emitted list replaces the adapter's contents wholesale, so the screen keeps no
 * list state of its own.
 */
package com.beltezo.cloud.ui.invite.memberpermission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivityChooseBasicDataPermissionBinding

class ChooseBasicDataPermissionActivity : BaseToolBarActivity(){

    private val binding by lazy {
        ActivityChooseBasicDataPermissionBinding.inflate(layoutInflater)
    }

    private val viewModel by ViewModelUtil.activityViewModel(
        this,
        ChooseBasicDataPermissionVM::class
    )

    private lateinit var adapter: ChooseBasicDataPermissionAdapter

    /**
     * initViews must run before observeData because the observer writes to the lateinit adapter.
     * LiveData hands an already-set value to a new observer once the activity is started, so
     * loadData can run before observing without losing the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        loadData()
        observeData()
    }

    private fun loadData() {
        viewModel.loadItems(1)
    }

    private fun initViews() {
        setBackTitle2("选择记账类型")
        setMenuTitle("全选")
        adapter = ChooseBasicDataPermissionAdapter()
        binding.chooseRv.adapter = adapter
        binding.chooseRv.layoutManager = LinearLayoutManager(this)
    }

    private fun observeData() {
        viewModel.getItems().observe(this) {
            updateList(it)
        }
    }

    private fun updateList(items: List<MultiItemEntity>) {
        adapter.setList(items)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseBasicDataPermissionActivity::class.java))
        }
    }
}
