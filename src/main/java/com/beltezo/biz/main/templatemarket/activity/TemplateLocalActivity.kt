/*
 * Logs a page-view event carrying the "dfrom" source and a fixed remark. It then places a
 * TemplateMarketLocalFragment into fl_content, built with the title "添加账本" and the same source.
 * Both the event and the fragment fall back to an empty source when the extra is missing.
 */
package com.beltezo.biz.main.templatemarket.activity

import android.os.Bundle
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.templatemarket.fragment.TemplateMarketLocalFragment
import org.json.JSONObject
import unnamed.EventTracker6

class TemplateLocalActivity : BaseToolBarActivity() {
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_local)
        val fromSource = intent?.getStringExtra("dfrom") ?: ""
        val jsonObj = JSONObject()
        jsonObj.put("dfrom", fromSource)
        jsonObj.put("remarks", "yixiazai")
        EventTracker6.logViewWithExtra("账本市场_已下载页_浏览", jsonObj.toString())
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content, TemplateMarketLocalFragment.newInstance("添加账本", fromSource)).commit()
    }
}
