/*
 * Posts "cloud_main_config_changed" on the event bus and then closes the module editor, so
 * listeners hear of the change before the screen finishes.
 */
package com.beltezo.cloud.ui.cul

import com.ixterio.cometengine.ui.activity.EditModuleActivity
import unnamed.EventBus

class CustomizeMainActivity : EditModuleActivity() {
    override fun finishActivity() {
        EventBus.post("cloud_main_config_changed")
        finish()
    }
}
