/*
 * Shows a full-screen splash on hot start and hosts HotSplashFragment, which does the ad work.
 * onCreate sets the theme and window before super.onCreate. It then inflates the layout, marks the
 * intent as a hot start and adds the fragment with the intent's extras. The activity finishes
 * whenever SplashViewModel.visibleLiveData emits, whenever it stops, and 500 ms after opening from
 * a widget while "HomeActivity" is on the ActivityStack. Both onCreate and finish apply the same
 * open animation with no exit animation.
 */
package com.beltezo.splash

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.splash.vm.SplashViewModel
import unnamed.ActivityStack
import unnamed.LayoutHeightTracker
import unnamed.ActivityStateHelper
import unnamed.WeakHandler
import unnamed.WindowCutoutHelper

class HotSplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by ViewModelUtil.activityViewModel(this, SplashViewModel::class)
    private var handler = WeakHandler { }
    private val layoutHelper = ActivityStateHelper()

    companion object

    private fun observeSplashState() {
        // Any emitted value finishes the activity, including false, and the observer lives only
        // while this activity's lifecycle does.
        viewModel.visibleLiveData.observe(this) { finish() }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    private fun applyWindowInsets() {
        if (layoutHelper.shouldTrackLayoutHeight()) {
            LayoutHeightTracker.attach(findViewById(android.R.id.content))
        }
    }

    // Opened from a widget while the home screen is already running: close shortly after.
    private fun scheduleFinishFromWidget() {
        val intent = getIntent()
        val isFromWidget = intent?.getBooleanExtra("key_app_widget_is_from_widget", false) ?: false
        if (isFromWidget && ActivityStack.getInstance().hasActivity("HomeActivity")) {
            handler.postDelayed({ this@HotSplashActivity.finish() }, 500)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and requestWindowFeature must come before super.onCreate and before any
        // content is set, or Android rejects the feature request.
        setTheme(R.style.SplashScreen)
        setupWindow()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.splash_screen_activity)
        overridePendingTransition(R.anim.activity_open_nothing, 0)
        // This runs before newInstance copies the extras, so the fragment's arguments carry
        // key_app_is_hot_start = true.
        this.getIntent().putExtra("key_app_is_hot_start", true)

        scheduleFinishFromWidget()

        val fragment = HotSplashFragment.newInstance(intent)
        supportFragmentManager.beginTransaction()
            .add(R.id.content_fl, fragment)
            .commitAllowingStateLoss()

        this.observeSplashState()
    }

    override fun onStop() {
        super.onStop()
        // Finishing in onStop means the splash never stays in the back stack once it leaves the
        // screen.
        finish()
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val lp = window.attributes
            // On API 28 and later, content may draw into the short-edge cutout; the attributes are
            // read, changed and written back.
            WindowCutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
            window.attributes = lp
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after every setContentView, so findViewById on the content root finds the inflated
        // layout.
        this.applyWindowInsets()
    }
}
