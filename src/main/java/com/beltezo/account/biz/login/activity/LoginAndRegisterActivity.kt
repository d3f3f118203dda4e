/*
 * Hosts the login screen: it reads its options from the launching intent, optionally slides the
 * content in, sets up a soft-keyboard helper and shows a single LoginFragment inside a ViewPager
 * whose paging is disabled. Registration-success events arriving through the event bus are turned
 * into a RegisterSuccessAction for WidgetManager. Closing always goes through the overridden
 * finish(), which may play a slide-out animation and then posts delayedFinish on the handler; that
 * in turn calls closeActivity, which really finishes, hides the keyboard and posts "loginClose".
 * readIntentExtras must run before the animation and fragment setup, because both depend on the
 * flags it stores.
 */
package com.beltezo.account.biz.login.activity

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.account.R
import com.beltezo.account.biz.login.fragment.LoginFragment
import com.beltezo.account.databinding.ActivityLoginAndRegisterBinding
import unnamed.AccountBookManager
import unnamed.CollectionUtils
import unnamed.EventBus as NotificationCenter
import unnamed.RegisterSuccessAction
import unnamed.ResourceUtils
import unnamed.SoftKeyboardHelper
import unnamed.ToastHelper
import unnamed.AccountManager
import unnamed.WidgetManager
import unnamed.openDeepLink

class LoginAndRegisterActivity : BaseLoginRegisterActivity() {
    /**
     * Set from the "showSplashAnim" extra; it drives the slide-in in playShowSplashAnim, the
     * slide-out in finish() and the 300 ms close delay.
     */
    private var showSplashAnim: Boolean = false
    private var fromOauthActivity: Boolean = false
    private lateinit var loginFragment: LoginFragment

    private var forcePhoneLogin = false
    private var loginLayoutHelper: SoftKeyboardHelper? = null
    private var link: String? = null

    private lateinit var binding: ActivityLoginAndRegisterBinding

    /**
     * When true, finish() calls closeActivity at once, with no animation and no handler post.
     */
    private var skipFinishAnim = false
    private var exitAnim2: Int = -1
    /**
     * Backing list for LoginPagerAdapter; initFragments adds exactly one LoginFragment, so the
     * pager has a count of 1.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginAndRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before playShowSplashAnim, which reads showSplashAnim, and before
        // initFragments, which forwards the intent extras.
        readIntentExtras()
        playShowSplashAnim()

        initLayoutHelper()
        initFragments()
    }

    override fun onDestroy() {
        hidePanelIfShown()
        // Drops any pending delayedFinish post so it cannot run against an activity that is
        // already being destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Both success events use the same anchor: "register_action_source" defaults to 1, but a
     * "current_anchor" of "FinanceMarket" overrides it to 2. For example, a source of 3 with that
     * anchor gives 2, and an intent with neither extra gives 1.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if ("phone_register_success" == event) {
            val prevAnchor = intent.getIntExtra("register_action_source", 1)
            // Only the phone-registration path moves the pager back to the first page; the
            // third-party path does not.
            binding.viewPager.currentItem = 0
            val isFinanceMarket = "FinanceMarket" == intent.getStringExtra("current_anchor")
            val finalAnchor = if (isFinanceMarket) 2 else prevAnchor
            WidgetManager.getInstance().notifyAction(RegisterSuccessAction(finalAnchor), 10000)
            return
        }
        if ("recentLoginUserAccountListDelete" == event) {
            return
        }
        if ("third_part_register_success" == event) {
            val prevAnchor = intent.getIntExtra("register_action_source", 1)
            val isFinanceMarket = "FinanceMarket" == intent.getStringExtra("current_anchor")
            val finalAnchor = if (isFinanceMarket) 2 else prevAnchor
            WidgetManager.getInstance().notifyAction(RegisterSuccessAction(finalAnchor), 10000)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the loading view is shown, so the activity cannot be left
        // mid-operation.
        if (binding.defaultLoading.root.visibility == View.VISIBLE) {
            return
        }
        hidePanelIfShown()
        super.onBackPressed()
    }

    fun playShowSplashAnim() {
        if (showSplashAnim) {
            val splashOut = AnimationUtils.loadAnimation(this, R.anim.login_slide_in_from_bottom_fade_in)
            splashOut.duration = 300L
            findViewById<ViewGroup>(BaseR.id.activity_content)?.startAnimation(splashOut)
        }
    }

    /**
     * With showSplashAnim the delay is 300 ms and matches the slide-out animation; otherwise it is
     * 0. Either way the real close is posted to the handler rather than run inline.
     */
    override fun finish() {
        if (skipFinishAnim) {
            closeActivity()
        } else {
            val duration = if (showSplashAnim) {
                val splashOut = AnimationUtils.loadAnimation(
                        this,
                        R.anim.login_slide_out_to_top_fade_out)
                val duration = 300L
                splashOut.duration = duration
                findViewById<ViewGroup>(BaseR.id.activity_content)?.startAnimation(splashOut)
                duration
            } else {
                0L
            }
            handler.postDelayed({ delayedFinish(duration, this@LoginAndRegisterActivity) }, duration)
        }
    }

