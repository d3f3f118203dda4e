package com.beltezo.account.biz.login.presenter

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import com.beltezo.account.R
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity
import com.beltezo.application.JobStart
import com.beltezo.application.OpenPages
import com.beltezo.model.IdentificationVo
import com.beltezo.vendor.router.MRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.IdentificationCallback
import com.zenlanix.lib.base.R as BaseR

/**
 * The phone-code rules of the code login (VerifyPhoneNumPresenter, as VerifyPhoneNumActivity and LoginFragment
 * call it with "area-number"): a mainland number (86- or no area code) must be a valid mobile number and any number
 * must be non-empty, while another area code skips the check; a code request keeps the server's session id, without
 * which a code login is refused; an empty code is refused first; a failed code login says the login failed. The login
 * page (/user/login) asks for a code for the number typed under its area code, 86 unless another is picked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneCodeRulesTest {
    @get:Rule
    val pages = OpenPages() // destroys the test's pages at its end

    private val finished = mutableListOf<String>()
    private val page = object : IdentificationCallback {
        override fun onStart2() {}
        override fun onIdentificationResult(result: IdentificationVo) { finished += "result" }
        override fun onError(error: String) {}
        override fun onFinish() { finished += "code sent" }
    }

    @After
    fun tearDown() = JobStart.realServers()

    @Test
    fun areaCodeDecidesTheNumberCheckAndTheSessionGatesLogin() {
        val app = JobStart.withRouter()
        val sent = mutableListOf<String>()
        JobStart.servers { request ->
            sent += request.url.encodedPath + "?" + request.url.encodedQuery
            if (request.url.encodedPath.endsWith("captcha/mobile")) "{\"session_id\":\"s-1\"}" else null
        }
        val badNumber = app.getString(R.string.mymoney_common_res_id_276)
        val presenter = VerifyPhoneNumPresenter(page, "")
        for (phone in listOf("86-12345", "12345", "852-")) {
            ShadowToast.reset()
            presenter.getVerifyCode(phone)
            assertEquals(phone, badNumber, JobStart.toast())
        }
        presenter.doVerifyLogin("852-12345", "1234")
        assertEquals(app.getString(R.string.mymoney_common_res_id_285), JobStart.toast())
        assertEquals(0, sent.size)

        presenter.getVerifyCode("852-12345")
        assertTrue(JobStart.await { finished.isNotEmpty() })
        assertTrue(sent[0], sent[0].endsWith("captcha/mobile?mobile=852-12345"))

        presenter.doVerifyLogin("852-12345", "")
        assertEquals(app.getString(BaseR.string.action_enter_captcha), JobStart.toast())
        assertEquals(1, sent.size)

        ShadowToast.reset()
        presenter.doVerifyLogin("852-12345", "1234")
        val failed = app.getString(R.string.msg_login_error)
        assertTrue(JobStart.await { ShadowToast.getLatestToast() != null && JobStart.toast() == failed })
        assertEquals(2, sent.size)
        assertTrue(sent[1], sent[1].contains("=s-1"))
        assertEquals(listOf("code sent"), finished)
    }

    @Test
    fun loginPageSendsTheNumberUnderItsAreaCode() {
        JobStart.withRouter()
        val sent = mutableListOf<String>()
        JobStart.servers { request ->
            sent += request.url.encodedPath + "?" + request.url.encodedQuery
            null
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MRouter.get().build("/user/login").navigation(caller) // as the app asks for the login
        assertTrue(JobStart.await { shadowOf(caller).peekNextStartedActivity() != null }) // started from the router's thread
        val login = pages.keep(Robolectric.buildActivity(LoginAndRegisterActivity::class.java,
            shadowOf(caller).nextStartedActivity)).setup().get()
        JobStart.await { login.findViewById<View>(R.id.code_verify_btn) != null }
        login.findViewById<EditText>(R.id.username_eact).setText("138 0013 8000")
        login.findViewById<View>(R.id.code_verify_btn).performClick()
        assertTrue(JobStart.await { sent.isNotEmpty() })
        assertTrue(sent[0], sent[0].endsWith("captcha/mobile?mobile=86-13800138000"))
    }
}
