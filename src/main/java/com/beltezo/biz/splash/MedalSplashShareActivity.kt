package com.beltezo.biz.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.beltezo.R
import unnamed.SplashMedalManager

/**
 * Shares the medal splash (route /main/splash_share; message type 65 and the "splashmedalshare"
 * link open it). The medal comes from SplashMedalManager: while it has none enabled there is
 * nothing to share, and the screen closes at once.
 */
class MedalSplashShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!SplashMedalManager.getInstance().isMedalEnabled) {
            finish()
            return
        }
        setContentView(R.layout.medal_share_layout)
    }
}
