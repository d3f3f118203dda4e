package com.beltezo.biz.home.user

import android.app.Application
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.beltezo.application.ComposeTexts
import com.beltezo.application.JobStart
import com.beltezo.application.OpenPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The profile page (its Compose version) shows the visible entries of its sections only, and a
 * tapped entry or row item hands its id and link to the page's item callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserScreenTest {
    @get:Rule
    val pages = OpenPages()

    @Test
    fun showsVisibleEntriesAndReportsTappedOnes() {
        val clicks = mutableListOf<String>()
        val state = UserScreenUiState(
            messageCount = 3,
            profile = UserProfile(nickname = "Anna", desc = "id 7"),
            bananaCard = BananaCard(title = "Banana", amount = "12.50"),
            leftRowItem = UserRowItem(id = "r1", url = "u/r1", title = "Tasks", label = "new"),
            rightRowItem = UserRowItem(id = "r2", url = "u/r2", title = "Wallet"),
            firstSectionItems = listOf(
                UserListItem(id = "a", url = "u/a", title = "Settings"),
                UserListItem(id = "b", url = "u/b", title = "Hidden one", isVisible = false)
            ),
            secondSectionItems = listOf(UserListItem(id = "c", url = "u/c", title = "Help", desc = "24h")),
        )
        val page = pages.keep(Robolectric.buildActivity(ComponentActivity::class.java)).setup().get()
        page.setContent {
            UserScreen(state, {}, {}, scanCode = {}, checkMessage = {}, itemClick = { id, url -> clicks += "$id $url" })
        }
        val content = page.findViewById<View>(android.R.id.content)
        assertTrue(JobStart.await { ComposeTexts.of(content).contains("Settings") })
        val texts = ComposeTexts.of(content)
        assertTrue(texts.containsAll(listOf("Anna", "12.50", "Tasks", "new", "Wallet", "Help", "24h", "3")))
        assertFalse(texts.contains("Hidden one"))
        assertTrue(ComposeTexts.click(content, "Help"))
        assertTrue(ComposeTexts.click(content, "Wallet"))
        assertEquals(listOf("c u/c", "r2 u/r2"), clicks)
    }
}
