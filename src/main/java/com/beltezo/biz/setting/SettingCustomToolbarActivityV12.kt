/*
 * Shows HomePageNavigationSettingFragment inside a toolbar activity. onCreate sets the layout and
 * the back title, then replaces the R.id.content container with a new fragment, but only when
 * there is no saved state.
 */
package com.beltezo.biz.setting

import android.os.Bundle

import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.v12.bottomboard.setting.HomePageNavigationSettingFragment

class SettingCustomToolbarActivityV12 : BaseToolBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_custom_toolbar_activity_v12)
        setBackTitle2(getString(R.string.setting_toolbar_res_id_1))
        // Runs only on first create; on recreation the restored fragment in R.id.content is
        // kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, HomePageNavigationSettingFragment())
                .commit()
        }
    }
}
