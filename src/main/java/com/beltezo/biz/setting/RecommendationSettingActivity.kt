/*
 * Lets the user turn personalized recommendations on or off, storing the choice in user config
 * entry 4. On create it records the stored value and shows it on the switch cell. Clicks only flip
 * the switch, and a login success event reloads the stored value. Each onPause writes the switch
 * state, and when the result differs from the value at opening it updates the ad SDK and posts a
 * change event.
 */
package com.beltezo.biz.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.anythink.core.api.ATSDK
import com.beltezo.R
import com.beltezo.account.config.UserConfigManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.ActivityRecommendationSettingBinding
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.EventBus

class RecommendationSettingActivity : BaseToolBarActivity() {
    lateinit var binding: ActivityRecommendationSettingBinding

    // Status when the screen was opened, used to detect a change on leaving
    private var originStatus = false

    override fun onReceive2(event: String, eventArgs: Bundle) {
        super.onReceive2(event, eventArgs)
        if (event == "loginMymoneyAccountSuccess") {
            refreshSwitch()
        }
    }

    /**
     * This is the one event key declared here, matching the string onReceive2 checks.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("loginMymoneyAccountSuccess")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A click only changes what is shown; nothing is stored until onPause.
        if (v?.id == R.id.recommendation_switch_cell)
            binding.recommendationSwitchCell.setChecked(!binding.recommendationSwitchCell.isChecked(), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecommendationSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCenterTitle2("个性化推荐设置")
        bindClickListener()
        // Read once, before the first refresh and never updated, so later saves compare against
        // the value at opening.
        originStatus = isPersonalizedEnabled()
        refreshSwitch()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not just on leaving, so a background switch also saves the state.
        savePersonalizedStatus(binding.recommendationSwitchCell.isChecked())
    }

    override fun styleToolbar(suiToolbar: SuiToolbar?) {
        super.styleToolbar(suiToolbar)
        suiToolbar?.setToolbarType(4)
    }

    private fun bindClickListener() {
        binding.recommendationSwitchCell.setOnClickListener(this)
    }

    private fun refreshSwitch() {
        // Shows the currently stored status, so a refresh after login shows the logged-in
        // account's value.
        binding.recommendationSwitchCell.setChecked(isPersonalizedEnabled(), false)
    }

    // Config entry 4 holds the recommendation setting; "-1" means switched off
    private fun isPersonalizedEnabled(): Boolean {
        // Any stored value other than "-1" counts as enabled.
        val enabled = UserConfigManager.getValueById(4) != "-1"
        return enabled
    }

    private fun savePersonalizedStatus(switchEnabled: Boolean) {
        UserConfigManager.putValue(4, if (switchEnabled) "1" else "-1", true)
        // Read after the put, so it is the new value. For example, opened enabled and switched off
        // stores "-1", false differs from true, and the SDK gets 2. A later pause in the same
        // state sends it again.
        if (originStatus != isPersonalizedEnabled()) {
            // 1 enables personalized ads, 2 disables them
            ATSDK.setPersonalizedAdStatus(if (!isPersonalizedEnabled()) 2 else 1)
            EventBus.postToGroup("", "Personalized_Ad_Status_Changed")
        }
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, RecommendationSettingActivity::class.java)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
