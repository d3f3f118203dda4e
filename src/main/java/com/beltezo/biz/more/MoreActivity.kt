package com.beltezo.biz.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.ActivityMoreBinding
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.MoreFunctionItem
import unnamed.buildCommonFunctions
import unnamed.buildMoreTabs

/**
 * 服务页 (route /main/main_service_page). The home page's top-bar service entrance opens it with the
 * entrance title when no service url is configured. It lists the common functions and the book's
 * configured tabs (MoreFunctionsKt) as a category title followed by its function cells, four to a
 * row.
 */
class MoreActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityMoreBinding
    private val items = Items()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = intent.getStringExtra(EXTRA_TITLE)
        if (!TextUtils.isEmpty(title)) {
            setBackTitle2(title)
        }

        val lm = GridLayoutManager(this, 4)
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Category titles take the whole row, function cells one column each.
            override fun getSpanSize(position: Int): Int = if (items[position] is MoreFunctionItem) 1 else 4
        }
        binding.recyclerView.layoutManager = lm

        val adapter = MultiTypeAdapter(items)
        adapter.register(CategoryItemViewProvider.CategoryItem::class.java, CategoryItemViewProvider())
        adapter.register(MoreFunctionItem::class.java, FunctionItemViewProvider(this))
        binding.recyclerView.adapter = adapter

        for (tab in buildCommonFunctions() + buildMoreTabs) {
            items.add(CategoryItemViewProvider.CategoryItem(tab.first))
            items.addAll(tab.second)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val EXTRA_TITLE = "title"

        @JvmStatic
        fun start(context: Context, title: String?) {
            context.startActivity(Intent(context, MoreActivity::class.java).putExtra(EXTRA_TITLE, title))
        }
    }
}
