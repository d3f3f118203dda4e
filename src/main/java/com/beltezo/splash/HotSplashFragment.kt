/*
 * Runs the splash ad inside the splash layout and decides when to ask for the splash to close. On
 * view creation it registers a ShowListener. It then tries the cached HotStartSplashHelper.config
 * through TopOnAdHelper and otherwise asks the view model for position "RQDSP", whose result in
 * adResultLiveData drives ThirdAdHelper.loadSplashAd. Both paths get a SplashAdListener from
 * createAdCallback, which also records the config used by onHide. Closing is requested by setting
 * visibleLiveData to true; the resumed, paused and closePending flags choose whether that happens
 * at once or at the next onResume. splashLayout must be assigned before loadSplashAd and
 * observeAdConfig, which dereference it with !!.
 */
package com.beltezo.splash

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ad.TopOnAdHelper
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.splash.vm.SplashViewModel
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.widget.SplashScreenLayout
import unnamed.AccountManager
import unnamed.HotStartSplashHelper
import unnamed.LogHelper
import unnamed.ShowListener

class HotSplashFragment : BaseFragment() {

    /**
     * Internal so SplashAdListener can show the ad in it.
     */
    internal var splashLayout: SplashScreenLayout? = null

    /**
     * True only between the first onResume and a pause, an ad click or a link opened from onHide;
     * callbacks close the splash only while it is true.
     */
    internal var resumed = false
    private var paused = false
    private var closePending = false
    /**
     * The config of the last createAdCallback call, even if that ad never rendered.
     */
    private var adConfig: ConfigBean? = null

    internal val viewModel: SplashViewModel by ViewModelUtil.parentActivityViewModel(this, SplashViewModel::class)

    companion object {
        // The activity's extras become the arguments and may be null.
        fun newInstance(intent: Intent) = HotSplashFragment().apply {
            arguments = intent.extras
        }
    }

    fun createAdCallback(visConfig: ConfigBean): ThirdAdHelper.AdListener {
        adConfig = visConfig
        return SplashAdListener(visConfig, this)
    }

    private fun loadSplashAd() {
        val adConfigBean = HotStartSplashHelper.config
        if (adConfigBean != null) {
            val externalView = splashLayout!!.getExternalContentView()
            val ad = TopOnAdHelper.createSplashAd(
                mContext,
                externalView,
                adConfigBean,
                createAdCallback(adConfigBean)
            )
            // A ready cached ad is shown at once; otherwise, or with no cached config, the ad is
            // requested from the view model.
            if (ad.isAdReady) ad.show(mContext, splashLayout!!.getExternalContentView())
            else viewModel.loadAdResource(positionId = "RQDSP")
        } else viewModel.loadAdResource(positionId = "RQDSP")
    }

    private fun setupSplashListener() {
        splashLayout?.setSplashScreenListener(object : ShowListener {
            override fun onStop() {
                LogHelper.logMessage("", "base", "HotSplashFragment", "onSplashStart")
            }

            override fun onStart() {
                // onStart and onPause close the splash only while resumed; otherwise nothing is
                // deferred here.
                if (resumed) {
                    viewModel.visibleLiveData.value = true
                }
            }

            override fun onResume() {
                LogHelper.logMessage("", "base", "HotSplashFragment", "onClickContent")
            }

            override fun onPause() {
                if (resumed) {
                    viewModel.visibleLiveData.value = true
                }
            }

            override fun onHide() {
                // The last loaded ad's config comes first, then the hot-start one; without either
                // this does nothing. Throws if the link is null. An empty link does nothing.
                val nextCfg = adConfig ?: HotStartSplashHelper.config ?: return
                val link = nextCfg.adBtnLink!!
                if (link.isNotEmpty()) {
                    if (AccountManager.hasUserAccount()) {
                        MRouter.autoRouter(link)
                    } else {
                        MRouter.get().build("/user/login_new")
                            .withString("from", "Splash")
                            .withString("link", link)
                            .navigation()
                    }
                    // Clearing resumed stops ad and listener callbacks from closing the splash
                    // while the opened link's screen comes up; the pause and resume that follow
                    // close it instead.
                    resumed = false
                }
            }

            override fun onShow() {
                LogHelper.logMessage("", "base", "HotSplashFragment", "onShow")
            }
        })
    }

    private fun observeAdConfig() {

        // Tied to the view lifecycle, so results arriving after the view is destroyed are dropped.
        viewModel.adResultLiveData.observe(viewLifecycleOwner) { it ->
            if (it != null && it.config.isNotEmpty()) {
                // Only the first config entry is used.
                val adRequesterResp = it.config[0].run {
                    ConfigBean(
                        requestId,
                        adFrom,
                        codeBitId,
                        planId,
                        showUrl,
                        clickUrl,
                        closeUrl,
                        isShowAdBtn,
                        adBtnCopy,
                        adBtnLink,
                        adBtnEff,
                        adBtnDdl
                    )
                }
                // The skip view and splashTimeoutMillis from HotStartSplashHelper go to the
                // third-party loader with this config's callback.
                ThirdAdHelper.loadSplashAd(
                    requireActivity(),
                    adRequesterResp,
                    HotStartSplashHelper.splashTimeoutMillis,
                    splashLayout!!.getExternalContentView(),
                    splashLayout!!.getSkipView(),
                    createAdCallback(adRequesterResp)
                )
            } else if (resumed) {
                viewModel.visibleLiveData.value = true
            } else {
                // An empty result before the first resume is kept until onResume. For example,
                // result empty, then onResume runs: closePending is true, so the splash closes.
                closePending = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.splash_screen_ad_fragment, container, false)
        splashLayout = root.findViewById(R.id.splash_ad_layout)

        setupSplashListener()
        loadSplashAd()
        observeAdConfig()
        return root
    }

    override fun onPause() {
        super.onPause()
        // For example, leaving to an ad page sets paused = true and resumed = false, so returning
        // hits the close branch in onResume.
        paused = true
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // The first resume only marks the fragment resumed. Any later resume, one after a pause,
        // or one after an empty ad result closes the splash.
        if (resumed || paused || closePending) {
            viewModel.visibleLiveData.value = true
        } else {
            resumed = true
        }
    }
}
