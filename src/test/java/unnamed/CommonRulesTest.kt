package unnamed

import android.app.Application
import android.os.Bundle
import android.os.Looper
import com.beltezo.http.ApiError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonRulesTest {

    @Test
    fun errorMessageShowsOnlyTheServersOwnText() {
        val server = ApiError(400, "Bad Request", 1537, "数据权限不足", null, null)
        assertEquals("数据权限不足", ErrorMessage.getMessage(server))
        assertTrue(ErrorMessage.isPermissionError(server))
        // A connection failure has no server text: the caller's fallback is shown.
        val offline = ApiError(IOException("timeout"))
        assertNull(ErrorMessage.getMessage(offline))
        assertTrue(ErrorMessage.isNetworkError(offline))
        assertNull(ErrorMessage.getMessage(ApiError(400, null, 2, " ", null, null)))
        assertTrue(ErrorMessage.isIgnorable(CancellationException()))
        assertFalse(ErrorMessage.isIgnorable(server))
    }

    @Test
    fun eventBusDeliversToTheGroupAndToGroupless() {
        class Receiver(private val group: String) : GroupedEventReceiver {
            val heard = mutableListOf<String>()
            override fun onReceive2(event: String, extras: Bundle) { heard += event }
            override fun getGroup() = group
            override fun getSupportedKeys() = arrayOf("addSuite")
        }
        val bookA = Receiver("a")
        val bookB = Receiver("b")
        EventBus.register(bookA)
        EventBus.register(bookB)
        try {
            EventBus.postToGroup("a", "addSuite")
            EventBus.notify("other")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("addSuite"), bookA.heard)
            assertEquals(emptyList<String>(), bookB.heard)
        } finally {
            EventBus.unregister(bookA)
            EventBus.unregister(bookB)
        }
    }

    @Test
    fun accountsAreCheckedAndNamesIndexedByPinyin() {
        assertTrue(PhoneValidator.isValid("13800138000"))
        assertFalse(PhoneValidator.isValid("2380013800"))
        assertTrue(PhoneValidator.isEmail("a.b@example.com"))
        assertFalse(PhoneValidator.isEmail("a@b"))
        assertEquals("https://x.example/p?a=1", PhoneValidator.removeQueryParams("https://x.example/p?a=1&global_target=2", arrayOf("global_target")))
        val pinyin = PinyinConverter.getInstance()
        assertEquals("ZHANGSAN", pinyin.toPinyin("张三"))
        assertEquals("ZS", pinyin.getHeadPinyin("张三"))
        assertEquals("#", pinyin.getFirstLetter("1号"))
    }
}
