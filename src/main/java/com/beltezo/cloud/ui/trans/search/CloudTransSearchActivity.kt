/*
 * Hosts transaction search. It reads a CloudTransConfig from the launch intent into the
 * activity-scoped view model. It adds the main search fragment on first creation and watches the
 * view model's loading flag. When the flag is true, it pushes a second search fragment in "more"
 * mode onto the back stack with slide animations. When the flag is false, it pops the top entry
 * again. The companion's start builds the launch intent and attaches the config under a private
 * key.
 */
package com.beltezo.cloud.ui.trans.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenlanix.lib.base.R.anim
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.supertrans.CloudTransConfig

class CloudTransSearchActivity : BaseToolBarActivity() {
    val searchViewModel by ViewModelUtil.activityViewModel(this, SearchActivityVM::class)

    override fun onPreCreate() {
        super.onPreCreate()
        getStateHelper().isEnabled = false
    }

    override fun finish() {
        super.finish()
        // Zero resources turn off the exit transition after the activity finishes.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_trans_search)

        observeViewModel()
        initConfig()

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.search_data_fragment,
                    CloudTransSearchFragment.newInstance()
                )
                .commit()
        }
    }

    fun initConfig() {
        this.searchViewModel.config = (kotlin.run {
            // When the intent carries no config, a default CloudTransConfig is used.
            intent.getParcelableExtra(TRANS_CONFIG_KEY) ?: CloudTransConfig()
        })
    }

    fun observeViewModel() {
        searchViewModel
            .loadingLiveData
            .observe(this) { isLoading ->
                toggleSearchMoreFragment(isLoading)
            }
    }

    /**
     * True pushes a second search fragment onto the back stack unless one is already shown; false
     * pops the top entry, and does nothing when the stack is empty.
     */
    private fun toggleSearchMoreFragment(isLoading: Boolean) {
        if (isLoading) {
            // After recreation the restored more fragment stays, and no second one is added; one
            // still sliding out after a pop does not count.
            if (supportFragmentManager.findFragmentById(R.id.search_more_data_fragment)?.isRemoving == false) return
            this.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    anim.slide_in_from_right,
                    anim.slide_in_from_right,
                    anim.slide_out_to_right,
                    anim.slide_out_to_right,
                )
                .add(
                    R.id.search_more_data_fragment,
                    CloudTransSearchFragment.newInstance(isMoreFragment = true)
                )
                .addToBackStack(null)
                .commit()
        } else {
            this.supportFragmentManager.popBackStack()
        }
    }

    companion object {

        /**
         * initConfig reads the config back under this same key, so both sides must agree on it.
         */
        private const val TRANS_CONFIG_KEY = "extra_trans_config"


        fun start(context: Context, config: CloudTransConfig) {
            Intent(context, CloudTransSearchActivity::class.java)
                .apply {
                    putExtra(CloudTransSearchActivity.TRANS_CONFIG_KEY, config)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, such as an application or service context.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                .also { intent ->
                    context.startActivity(intent)
                }
        }
    }
}
