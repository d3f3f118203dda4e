/*
 * Hosts the edit form for one basic-data record, chosen by the "data_type" extra, and opens it in
 * add mode when "data_id" is 0 or absent. onCreate sets the toolbar title and menu icon, attaches
 * the matching fragment once, and keeps it as a Savable. Both the toolbar's custom menu button and
 * the bottom save button check the network first and then hand saving to that fragment.
 */
package com.beltezo.biz.basicdatamanagement.activity

import android.os.Bundle
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.fragment.BasicDataEditUIFragmentV12
import com.beltezo.biz.basicdatamanagement.fragment.CorporationEditFragmentV12
import com.beltezo.biz.basicdatamanagement.fragment.MemberEditFragmentV12
import com.beltezo.biz.basicdatamanagement.fragment.ProjectEditFragmentV12
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityBasicDataEditV12Binding
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.Savable
import unnamed.ToastParams
import unnamed.ToastUtils

class BasicDataEditActivityV12 : BaseToolBarActivity() {
    /**
     * Assigned in onCreate before setContentView; because it is lateinit, reading it before then
     * throws.
     */
    lateinit var binding: ActivityBasicDataEditV12Binding

    /**
     * Typed as Savable so both save paths work the same way whichever of the three fragments is
     * shown. It stays null if no Savable is found after recreation, and then saving does nothing.
     */
    private var contentFragment: Savable? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCustomMenuClick(menuItem: ToastParams) {
        super.onCustomMenuClick(menuItem)

        // Same guard as the save button: with no connection only a toast is shown and save() is
        // not called.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            ToastUtils.show("网络异常，请检测网络")
            return
        }

        contentFragment?.save()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBasicDataEditV12Binding.inflate(layoutInflater)

        setContentView(binding.root)

        val dataType = intent.getIntExtra("data_type", 0)
        val dataId = intent.getLongExtra("data_id", 0)

        // 0 is also the default when the extra is missing, so an activity started without a type
        // closes at once.
        if (dataType == 0) {
            finish()
            return
        }

        // Types other than 3, 4 and 5 get no title here, and on a fresh start they reach the else
        // branch below, which throws NotImplementedError.
        when (dataType) {
            4 -> {
                if (dataId == 0L) { // 新增
                    setBackTitleRes(R.string.SettingEditCommonActivity_res_id_35)
                } else {
                    setBackTitleRes(R.string.SettingEditCommonActivity_res_id_12)
                }
            }
            3 -> {
                if (dataId == 0L) { // 新增
                    setBackTitleRes(R.string.SettingEditCommonActivity_res_id_30)
                } else {
                    setBackTitleRes(R.string.SettingEditCommonActivity_res_id_8)
                }
            }
            5 -> {
                if (dataId == 0L) { // 新增
                    setBackTitleRes(R.string.SettingEditCommonActivity_res_id_20)
                } else {
                    setBackTitleRes(R.string.SettingEditCommonActivity_res_id_0)
                }
            }
        }

        setMenuIconRes(BaseR.drawable.icon_search_frame_copy_v12)

        if (savedInstanceState == null) {
            val fragment: BasicDataEditUIFragmentV12 = when (dataType) {
                4 -> MemberEditFragmentV12.newInstance(dataId)
                3 -> ProjectEditFragmentV12.newInstance(dataId)
                5 -> CorporationEditFragmentV12.newInstance(dataId)
                else -> throw NotImplementedError()
            }

            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()

            contentFragment = fragment
        } else {
            // After recreation the fragment manager has already restored the fragment in the
            // container. It is looked up here rather than added again, so the container never
            // holds two.
            contentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? Savable
        }

        binding.saveBtn.setOnClickListener {
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                ToastUtils.show("网络异常，请检测网络")
                return@setOnClickListener
            }

            contentFragment?.save()
        }
    }

    companion object
}
