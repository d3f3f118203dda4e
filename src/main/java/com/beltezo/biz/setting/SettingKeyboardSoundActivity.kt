package com.beltezo.biz.setting

import android.os.Bundle
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.ActivityKeyboardSoundBinding
import unnamed.SwitchSettings

// 声音开关设置
class SettingKeyboardSoundActivity : BaseToolBarActivity() {
    private lateinit var binding : ActivityKeyboardSoundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityKeyboardSoundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.key_board_sound))

        // 初始化UI
        if (SwitchSettings.isCloudKeyKeyboardSound()) {
            // Exactly one of the two options is checked, and the stored switch value decides
            // which.
            binding.soundOn.isChecked = true
            binding.soundOff.isChecked = false
        } else {
            binding.soundOn.isChecked = false
            binding.soundOff.isChecked = true
        }

        // Tapping an option saves it and closes the screen at once, so there is no separate
        // confirm step.
        binding.soundOn.setOnClickListener {
            binding.soundOn.isChecked = true
            binding.soundOff.isChecked = false
            SwitchSettings.setCloudKeyKeyboardSound(true)
            finish()
        }

        // Mirrors the "on" handler with the opposite values.
        binding.soundOff.setOnClickListener {
            binding.soundOn.isChecked = false
            binding.soundOff.isChecked = true
            SwitchSettings.setCloudKeyKeyboardSound(false)
            finish()
        }
    }
}
