/*
 * Shows a two-option screen that turns keyboard sound on or off. At creation it reads the sound
 * flag from AppPreferences and checks exactly one of the two cells. A tap on either cell updates
 * both cells, writes the matching flag and closes the screen, so each visit makes at most one
 * change.
 */
package com.beltezo.biz.setting

import android.os.Bundle
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.ActivityKeyboardSoundBinding
import unnamed.AppPreferences

// 声音开关设置
class SettingKeyboardSoundActivity : BaseToolBarActivity() {
    private lateinit var binding : ActivityKeyboardSoundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityKeyboardSoundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.key_board_sound))

        // 初始化UI
        if (AppPreferences.isCloudKeyKeyboardSound()) {
            binding.gccOpen.setChecked(true)
            binding.gccClose.setChecked(false)
        } else {
            binding.gccOpen.setChecked(false)
            binding.gccClose.setChecked(true)
        }

        // Both cells are updated before saving, so the screen never shows both or neither checked.
        // Tapping the option that is already checked still writes the same value and closes.
        binding.gccOpen.setOnClickListener {
            binding.gccOpen.setChecked(true)
            binding.gccClose.setChecked(false)
            AppPreferences.setCloudKeyKeyboardSound(true)
            finish()
        }

        binding.gccClose.setOnClickListener {
            binding.gccOpen.setChecked(false)
            binding.gccClose.setChecked(true)
            AppPreferences.setCloudKeyKeyboardSound(false)
            finish()
        }
    }
}
