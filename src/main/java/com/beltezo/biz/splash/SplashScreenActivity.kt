package com.beltezo.biz.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.splash.inittask.InitTaskManager
import com.beltezo.biz.splash.inittask.SchemeTime
import com.beltezo.data.kv.StatisticData
import com.beltezo.splash.NewSplashFragment
import com.beltezo.splash.vm.SplashViewModel
import com.beltezo.vendor.router.MRouter
import unnamed.SuiteLoadManager

/**
 * The launcher (route /main/splash). Until the user has agreed to the privacy policy the start is a
 * first launch: the consent screen, then the first-launch guide. Later starts show the splash
 * (NewSplashFragment, with its ad), which opens the home screen; the activity closes once it has.
 * Either way on starts the init tasks of its stage (SchemeTime), among them the server config fetch, and the
 * load of the bundled templates (LoadSuiteWorker, queued only while they are not loaded).
 */
class SplashScreenActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by ViewModelUtil.activityViewModel(this, SplashViewModel::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.SplashScreen)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        if (!StatisticData.agreeUserPrivacy) {
            if (savedInstanceState == null) {
                PrivacyDialogActivity.start(this, REQUEST_PRIVACY)
            }
            return
        }
        showSplash(savedInstanceState)
    }

    private fun showSplash(savedInstanceState: Bundle?) {
        setContentView(R.layout.splash_screen_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_fl, NewSplashFragment.newInstance(intent))
                .commitAllowingStateLoss()
            InitTaskManager.startTask(SchemeTime.ENTRY_SPLASH_EXCLUDE_NEW_INSTALL)
            SuiteLoadManager.getInstance().enqueueLoadSuite()
        }
        // The fragment reports itself done once it has opened the next screen.
        viewModel.visibleLiveData.observe(this) { finish() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PRIVACY) return
        // Refused: the consent screen has closed the app's way in.
        if (resultCode == Activity.RESULT_OK) {
            InitTaskManager.startTask(SchemeTime.ENTRY_SPALSH_WHEN_NEW_INSTALL)
            SuiteLoadManager.getInstance().enqueueLoadSuite()
            MRouter.get().build("/main/pre_splash")
                .withBoolean("extra_is_first_launch", true) // PreSplashActivity.EXTRA_KEY_IS_FIRST_LAUNCH
                .navigation(this)
        }
        finish()
    }

    companion object {
        private const val REQUEST_PRIVACY = 1
    }
}
