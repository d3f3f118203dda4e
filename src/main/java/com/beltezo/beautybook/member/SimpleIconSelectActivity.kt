/*
 * Lets the user pick one tag icon from a four-column grid and returns its name to the caller.
 * start passes the current name under extra.selectedIconName, which marks that icon as selected. A
 * tap sends the chosen name back under the same key with RESULT_OK and closes the screen.
 */
package com.beltezo.beautybook.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.BizSimpleIconSelectActivityBinding
import unnamed.IconResources

/**
 * 选择图标
 *
 */
class SimpleIconSelectActivity : BaseToolBarActivity() {

    private lateinit var binding: BizSimpleIconSelectActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BizSimpleIconSelectActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("图标选择")
        val iconAdapter = SimpleIconAdapter(4)
        binding.iconList.layoutManager = GridLayoutManager(this, 4)
        binding.iconList.adapter = iconAdapter
        // The names are added to a new mutable list, so the adapter holds its own list rather than
        // the one IconResources returns.
        val icons = mutableListOf<String>()
        icons.addAll(IconResources.getTagNames())
        iconAdapter.iconNames = icons
        // Without the extra, selectedName keeps its default value.
        intent.getStringExtra("extra.selectedIconName")?.let {
            iconAdapter.selectedName = it
        }
        iconAdapter.onIconSelectedListener = {
            val intent = Intent()
            intent.putExtra("extra.selectedIconName", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {

        fun start(activity: Activity, requestCode: Int, iconName: String) {
            val intent = Intent(activity, SimpleIconSelectActivity::class.java)
            intent.putExtra("extra.selectedIconName", iconName)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
