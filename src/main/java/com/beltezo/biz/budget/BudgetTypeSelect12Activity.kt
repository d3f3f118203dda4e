/*
 * Shows budget types in a three-column grid of titles and items, and returns the one the user
 * picks to the caller. The ViewModel holds the list the adapter displays and also supplies each
 * position's span. Tapping an item asks the ViewModel to select it. When that yields an item, its
 * type and root type are set as an OK result and the screen closes. Extras from the calling intent
 * seed the current selection before loading starts.
 */
package com.beltezo.biz.budget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.trans.R
import com.beltezo.trans.databinding.TransActivityBudgetTypeSelectV12Binding
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.BudgetTypeItem
import com.beltezo.biz.budget.BudgetTypeTitleBean as BudgetTypeTitle

class BudgetTypeSelect12Activity : BaseToolBarActivity() {
    private lateinit var binding: TransActivityBudgetTypeSelectV12Binding
    private lateinit var viewModel: BudgetTypeViewModel
    private lateinit var adapter: MultiTypeAdapter
    private val titleAdapter = TitleAdapter()
    private val itemAdapter = ItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransActivityBudgetTypeSelectV12Binding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.BudgetTypeSelectActivity_res_id_0)
        val glm = GridLayoutManager(this, 3)
        // viewModel is assigned below, but before the adapter is attached, so it is set by the
        // time spans are requested. The returned view type is used as the span out of 3, so a
        // value of 3 fills a whole row.
        glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return viewModel.getItemViewType(position)
            }
        }
        binding.recyclerView.setLayoutManager(glm)
        viewModel = ViewModelProvider(mContext).get(BudgetTypeViewModel::class.java)
        // The adapter shows the ViewModel's items list. The load observer below only calls
        // notifyDataSetChanged and ignores the value it receives.
        adapter = MultiTypeAdapter(viewModel.items)
        adapter.register(BudgetTypeTitle::class.java, titleAdapter)
        adapter.register(BudgetTypeItem::class.java, itemAdapter)
        binding.recyclerView.setAdapter(adapter)
        // Redraws first so the new selection shows. A null from selectItem leaves the screen open.
        itemAdapter.itemListener = { position ->
            val item = viewModel.selectItem(position)
            adapter.notifyDataSetChanged()
            if (item != null) {
                val intent = Intent()
                intent.putExtra("budget_type", item.type)
                intent.putExtra("budget_transaction_type", item.rootType)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // Both extras default to 1 when the caller does not supply them.
        viewModel.selectedType = getIntent().getIntExtra("budget_type", 1)
        viewModel.selectedId = getIntent().getIntExtra("budget_transaction_type", 1)
        viewModel.loadItems().observe(this, Observer { items: Items? ->
            if (items == null) {
                return@Observer
            }
            adapter.notifyDataSetChanged()
        })
    }

    companion object
}
