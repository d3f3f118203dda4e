package com.beltezo.cloud.ui.cachedtrans

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.application.JobStart
import com.beltezo.application.OpenPages
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.repo.PendingTransHolder
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AccountBookManager
import unnamed.AppPreferences
import unnamed.CloudAccountBook
import java.time.Duration

/** A transaction kept while offline (the cloud book's upload cache) is listed as waiting for upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CachedTransActivityTest {
    @get:Rule
    val pages = OpenPages() // destroys the test's pages at its end

    @Test
    fun cachedTransactionIsListed() {
        val app = JobStart.withRouter()
        AppPreferences.setCurrentAccount("reader@example.com")
        val book = Gson().fromJson("{\"id\":\"cb-cache\",\"name\":\"Cache\",\"role_list\":[\"owner\"]," +
            "\"bill_status\":\"normal\",\"auth_status\":\"normal\"}", CloudAccountBook::class.java)
        StoreManager.bookList = listOf(book)
        StoreManager.switchBook("cb-cache")
        AccountBookManager.getInstance().setCurrentBook(book.toAccountBookVo())
        shadowOf(Looper.getMainLooper()).idle()
        val now = System.currentTimeMillis()
        // what the cloud bookkeeping page keeps when the save can't reach the server
        TransCacheManager.saveTransaction("cb-cache", Transaction(id = "", memo = "noodles", transAmount = 25.0,
            transTime = now, createdTime = now))

        val intent = Intent(app, CachedTransActivity::class.java).putExtra("trans_type", "cached_trans")
        val page = pages.keep(Robolectric.buildActivity(CachedTransActivity::class.java, intent)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.trans_rv)!!
        val shown = mutableListOf<String>()
        for (i in 0 until 50) { // read on an io thread
            if ("noodles" in shown) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 3000)
            shown.clear()
            texts(list, shown)
        }
        assertTrue(shown.toString(), "noodles" in shown)
    }

    @After
    fun noPending() {
        PendingTransHolder.clearPending()
    }

    @Test
    fun deletingAnEntryKeepsAnotherPendingSave() {
        val app = JobStart.withRouter()
        AppPreferences.setCurrentAccount("reader@example.com")
        val book = Gson().fromJson("{\"id\":\"cb-cache-del\",\"name\":\"Cache\",\"role_list\":[\"owner\"]," +
            "\"bill_status\":\"normal\",\"auth_status\":\"normal\"}", CloudAccountBook::class.java)
        StoreManager.bookList = listOf(book)
        StoreManager.switchBook("cb-cache-del")
        AccountBookManager.getInstance().setCurrentBook(book.toAccountBookVo())
        shadowOf(Looper.getMainLooper()).idle()
        val now = System.currentTimeMillis()
        TransCacheManager.saveTransaction("cb-cache-del", Transaction(id = "", memo = "noodles", transAmount = 25.0,
            transTime = now, createdTime = now))
        // a new transaction still being saved, not yet given an id by the server
        PendingTransHolder.setPending(Transaction(id = "", memo = "rice", transAmount = 12.0,
            transTime = now, createdTime = now + 1000), "token-1")

        val intent = Intent(app, CachedTransActivity::class.java).putExtra("trans_type", "cached_trans")
        val page = pages.keep(Robolectric.buildActivity(CachedTransActivity::class.java, intent)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.trans_rv)!!
        var delete: View? = null
        for (i in 0 until 50) { // read on an io thread
            if (delete != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 3000)
            delete = list.findViewById(R.id.item_delete_fl)
        }
        delete!!.performClick() // the row's delete button
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PendingTransHolder.hasPending())
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }
}
