package com.beltezo.biz.basicdatamanagement.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.beltezo.application.JobStart
import com.beltezo.trans.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.BasicDataDatabaseSource
import unnamed.BasicDataManager

/**
 * The names of projects and members, as their add and edit pages save them (the view models the basic-data
 * factory builds): a name another one holds is refused with the "name exists" message, on add and on rename
 * alike, and an item keeps its own name when saved unchanged.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasicDataNameRulesTest {

    private fun <T> MutableLiveData<T>.awaitValue(): T {
        assertTrue(JobStart.await { value != null })
        return value!!
    }

    @Test
    fun aNameHeldByAnotherIsRefused() {
        val app = JobStart.withRouter()
        JobStart.openBook("basic_data_names_book")
        val repository = BasicDataManager(BasicDataDatabaseSource(app))
        val projects = ProjectViewModel(repository)
        projects.addProject("Trip", null).awaitValue()
        val home = projects.addProject("Home", null).awaitValue().first
        val projectTaken = app.getString(R.string.SettingEditCommonActivity_res_id_51)
        projects.addProject("Trip", null)
        assertEquals(projectTaken, projects.errorLiveData.awaitValue())
        projects.errorLiveData.value = null
        assertEquals(home to "Home", projects.updateProject(home, "Home", null).awaitValue())
        projects.updateProject(home, "Trip", null)
        assertEquals(projectTaken, projects.errorLiveData.awaitValue())

        val members = MemberViewModel(repository)
        members.addMember("Ann", null).awaitValue()
        val bob = members.addMember("Bob", null).awaitValue().first
        val memberTaken = app.getString(R.string.SettingEditCommonActivity_res_id_71)
        assertEquals(bob to "Bob", members.updateMember(bob, "Bob", null).awaitValue())
        assertNull(members.errorLiveData.value)
        members.updateMember(bob, "Ann", null)
        assertEquals(memberTaken, members.errorLiveData.awaitValue())
        members.errorLiveData.value = null
        members.addMember("Bob", null)
        assertEquals(memberTaken, members.errorLiveData.awaitValue())
    }
}