    /**
     * Calls super.finish() directly, because calling finish() here would re-enter the animated
     * path and post another close.
     */
    fun closeActivity() {
        super.finish()
        hideKeyboard()
        NotificationCenter.post("loginClose")
    }

    fun readIntentExtras() {
        // A null intent leaves every option at its field default.
        val intent = this.intent ?: return
        fromOauthActivity = intent.getBooleanExtra("is_from_oauth_activity", false)
        exitAnim2 = intent.getIntExtra("exitAnim", -1)
        showSplashAnim = intent.getBooleanExtra("showSplashAnim", false)
        forcePhoneLogin = intent.getBooleanExtra("force_phone_login", false)
        link = intent.getStringExtra("link")
    }

    fun getLoginLayoutHelper(): SoftKeyboardHelper? {
        return loginLayoutHelper
    }

    fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val inputFocusView = getCurrentFocus() ?: return
        val windowToken = inputFocusView.windowToken ?: return
        inputMethodManager?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    fun hidePanelIfShown() {
        if (loginLayoutHelper?.isVisible == true) {
            loginLayoutHelper?.hideKeyboard()
        }
    }

    fun initFragments() {
        // After recreation the fragment manager may already hold a restored LoginFragment; reusing
        // it avoids adding a second instance.
        loginFragment = supportFragmentManager.fragments.filterIsInstance<LoginFragment>().firstOrNull() ?: LoginFragment()
        loginFragment.setLoginStateCallback { isSuccessLogin ->
            if (isSuccessLogin) {
                hideKeyboard()
            }
        }
        // The fragment receives the activity's complete extras bundle as its arguments.
        loginFragment.arguments = this.intent?.extras
        binding.loginRegisterTabContainer.visibility = View.GONE
        fragments.add(loginFragment)

        initViewPager()
    }

    fun initViewPager() {
        val pagerAdapter = LoginPagerAdapter(this.supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Two titles are supplied even though the adapter exposes only one page.
        binding.tabLayout.addTabTitles(ArrayList(CollectionUtils.listOf(
                ResourceUtils.getString3(R.string.login), ResourceUtils.getString3(R.string.mymoney_common_res_id_350))
        ))
        binding.viewPager.setCurrentItem(0, true)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any scroll movement closes the keyboard panel, so it does not stay open over a
                // page in transition.
                hidePanelIfShown()
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    fun setSkipFinishAnim(skipFinishAnim: Boolean) {
        this.skipFinishAnim = skipFinishAnim
    }

    /**
     * Shows the loading view and hides the content; while it is visible, onBackPressed does
     * nothing.
     */
    fun showLoginPanel() {
        binding.defaultLoading.root.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
    }

    fun showLoginFragment() {
        binding.defaultLoading.root.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        loginFragment.focusPhoneInput()
    }

    /**
     * Acts only when the "from" extra is "Splash": account types 0 and 1 open the stored link if
     * there is one, type 2 shows a toast, and any other type does nothing.
     */
    fun handleSplashJump() {
        if ("Splash" == intent.getStringExtra("from")) {
            when (AccountManager.getAccountType()) {
                0, 1 -> {
                    val link = this.link
                    if (link != null) {
                        link.openDeepLink()
                    }
                }
                2 -> ToastHelper.show("您已经随享会员，已享受免广告特权")
            }
        }
    }

    override fun onRightMenuClick() {}

    override fun getGroup(): String {
        return AccountBookManager.getInstance().getGroup()
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
                "phone_register_success",
                "recentLoginUserAccountListDelete",
                "third_part_register_success"
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first, non-repeated press of back while the keyboard panel is visible is
        // consumed here; it hides the panel and is not passed to super. All other keys fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (loginLayoutHelper?.isVisible == true) {
                hidePanelIfShown()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun initLayoutHelper() {
        actionBarTitle.visibility = View.GONE
        setBackIconMode(true)
        // Swiping is disabled, so pages change only through code such as the reset in onReceive2.
        binding.viewPager.setPagingEnabled(false)
        loginLayoutHelper = SoftKeyboardHelper(
                mContext, binding.loginRegisterContentLayout, binding.scrollView)
    }

    /**
     * Reads the activity's fragments list directly. Position 0 is titled with the login string and
     * any other position with the second string.
     */
    inner class LoginPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return this@LoginAndRegisterActivity.getString(if (position == 0) R.string.login else R.string.mymoney_common_res_id_350)
        }
    }

    companion object {
        /**
         * When a slide-out animation has played (delay > 0), the content is hidden so it is not
         * drawn again in its original place before the activity closes.
         */
        private fun delayedFinish(delayed: Long, activity: LoginAndRegisterActivity) {
            if (delayed > 0) {
                activity.findViewById<ViewGroup>(BaseR.id.activity_content)?.visibility = View.GONE
            }
            activity.closeActivity()
        }
    }
}
