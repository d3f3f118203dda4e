/*
 * Shows the view settings for one basic-data type. onCreate reads "data_type", closes when it is
 * 0, and attaches BasicDataSettingFragmentV12 with that type only on first creation. The start
 * helper routes to "/trans/v12_view_config" with the same extra key; the category screen calls it
 * with 1 and the corporation screen with 5.
 */
package com.beltezo.biz.basicdatamanagement.activity

import android.content.Context
import android.os.Bundle
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.fragment.BasicDataSettingFragmentV12
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter

class BasicDataSettingActivityV12 : BaseToolBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_fragment_container_v12_activity)

        setConfirmBack(true)

        val dataType = intent.getIntExtra("data_type", 0)

        if (dataType == 0) {
            finish()
            return
        }

        setBackTitleRes(R.string.BasicDataCommonSettingActivity_res_id_0)

        // Skipped on recreation, because the fragment manager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, BasicDataSettingFragmentV12.newInstance(dataType))
                .commit()
        }
    }

    companion object {
        fun start(
            context: Context,
            dataType: Int
        ) {
            MRouter.get().build("/trans/v12_view_config")
                .withInt("data_type", dataType).navigation(context)
        }
    }
}
